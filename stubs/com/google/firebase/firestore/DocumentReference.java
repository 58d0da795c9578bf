/* Stand-in for Cloud Firestore (com.google.firebase.firestore), which no registry here serves: documents are read from files/firestore.json in the app's files folder, {"collection": {"document": {"field": value}}}. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    /** No store file, or no such document, gives a snapshot that does not exist. */
    public Task<DocumentSnapshot> get() {
        try {
            JSONObject data = null;
            if (firestore.store.isFile()) {
                JSONObject root = new JSONObject(new String(Files.readAllBytes(firestore.store.toPath()), StandardCharsets.UTF_8));
                JSONObject documents = root.optJSONObject(collection);
                data = documents == null ? null : documents.optJSONObject(id);
            }
            return Tasks.forResult(new DocumentSnapshot(id, data));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
