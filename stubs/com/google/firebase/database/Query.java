// Stand-in for a Firebase Realtime Database query (com.google.firebase.database.Query): a location
// of the in-memory tree, optionally ordered by a child and filtered to the children whose child
// equals a value. Listeners are called on the main looper.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    final List<String> orderBy;
    final String equalTo;

    Query(FirebaseDatabase database, List<String> path, List<String> orderBy, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String path) {
        return new Query(database, this.path, JsonTree.split(path), equalTo);
    }

    // Keeps the children whose orderByChild value is this string (a number does not match).
    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeValueListener(listener);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        FirebaseDatabase.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot());
            }
        });
    }

    DataSnapshot snapshot() {
        Object node = database.read(path);
        if (equalTo != null && node instanceof Map) {
            Map<String, Object> kept = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                if (equalTo.equals(JsonTree.get(e.getValue(), orderBy))) kept.put((String) e.getKey(), e.getValue());
            }
            node = kept.isEmpty() ? null : kept;
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), node, orderBy);
    }
}
