/*
 * Starts a fresh sample site for each test and runs the splash through Site. Good data must fill
 * FragmentHolder and lead to Main2Activity. Empty data, a poster that is not an image, or no
 * network must lead to the connessione screen. That screen is checked three ways: it waits while
 * offline, reopens the splash once the network is back, and starts nothing after it has been
 * destroyed. Native graphics mode makes the poster decode as a real image.
 */
package it.quatatia.mirkodalmonte.quatatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.time.Duration;

import site.ClubSite;

/** The splash and the offline screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ClubSite site;

    @Before
    public void startSite() throws Exception {
        site = Site.start(folder.getRoot().toPath());
    }

    @After
    public void stopSite() throws Exception {
        site.stop();
    }

    @Test
    public void splashDownloadsTheWeekAndOpensTheMainScreen() throws Exception {
        Intent next = Site.fromSplash();

        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        // The date is translated because the test locale is not Italian, while the details keep
        // the site's text.
        assertEquals("FRIDAY, DECEMBER 03th", FragmentHolder.title);
        assertEquals("Serata karaoke con DJ ospite, dalle 22:00", FragmentHolder.details);
        assertEquals("45.4642", FragmentHolder.latitude);
        // The longitude keeps the data's text as written, four decimals included.
        assertEquals("9.1900", FragmentHolder.longitude);
        assertArrayEquals(new String[] {"First song", "Second song (With voice)", "Third song"}, FragmentHolder.songs);
        // The width shows that the poster really was decoded into a bitmap.
        assertEquals(240, FragmentHolder.posterBitmap.getWidth());
    }

    @Test
    public void emptyDataOpensTheOfflineScreen() throws Exception {
        // An empty dati.txt, with the file still present, is enough to send the splash offline.
        Files.write(folder.getRoot().toPath().resolve("dati.txt"), new byte[0]);
        assertEquals(connessione.class.getName(), Site.fromSplash().getComponent().getClassName());
    }

    @Test
    public void aPosterThatIsNoImageOpensTheOfflineScreen() throws Exception {
        // Writing text under the poster's name leaves the download working but makes the decoding
        // fail.
        Files.write(folder.getRoot().toPath().resolve("images/locandina.jpg"), "no image".getBytes());
        assertEquals(connessione.class.getName(), Site.fromSplash().getComponent().getClassName());
    }

    @Test
    public void offlineScreenWaitsForTheNetworkThenReopensTheSplash() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // The active network is saved so that it can be given back later. Setting null makes the
        // device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        Intent next = Site.fromSplash();
        assertEquals(connessione.class.getName(), next.getComponent().getClassName());

        connessione offline = (connessione) Site.open(next).get();
        assertEquals(offline.getString(R.string.attendo), ((TextView) offline.findViewById(R.id.messaggio1)).getText().toString());
        // Three seconds of looper time with no network must not start anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(offline).getNextStartedActivity());

        shadowOf(manager).setActiveNetworkInfo(online);
        // Site.next runs the looper until the offline screen, now that the network is back, starts
        // MainActivity.
        assertEquals(MainActivity.class.getName(), Site.next(offline).getComponent().getClassName());
    }

    @Test
    public void aClosedOfflineScreenStopsWaiting() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // The screen goes through its whole lifecycle to destroy before the network comes back.
        // After that, no waiting check may start the splash.
        connessione offline = Robolectric.buildActivity(connessione.class).setup().pause().stop().destroy().get();
        shadowOf(manager).setActiveNetworkInfo(online);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
