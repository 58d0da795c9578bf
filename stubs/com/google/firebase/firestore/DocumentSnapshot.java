/* Stand-in for Cloud Firestore (com.google.firebase.firestore), which no registry here serves: documents are read from files/firestore.json in the app's files folder, {"collection": {"document": {"field": value}}}. */
package com.google.firebase.firestore;

import org.json.JSONObject;

public class DocumentSnapshot {
    private final JSONObject data;

    DocumentSnapshot(String id, JSONObject data) {
        this.data = data;
    }

    public boolean exists() { return data != null; }

    /** The field's text, or null when the document or the field is missing or not a string. */
    public String getString(String field) {
        Object value = data == null ? null : data.opt(field);
        return value instanceof String ? (String) value : null;
    }
}
