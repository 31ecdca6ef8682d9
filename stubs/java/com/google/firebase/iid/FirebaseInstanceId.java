/* Stand-in for Firebase's FirebaseInstanceId: the token that FirebaseInstanceIdService.a made. */
package com.google.firebase.iid;

import android.content.Context;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    /** The Firebase app, set when the token service starts. */
    public App a;
    r token;

    public static FirebaseInstanceId a() {
        return instance;
    }

    /** The kept token, or null. */
    public final r b() {
        return token;
    }

    /** The Firebase app (FirebaseApp): a() is the application context. */
    public static final class App {
        private final Context context;

        App(Context context) {
            this.context = context;
        }

        public final Context a() {
            return context;
        }
    }
}
