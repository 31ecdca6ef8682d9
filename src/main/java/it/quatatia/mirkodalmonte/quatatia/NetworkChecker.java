/*
 * Process-wide connectivity check shared by MainActivity and connessione. getInstance must run
 * before isNetworkAvailable, because it stores the context that the check uses.
 */
package it.quatatia.mirkodalmonte.quatatia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkChecker {
    static Context appContext;
    private static NetworkChecker instance = new NetworkChecker();
    boolean connected = false;
    // Get Singleton Instance
    public static NetworkChecker getInstance(Context ctx) {
        // Each call overwrites the shared context with the application context, which outlives any
        // single activity.
        appContext = ctx.getApplicationContext();
        return instance;
    }
    ConnectivityManager connectivityManager;
    // METHOD CHECK STATUS
    public final boolean isNetworkAvailable() {
        try {
            // Get Connectivity Manager
            connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Details about the Active Network
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            connected = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
        } catch (Exception e) {
            // On an exception the field keeps its previous value, so the last result, initially
            // false, is returned.
            e.printStackTrace();
        }
        // Return
        return connected;
    }
}
