/* Stand-in for Google Maps' Marker. */
package com.google.android.gms.maps.model;

import android.os.RemoteException;
import android.view.View;

public final class c {
    public final Delegate a = new Delegate();
    private final d options;
    private final com.google.android.gms.maps.c map;
    private View infoWindow;

    public c(com.google.android.gms.maps.c map, d options) {
        this.map = map;
        this.options = options;
    }

    /** The title. */
    public final String a() {
        return options.b;
    }

    /** The snippet. */
    public final String b() {
        return options.c;
    }

    /** The marker's delegate. */
    public final class Delegate {
        /** Shows the info window: the map's adapter gives its view, shown on the map. */
        public final void g() throws RemoteException {
            // Each call adds another view; the real map shows a single info window at a time.
            infoWindow = map.a.adapter.a.a(c.this);
            map.view.addView(infoWindow);
        }

        /** Removes the marker and its info window from the map. */
        public final void a() throws RemoteException {
            map.view.removeView(infoWindow);
            map.markers.remove(c.this);
        }
    }
}
