/* Stand-in for Firebase's instance-id constants: c, the app's version. */
package com.google.firebase.iid;

public final class i {
    public static final String c = "1";
}
