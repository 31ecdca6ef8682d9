/*
 * Stand-in for Firebase's token service: its server can't be had, so a token is made here. The
 * push host calls onTokenRefresh when it has made one.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.UUID;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    /** Asks for a new token: a random one, as the server would make, kept for FirebaseInstanceId. */
    public static void a(Context context) {
        // The context is ignored and the token is set at once, with no network call.
        FirebaseInstanceId.a().token = new r(UUID.randomUUID().toString(), i.c);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.a().a = new FirebaseInstanceId.App(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
