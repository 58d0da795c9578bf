/* Stand-in for the User Messaging Platform consent SDK (com.google.android.ump), which no registry here serves: the consent service is not rebuilt. */
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(int errorCode, String message) {
        this.message = message;
    }

    public String getMessage() { return message; }
}
