/*
 * Exercises the two push services under Robolectric. The token service must post a new token to
 * the sample site, which records it in site.tokens, and keep it in shared preferences only when
 * that post succeeds. The messaging service must turn the message text into exactly one
 * notification that opens MainActivity. A date in the text is translated into English unless the
 * locale is Italian.
 */
package it.quatatia.mirkodalmonte.quatatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.a_2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.Collections;

import site.ClubSite;

/** The push token and push messages: the tests do the push host's part. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads the token where the service keeps it. null means nothing was stored.
     */
    private static String storedToken(Context context) {
        return context.getSharedPreferences("com.example.nightguide", Context.MODE_PRIVATE).getString("com.example.nightguide.token", null);
    }

    @Test
    public void aRefreshedTokenIsPostedAndKept() throws Exception {
        ClubSite site = Site.start(folder.getRoot().toPath());
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        FirebaseInstanceIdService.a(service);
        String token = FirebaseInstanceId.a().b().a;
        service.onTokenRefresh();
        site.stop();
        // Exactly one post was made, and it carried this token.
        assertEquals(Collections.singletonList(token), site.tokens);
        assertEquals(token, storedToken(service));
    }

    @Test
    public void aTokenIsNotKeptWhenThePostFails() throws Exception {
        // A port that was just bound and then closed has nothing listening on it, so with the
        // proxy pointed there the post fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            Site.proxy(closed.getLocalPort());
        }
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        FirebaseInstanceIdService.a(service);
        service.onTokenRefresh();
        assertNull(storedToken(service));
    }

    private static Notification notify(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("message", text);
        bundle.putString("from", "sender");
        a_2 message = new a_2(bundle);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message);
        // After handling, the test expects the "from" key to be gone from message.b.
        assertFalse(message.b.containsKey("from"));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // One message must give exactly one notification.
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getNotification(0);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void aMessageBecomesANotificationThatOpensTheSplash() {
        Notification notification = notify("SABATO 12 MAGGIO - Festa");
        assertEquals("PARTYGUIDE", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The Italian date is rewritten in English with an ordinal suffix, and the rest of the
        // text is left as sent.
        assertEquals("SATURDAY, MAY 12th - Festa", text(notification));
        assertEquals(R.drawable.ic_notifiche, notification.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aTextWithoutADateStaysAsSent() {
        // Text with no date in a form the service recognises passes through unchanged.
        assertEquals("Stasera si balla", text(notify("Stasera si balla")));
    }

    @Test
    @Config(qualifiers = "it")
    public void inItalianTheDateStaysAsSent() {
        assertEquals("SABATO 12 MAGGIO - Festa", text(notify("SABATO 12 MAGGIO - Festa")));
    }
}
