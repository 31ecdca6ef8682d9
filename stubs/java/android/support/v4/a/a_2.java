/* Stand-in for the support library's ActivityCompat: asks the activity for permissions. */
package android.support.v4.a;

import android.app.Activity;

public final class a_2 {
    public static void a(Activity activity, String[] permissions) {
        // Calls the platform method directly, without ActivityCompat's fallback below API 23.
        activity.requestPermissions(permissions, 0);
    }
}
