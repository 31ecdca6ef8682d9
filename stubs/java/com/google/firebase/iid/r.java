/* Stand-in for Firebase's kept token entry: a, the token, made for one app version. */
package com.google.firebase.iid;

public final class r {
    public final String a;
    private final String version;

    r(String a, String version) {
        this.a = a;
        this.version = version;
    }

    /** Whether the token was made for another version than the given one. */
    public final boolean b(String version) {
        return !this.version.equals(version);
    }
}
