/* Stand-in for the User Messaging Platform consent SDK (com.google.android.ump), which no registry here serves: the consent service is not rebuilt. */
package com.google.android.ump;

public class ConsentRequestParameters {
    final ConsentDebugSettings debugSettings;

    private ConsentRequestParameters(ConsentDebugSettings debugSettings) {
        this.debugSettings = debugSettings;
    }

    public static class Builder {
        private ConsentDebugSettings debugSettings;

        public Builder setTagForUnderAgeOfConsent(boolean underAge) { return this; }

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            this.debugSettings = debugSettings;
            return this;
        }

        public ConsentRequestParameters build() { return new ConsentRequestParameters(debugSettings); }
    }
}
