/*
 * Receives a read result tagged with a request name, or the database error when a read is
 * cancelled.
 */
package id.ac.ixvoto.pimnas31.db;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

public interface FBReadListener {
    void onFBReadOK(@NonNull DataSnapshot dataSnapshot, String requestName);
    void onFBReadCancel(@NonNull DatabaseError databaseError);
}
