/* Stand-in for Google Maps' BitmapDescriptor: a marker's icon. */
package com.google.android.gms.maps.model;

public final class a_2 {
    a_2() {
    }
}
