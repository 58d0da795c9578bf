/* Stand-in for the Firebase Realtime Database (com.google.firebase.database), which no registry here serves: the tree is kept in files/database.json in the app's files folder. */
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseDatabase {
    final File store;

    private FirebaseDatabase(File store) {
        this.store = store;
    }

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "database.json"));
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
