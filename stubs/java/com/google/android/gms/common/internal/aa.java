/* Stand-in for Play services' precondition checks (Preconditions). */
package com.google.android.gms.common.internal;

import android.os.Looper;

public final class aa {
    /** Throws IllegalStateException with the message off the main thread. */
    public static void b(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
