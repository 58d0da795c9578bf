/* Stand-in for Cloud Firestore (com.google.firebase.firestore), which no registry here serves: documents are read from files/firestore.json in the app's files folder, {"collection": {"document": {"field": value}}}. */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseFirestore {
    final File store;

    private FirebaseFirestore(File store) {
        this.store = store;
    }

    public static FirebaseFirestore getInstance() {
        return new FirebaseFirestore(new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firestore.json"));
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
