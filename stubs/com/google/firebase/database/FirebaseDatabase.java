// Stand-in for the Firebase Realtime Database client and its server in one
// (com.google.firebase.database.FirebaseDatabase): an in-memory JSON tree, seeded on the first
// getInstance() from the JSON file named by the system property firebase.database.seed (empty when
// the property is unset). It keeps the value listeners and calls them on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {}

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String seed = System.getProperty("firebase.database.seed");
            if (seed != null) {
                try (Reader reader = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
                    instance.root = JsonTree.fromJson(new JsonParser().parse(reader));
                } catch (IOException e) {
                    throw new RuntimeException("cannot read the database seed " + seed, e);
                }
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, JsonTree.split(path));
    }

    Object read(List<String> path) {
        return JsonTree.get(root, path);
    }

    // Applies the write at once, then lets every value listener see the result.
    void write(List<String> path, Object node) {
        root = JsonTree.set(root, path, 0, node);
        post(new Runnable() {
            @Override
            public void run() {
                for (Registration r : new ArrayList<>(registrations)) {
                    deliver(r);
                }
            }
        });
    }

    void addValueListener(Query query, ValueEventListener listener) {
        final Registration r = new Registration(query, listener);
        registrations.add(r);
        post(new Runnable() {
            @Override
            public void run() {
                deliver(r);
            }
        });
    }

    // The listener hears nothing more, from any query it was added to.
    void removeValueListener(ValueEventListener listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener) registrations.remove(r);
        }
    }

    // Calls the listener, while it is still added, when what its query sees differs from what it
    // was last given.
    private void deliver(Registration r) {
        if (!registrations.contains(r)) return;
        DataSnapshot snapshot = r.query.snapshot();
        if (r.delivered && (snapshot.node == null ? r.last == null : snapshot.node.equals(r.last))) return;
        r.delivered = true;
        r.last = snapshot.node;
        r.listener.onDataChange(snapshot);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // push(): 8 characters of the time in milliseconds, then 12 of a counter, in characters whose
    // string order is their value order, so a later key sorts after an earlier one.
    private static final String KEY_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long pushCount;

    static String newPushKey() {
        return encode(System.currentTimeMillis(), 8) + encode(pushCount++, 12);
    }

    private static String encode(long value, int width) {
        char[] chars = new char[width];
        for (int i = width - 1; i >= 0; i--) {
            chars[i] = KEY_CHARS.charAt((int) (value & 63));
            value >>>= 6;
        }
        return new String(chars);
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        boolean delivered;
        Object last;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
