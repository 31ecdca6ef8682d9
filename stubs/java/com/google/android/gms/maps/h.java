/* Stand-in for Google Maps' wrapper of an info-window adapter. */
package com.google.android.gms.maps;

public final class h {
    public final c.a_2 a;

    public h(c.a_2 a) {
        this.a = a;
    }
}
