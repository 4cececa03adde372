// Stand-in for com.google.firebase.database.DataSnapshot: an unchanging copy of one node of the
// in-memory tree. Its children come in Firebase's order (by key, or by the query's child).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    final Object node;
    private final List<String> orderBy;

    DataSnapshot(String key, Object node, List<String> orderBy) {
        this.key = key;
        this.node = node;
        this.orderBy = orderBy;
    }

    public String getKey() {
        return key;
    }

    // Long, Double, String, Boolean, Map<String, Object>, List<Object> (keys 0..n-1), or null.
    public Object getValue() {
        return JsonTree.toJava(node);
    }

    // The node mapped onto the class through Gson.
    public <T> T getValue(Class<T> valueType) {
        return JsonTree.GSON.fromJson(JsonTree.GSON.toJsonTree(getValue()), valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (String childKey : JsonTree.orderedKeys(node, orderBy)) {
            children.add(new DataSnapshot(childKey, ((Map<?, ?>) node).get(childKey), null));
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public DataSnapshot child(String path) {
        List<String> parts = JsonTree.split(path);
        return new DataSnapshot(parts.get(parts.size() - 1), JsonTree.get(node, parts), null);
    }
}
