/* Stand-in for Google Maps' CameraUpdate: a, the camera's target. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class a_2 {
    public final LatLng a;

    a_2(LatLng a) {
        this.a = a;
    }
}
