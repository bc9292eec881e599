// Stand-in for the push service's instance-id client (com.google.firebase.iid.FirebaseInstanceId).
// There is no push service here, so no registration token is ever issued.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * The current registration token, or null while none has been issued (always, here).
     */
    public String getToken() {
        return null;
    }
}
