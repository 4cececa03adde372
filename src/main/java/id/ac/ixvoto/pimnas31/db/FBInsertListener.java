/*
 * Receives the completed write task and its request tag from Firebase's write methods.
 */
package id.ac.ixvoto.pimnas31.db;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface FBInsertListener {
    void onFBInsertOK(@NonNull Task<Void> task, String requestName);
}
