/*
 * Gives each test its own copy of the sample site, served by ClubSite and reached through JVM
 * proxy properties. It then drives the splash under Robolectric until the splash starts the next
 * activity. start must run before splash, because the splash downloads through the proxy that
 * start sets.
 */
package it.quatatia.mirkodalmonte.quatatia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

import site.ClubSite;

/** Test helper: the club's web site on a copy of the sample data, and the app run against it. */
final class Site {
    static final Path SAMPLE = Paths.get("stubs/site/www");

    /** Serves a copy of the sample data from folder, as the app's HTTP and HTTPS proxy. */
    static ClubSite start(Path folder) throws Exception {
        // The walk visits each directory before its contents, so createDirectories has always run
        // before a file is copied into that directory.
        try (Stream<Path> files = Files.walk(SAMPLE)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // The relative path goes through toString, so resolve takes it as text under
                // folder.
                Path copy = folder.resolve(SAMPLE.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        // The port the proxy actually listens on is read back from site.proxy.
        ClubSite site = new ClubSite(folder, 0);
        proxy(site.proxy.getLocalPort());
        return site;
    }

    /** Points the app's HTTP and HTTPS at the proxy on port, trusting the site's certificate. */
    static void proxy(int port) {
        // These are JVM-wide settings. They stay in place after a test until the next start or
        // proxy call overwrites them.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(port));
        System.setProperty("javax.net.ssl.trustStore", ClubSite.KEY_STORE.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", ClubSite.KEY_STORE_PASSWORD);
    }

    /** Runs the main looper, its clock and the background tasks beside it until activity starts another. */
    static Intent next(Activity activity) throws InterruptedException {
        // Runs up to 1000 rounds of 10 ms of looper time plus 10 ms of real sleep, about ten
        // seconds of each, so that background downloads can finish between rounds.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        // fail throws an AssertionError, so null is never actually returned.
        fail("no activity started by " + activity);
        return null;
    }

    /** Opens the activity that intent names. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume, and visible attaches the window so that its views
        // get laid out.
        return Robolectric.buildActivity((Class<? extends Activity>) activity, intent).setup().visible();
    }

    /** Runs the splash until it starts another activity. */
    static Intent fromSplash() throws InterruptedException {
        return next(Robolectric.setupActivity(MainActivity.class));
    }

    /** Runs the splash, and opens the activity that it starts. */
    static ActivityController<? extends Activity> splash() throws Exception {
        return open(fromSplash());
    }
}
