/* Stand-in for Cloud Firestore (com.google.firebase.firestore), which no registry here serves: documents are read from files/firestore.json in the app's files folder, {"collection": {"document": {"field": value}}}. */
package com.google.firebase.firestore;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path, documentPath);
    }
}
