// Stand-in for FirebaseUI's com.firebase.ui.database.FirebaseRecyclerAdapter: a RecyclerView adapter
// whose rows are the children of a query, following it live while it listens.
package com.firebase.ui.database;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    private final FirebaseRecyclerOptions<T> options;
    private final List<DataSnapshot> rows = new ArrayList<>();
    private boolean listening;

    // Each delivery of the query replaces the rows.
    private final ValueEventListener listener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            rows.clear();
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                rows.add(child);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
        }
    };

    public FirebaseRecyclerAdapter(@NonNull FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    // A second call while listening changes nothing.
    public void startListening() {
        if (listening) return;
        listening = true;
        options.query.addValueEventListener(listener);
    }

    // The rows stay as they were; startListening brings them up to date again.
    public void stopListening() {
        if (!listening) return;
        listening = false;
        options.query.removeEventListener(listener);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, rows.get(position).getValue(options.modelClass));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);
}
