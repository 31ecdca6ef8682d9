/* Stand-in for Google Maps' BitmapDescriptorFactory. */
package com.google.android.gms.maps.model;

public final class b_2 {
    /** The default marker icon. */
    public static a_2 a() {
        return new a_2();
    }
}
