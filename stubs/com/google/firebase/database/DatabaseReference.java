// Stand-in for a Firebase Realtime Database location (com.google.firebase.database.DatabaseReference):
// a path in the in-memory tree, where a write replaces the value at once.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    // path may hold several levels, "a/b".
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(JsonTree.split(path));
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.newPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    // Stores value as Firebase does (see JsonTree.fromJava); null removes the node. The returned
    // task has already succeeded.
    public Task<Void> setValue(Object value) {
        database.write(path, JsonTree.fromJava(value));
        return Tasks.forResult(null);
    }
}
