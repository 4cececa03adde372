// Part of the stand-in for the Firebase Realtime Database (com.google.firebase.database): the JSON
// tree it keeps in memory. A node is null (missing), a String, Long, Double or Boolean leaf, or a
// Map<String, Object> of children that is never empty and never changed once built (a write copies
// the maps along its path), so a snapshot can hold a node as it is.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class JsonTree {
    static final Gson GSON = new Gson();

    private JsonTree() {}

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) parts.add(part);
        }
        return parts;
    }

    // A Java value as the database stores it: Gson turns objects into their fields (null ones
    // dropped), lists and arrays into JSON arrays, which become children "0", "1", ...
    static Object fromJava(Object value) {
        return fromJson(GSON.toJsonTree(value));
    }

    static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonPrimitive()) {
            JsonPrimitive p = element.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) return number(p.getAsNumber());
            return p.getAsString();
        }
        Map<String, Object> children = new HashMap<>();
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                put(children, String.valueOf(i), fromJson(array.get(i)));
            }
        } else {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                put(children, e.getKey(), fromJson(e.getValue()));
            }
        }
        return children.isEmpty() ? null : children;
    }

    private static void put(Map<String, Object> children, String key, Object child) {
        if (child != null) children.put(key, child);
    }

    // Whole numbers become Long, the others Double.
    private static Object number(Number n) {
        String text = n.toString();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            double d = Double.parseDouble(text);
            if (d == Math.rint(d) && Math.abs(d) < 9.2e18) return (long) d;
            return d;
        }
    }

    // The plain Java value of a node, as DataSnapshot.getValue() gives it: a Map, or a List when
    // the keys are exactly 0..n-1.
    @SuppressWarnings("unchecked")
    static Object toJava(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> children = (Map<String, Object>) node;
        if (isList(children)) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < children.size(); i++) {
                list.add(toJava(children.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> e : children.entrySet()) {
            map.put(e.getKey(), toJava(e.getValue()));
        }
        return map;
    }

    private static boolean isList(Map<String, Object> children) {
        for (int i = 0; i < children.size(); i++) {
            if (!children.containsKey(String.valueOf(i))) return false;
        }
        return true;
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    // A copy of node with value at path (null removes it); maps left empty vanish.
    static Object set(Object node, List<String> path, int from, Object value) {
        if (from == path.size()) return value;
        Map<String, Object> children = new HashMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                children.put((String) e.getKey(), e.getValue());
            }
        }
        String key = path.get(from);
        Object child = set(children.get(key), path, from + 1, value);
        if (child == null) children.remove(key);
        else children.put(key, child);
        return children.isEmpty() ? null : children;
    }

    // The keys of a node's children in Firebase's order: by key, or by the value of the child
    // orderBy (a path below each child) when it is not null, ties by key.
    static List<String> orderedKeys(Object node, final List<String> orderBy) {
        if (!(node instanceof Map)) return Collections.emptyList();
        final Map<?, ?> children = (Map<?, ?>) node;
        List<String> keys = new ArrayList<>();
        for (Object key : children.keySet()) keys.add((String) key);
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if (orderBy != null) {
                    int c = compareValues(get(children.get(a), orderBy), get(children.get(b), orderBy));
                    if (c != 0) return c;
                }
                return compareKeys(a, b);
            }
        });
        return keys;
    }

    // Keys that are 32-bit integers come first, numerically, then the others as strings.
    static int compareKeys(String a, String b) {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    }

    private static Integer intKey(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long n = Long.parseLong(key);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? (int) n : null;
    }

    // Missing first, then false, true, numbers ascending, strings, and objects (all equal).
    private static int compareValues(Object a, Object b) {
        int c = rank(a) - rank(b);
        if (c != 0) return c;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Long && b instanceof Long) return ((Long) a).compareTo((Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }
}
