package it.quatatia.mirkodalmonte.quatatia;

import a.o;
import a.u;
import a.x;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.iid.r;

import java.io.IOException;

/**
 * Posts the refreshed token as form field "Token" to the registration script, then stores it in
 * shared preferences once the POST went through.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public final void onTokenRefresh() {
        // Get updated InstanceID token.
        FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.a();
        r tokenResult = firebaseInstanceId.b();
        // Stays null when no token result is available.
        String refreshedToken = null;
        if (tokenResult == null || tokenResult.b(com.google.firebase.iid.i.c)) {
            FirebaseInstanceIdService.a(firebaseInstanceId.a.a());
        }
        if (tokenResult != null) {
            refreshedToken = tokenResult.a;
        }
        u client = new u();
        o.a_2 formBuilder = new o.a_2();
        formBuilder.a.add(a.r.a("Token", " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true));
        formBuilder.b.add(a.r.a(refreshedToken, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true));
        o body = new o(formBuilder.a, formBuilder.b, (byte) 0);
        x.a_2 requestBuilder = new x.a_2();
        // Map WebSocket schemes to their HTTP equivalents
        String url = "https://www.partyguide.example/registertokens.php";
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }
        a.r parsedUrl = a.r.d(url);
        if (parsedUrl == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        x request = requestBuilder
                .a(parsedUrl)
                .a("POST", body)
                .a();
        // A failed POST is only logged, and the token is not saved, so a stored token is one that
        // the server received.
        try {
            client.a(request).a().close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Save Token in Shared Preferences!
        getSharedPreferences("com.example.nightguide", MODE_PRIVATE).edit().putString("com.example.nightguide.token", refreshedToken).apply();
    }
}
