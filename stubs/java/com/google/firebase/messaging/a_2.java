/* Stand-in for Firebase's RemoteMessage: a, the message's bundle; b, its data map, null until made. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

public final class a_2 {
    public final Bundle a;
    public Map<String, String> b;

    public a_2(Bundle a) {
        this.a = a;
    }
}
