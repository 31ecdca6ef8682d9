/* Stand-in for Google Maps' MarkerOptions. */
package com.google.android.gms.maps.model;

public final class d {
    public LatLng a;
    public String b;
    public String c;
    public a_2 d_3;
}
