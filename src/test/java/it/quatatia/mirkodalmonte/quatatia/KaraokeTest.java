/*
 * Checks the karaoke section against the sample week of three songs. The setup runs the splash,
 * opens section 1, and keeps the fragment and the shadow of its VideoView. Taps go through the
 * list view's shadow. The prepared and completion callbacks are called by hand, because no real
 * video plays. The assertions read the row icons, the progress bar, the requested orientation and
 * the static FragmentHolder.currentIndex.
 */
package it.quatatia.mirkodalmonte.quatatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import site.ClubSite;

/** The karaoke section: the device's part of the video is done through VideoView's shadow. */
@RunWith(RobolectricTestRunner.class)
public class KaraokeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ClubSite site;
    ActivityController<? extends Activity> main;
    KaraokeFragment karaoke;
    ShadowVideoView video;

    @Before
    public void openKaraoke() throws Exception {
        site = Site.start(folder.getRoot().toPath());
        main = Site.splash();
        // currentIndex is static, so without this reset a row still playing from an earlier test
        // in the same process would show up here.
        FragmentHolder.currentIndex = null;
        ((Main2Activity) main.get()).show(1);
        // show only commits the replace. Idling the main looper runs it, so that the container
        // holds the KaraokeFragment looked up next.
        shadowOf(Looper.getMainLooper()).idle();
        karaoke = (KaraokeFragment) main.get().getFragmentManager().findFragmentById(R.id.contenitore);
        video = shadowOf(karaoke.videoView);
    }

    @After
    public void stopSite() throws Exception {
        site.stop();
    }

    /**
     * The count check fails on extra or missing rows. After that, row i must show icons[i].
     */
    private void assertIcons(int... icons) {
        assertEquals(icons.length, karaoke.songList.getCount());
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], karaoke.songAdapter.getItem(i).imageResId);
        }
    }

    @Test
    public void aTapPlaysASongAnotherSwitchesAndTheSameStops() {
        int play = R.drawable.ic_media_play_light;
        int stop = R.drawable.ic_media_stop_light;
        assertIcons(play, play, play);
        assertEquals("Second song (With voice)", karaoke.songAdapter.getItem(1).title);

        // Tapping row 0 gives it the stop icon, shows the progress bar, changes the requested
        // orientation to 4 and loads video0.mp4. Row j loads video j.
        shadowOf(karaoke.songList).performItemClick(0);
        assertIcons(stop, play, play);
        assertEquals(View.VISIBLE, karaoke.progressBar.getVisibility());
        assertEquals(4, main.get().getRequestedOrientation());
        assertEquals("http://www.club.example/video/video0.mp4", video.getVideoURIString());
        // Preparation is the point where the background is removed, the bar hides and playback
        // starts.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertNull(karaoke.videoView.getBackground());
        assertEquals(View.GONE, karaoke.progressBar.getVisibility());
        assertTrue(karaoke.videoView.isPlaying());

        // Tapping another row while one plays moves the stop icon and switches the video. The
        // background is back until this video is prepared.
        shadowOf(karaoke.songList).performItemClick(2);
        assertIcons(play, play, stop);
        assertEquals("http://www.club.example/video/video2.mp4", video.getVideoURIString());
        assertNotNull(karaoke.videoView.getBackground());

        // Tapping the playing row a second time stops it. All icons reset, currentIndex is
        // cleared, playback stops and the requested orientation goes back to 1.
        shadowOf(karaoke.songList).performItemClick(2);
        assertIcons(play, play, play);
        assertNull(FragmentHolder.currentIndex);
        assertEquals(1, main.get().getRequestedOrientation());
        assertFalse(karaoke.videoView.isPlaying());
    }

    @Test
    public void theEndOfAVideoResetsTheRow() {
        shadowOf(karaoke.songList).performItemClick(1);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        // Completion after preparation gives the same reset as a second tap on the playing row,
        // and it also puts the background back.
        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertIcons(R.drawable.ic_media_play_light, R.drawable.ic_media_play_light, R.drawable.ic_media_play_light);
        assertNull(FragmentHolder.currentIndex);
        assertEquals(1, main.get().getRequestedOrientation());
        assertNotNull(karaoke.videoView.getBackground());
    }

    @Test
    public void landscapeShowsTheVideoFullScreenAndPortraitRestoresTheList() {
        // The qualifiers change the resources, and configurationChange then hands the new
        // configuration to the activity as a rotation would.
        RuntimeEnvironment.setQualifiers("+land");
        main.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, main.get().getResources().getConfiguration().orientation);
        assertEquals(View.GONE, karaoke.songList.getVisibility());
        assertEquals(View.GONE, karaoke.posterImage.getVisibility());
        assertFalse(main.get().getActionBar().isShowing());
        // In landscape the video takes the full display height, while the list, the poster and the
        // action bar are hidden.
        assertEquals(main.get().getResources().getDisplayMetrics().heightPixels, karaoke.videoView.getLayoutParams().height);

        RuntimeEnvironment.setQualifiers("+port");
        main.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // Idles so that any work posted after the turn back to portrait has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, karaoke.songList.getVisibility());
        assertTrue(main.get().getActionBar().isShowing());
        // Portrait sets the video and the progress bar back to the fragment's videoHeight.
        assertEquals(karaoke.videoHeight, karaoke.videoView.getLayoutParams().height);
        assertEquals(karaoke.videoHeight, karaoke.progressBar.getLayoutParams().height);
    }
}
