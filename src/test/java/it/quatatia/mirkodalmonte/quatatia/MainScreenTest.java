/*
 * Runs the splash against the sample site and checks the Main2Activity it opens. The poster
 * section must show the downloaded date, the details and the very bitmap held in FragmentHolder.
 * Menu items 3 and 4 must then switch the container to the about text and the contacts text.
 */
package it.quatatia.mirkodalmonte.quatatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import site.ClubSite;

/** The main screen, with the poster, about and contacts sections. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ClubSite site;

    @After
    public void stopSite() throws Exception {
        site.stop();
    }

    @Test
    public void mainScreenOpensOnThePosterAndSwitchesSections() throws Exception {
        // The site is set here rather than in a @Before, and stopSite relies on this line having
        // run.
        site = Site.start(folder.getRoot().toPath());
        Main2Activity main = (Main2Activity) Site.splash().get();
        assertEquals("FRIDAY, DECEMBER 03th", ((TextView) main.findViewById(R.id.dati)).getText().toString());
        assertEquals("Serata karaoke con DJ ospite, dalle 22:00", ((TextView) main.findViewById(R.id.dati2)).getText().toString());
        // assertSame: the ImageView must show the downloaded bitmap object itself, not another
        // decode of the same file.
        assertSame(FragmentHolder.posterBitmap, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.locandina)).getDrawable()).getBitmap());

        Menu menu = new RoboMenu(main);
        // The RoboMenu is filled the way the system fills the options menu. Five items means five
        // entries in R.array.sezioni.
        main.onCreateOptionsMenu(menu);
        assertEquals(5, menu.size());
        assertEquals("About", menu.getItem(3).getTitle().toString());
        // Item 3 has id 3, so show(3) puts the about section in place.
        main.onOptionsItemSelected(menu.getItem(3));
        assertEquals(main.getString(R.string.chisiamo), pageText(main));
        main.onOptionsItemSelected(menu.getItem(4));
        assertEquals(main.getString(R.string.contatti), pageText(main));
    }

    /**
     * Idles first because show only commits the transaction. The section's text is read from the
     * first child of the fragment's root view.
     */
    private static String pageText(Main2Activity main) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup page = (ViewGroup) main.getFragmentManager().findFragmentById(R.id.contenitore).getView();
        return ((TextView) page.getChildAt(0)).getText().toString();
    }
}
