/* Stand-in for the Firebase Realtime Database (com.google.firebase.database), which no registry here serves: the tree is kept in files/database.json in the app's files folder. */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A child under a new unique key, ordered by creation time. */
    public DatabaseReference push() {
        return child(String.format("-%013d%s", System.currentTimeMillis(), UUID.randomUUID().toString().substring(0, 7)));
    }

    /** Writes the value (an object as its fields) into the tree; the task fails if the write does. */
    public Task<Void> setValue(Object value) {
        synchronized (FirebaseDatabase.class) {
            try {
                JSONObject root = database.store.exists()
                        ? new JSONObject(new String(Files.readAllBytes(database.store.toPath()), StandardCharsets.UTF_8))
                        : new JSONObject();
                JSONObject node = root;
                String[] parts = path.split("/");
                for (int i = 0; i < parts.length - 1; i++) {
                    JSONObject next = node.optJSONObject(parts[i]);
                    if (next == null) {
                        next = new JSONObject();
                        node.put(parts[i], next);
                    }
                    node = next;
                }
                node.put(parts[parts.length - 1], toJson(value));
                Files.write(database.store.toPath(), root.toString(2).getBytes(StandardCharsets.UTF_8));
                return Tasks.forResult(null);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    private static Object toJson(Object value) throws Exception {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value == null ? JSONObject.NULL : value;
        }
        JSONObject object = new JSONObject();
        for (Field field : value.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            object.put(field.getName(), toJson(field.get(value)));
        }
        return object;
    }
}
