/*
 * Stand-in for Google Maps' map (GoogleMap): it keeps the camera, the layers, the map type and
 * the markers, and shows info windows on the placeholder view.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class c {
    /** The info-window adapter: a(marker) gives the window's view. */
    public interface a_2 {
        View a(com.google.android.gms.maps.model.c marker);
    }

    /** The map's delegate. */
    public static final class Delegate {
        public LatLng target;
        public boolean myLocation;
        public h adapter;

        /** Moves the camera. */
        public final void a(LatLng target) throws RemoteException {
            this.target = target;
        }

        /** Turns the my-location layer on. */
        public final void b() throws RemoteException {
            // No location permission check here; GoogleMap throws SecurityException without one.
            myLocation = true;
        }

        public final void a(h adapter) throws RemoteException {
            this.adapter = adapter;
        }
    }

    public final Delegate a = new Delegate();
    public final FrameLayout view;
    public final List<com.google.android.gms.maps.model.c> markers = new ArrayList<com.google.android.gms.maps.model.c>();
    private final f settings = new f();
    private int type = 1;

    c(FrameLayout view) {
        this.view = view;
    }

    /** The map type. */
    public final int a() {
        return type;
    }

    public final void a(int type) {
        this.type = type;
    }

    /** The UI settings. */
    public final f b() {
        return settings;
    }

    /** Adds a marker. */
    public final com.google.android.gms.maps.model.c a(com.google.android.gms.maps.model.d options) {
        // The marker is only listed; nothing is drawn on the view.
        com.google.android.gms.maps.model.c marker = new com.google.android.gms.maps.model.c(this, options);
        markers.add(marker);
        return marker;
    }
}
