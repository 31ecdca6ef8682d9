/* Stand-in for Google Maps' UiSettings. */
package com.google.android.gms.maps;

import android.os.RemoteException;

public final class f {
    public final Delegate a = new Delegate();

    public static final class Delegate {
        public boolean on;

        /** Turns the setting on. */
        public final void a() throws RemoteException {
            on = true;
        }
    }
}
