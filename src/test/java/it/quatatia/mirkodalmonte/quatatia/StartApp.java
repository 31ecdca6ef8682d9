/*
 * Walks the app once through every screen against a ClubSite already serving on ClubSite.PORT,
 * rather than on a per-test copy. The order is the splash, the activity it opens, each menu
 * section and a playing song, then a token refresh and one push message. show idles the looper,
 * prints the visible text and images as an indented tree, and saves a PNG of the window. The push
 * results are printed, not asserted.
 */
package it.quatatia.mirkodalmonte.quatatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import site.ClubSite;

/**
 * The start: runs the app in Robolectric against the club's site (java stubs/site/ClubSite.java),
 * prints what each screen shows and writes it to target/screens/. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts the saved screens so that the files are numbered in the order they were taken.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // Unlike in the tests, no site is started here, so the fixed port must already be served.
        Site.proxy(ClubSite.PORT);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        show("splash", splash);
        Activity next = Site.open(Site.next(splash)).get();
        show(next.getClass().getSimpleName(), next);
        // If the splash went to another screen, for instance offline, only that screen is shown
        // and the run ends.
        if (!(next instanceof Main2Activity)) {
            return;
        }
        Main2Activity main = (Main2Activity) next;
        String[] sections = main.getResources().getStringArray(R.array.sezioni);
        // The loop starts at 1 because section 0, the poster, was already shown when the main
        // screen opened.
        for (int i = 1; i < sections.length; i++) {
            main.show(i);
            show(sections[i], main);
        }
        main.show(1);
        shadowOf(Looper.getMainLooper()).idle();
        KaraokeFragment karaoke = (KaraokeFragment) main.getFragmentManager().findFragmentById(R.id.contenitore);
        shadowOf(karaoke.songList).performItemClick(0);
        // The prepared callback is called by hand because no real video plays. As in KaraokeTest,
        // this hides the progress bar and starts playback.
        shadowOf(karaoke.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        show("Karaoke, the first song playing", main);

        MyFirebaseInstanceIDService tokens = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        FirebaseInstanceIdService.a(tokens);
        // Posts the token to the site. The printed value is null if that post failed.
        tokens.onTokenRefresh();
        System.out.println("Push token kept: " + tokens.getSharedPreferences("com.example.nightguide", Context.MODE_PRIVATE)
                .getString("com.example.nightguide.token", null));
        Bundle data = new Bundle();
        data.putString("message", "SABATO 12 MAGGIO - Festa di fine anno");
        MyFirebaseMessagingService messages = Robolectric.setupService(MyFirebaseMessagingService.class);
        messages.onMessageReceived(new a_2(data));
        NotificationManager notifications = (NotificationManager) messages.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle notification = shadowOf(notifications).getNotification(0).extras;
        System.out.println("Notification: " + notification.get("android.title") + ": " + notification.get("android.text"));
    }

    private void show(String name, Activity activity) throws Exception {
        // Idles first so that pending fragment transactions are applied before the tree is read
        // and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        // The window must already be laid out, because a width or height of zero would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // Each run of non-word characters becomes an underscore. With the sample's five sections,
        // "Karaoke, the first song playing" is saved as 7-Karaoke_the_first_song_playing.png.
        File file = new File("target/screens/" + (++screens) + "-" + name.replaceAll("\\W+", "_") + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -> " + file);
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with empty text falls through the other branches. It is neither an ImageView
        // nor a ViewGroup, so it prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace("\n", "\n" + indent));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable image = ((ImageView) view).getDrawable();
            // An image loaded from a resource prints its entry name. One with no positive resource
            // id recorded, such as the downloaded poster, prints its size instead.
            int id = shadowOf(image).getCreatedFromResId();
            System.out.println(indent + "[image " + (id > 0 ? view.getResources().getResourceEntryName(id)
                    : image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight()) + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep their parent's indent. The output is therefore flat, except that
                // the extra lines of a multi-line text are indented too.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
