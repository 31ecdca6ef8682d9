/*
 * Opens the map section on a main screen built from the sample site. It checks what MapsFragment
 * puts on its map field of type c, its marker, the satellite button and the navigation intent.
 * Granting the location permission before the section opens decides map.a.myLocation. One test
 * leaves the section before the map is ready.
 */
package it.quatatia.mirkodalmonte.quatatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.c;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import site.ClubSite;

/** The map section. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ClubSite site;
    Main2Activity main;

    @Before
    public void openMainScreen() throws Exception {
        site = Site.start(folder.getRoot().toPath());
        main = (Main2Activity) Site.splash().get();
    }

    @After
    public void stopSite() throws Exception {
        site.stop();
    }

    private MapsFragment openMap() {
        main.show(2);
        shadowOf(Looper.getMainLooper()).idle();
        return (MapsFragment) main.getFragmentManager().findFragmentById(R.id.contenitore);
    }

    @Test
    public void mapShowsTheClubItsMarkerAndTogglesSatellite() {
        // The permission is granted before the section opens, so the fragment finds it already
        // held.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsFragment maps = openMap();
        c map = maps.map;
        // The delta is 0: the data's text must parse to exactly these doubles.
        assertEquals(45.4642, map.a.target.latitude, 0);
        assertEquals(9.19, map.a.target.longitude, 0);
        assertTrue(map.a.myLocation);
        assertEquals("DISCO", maps.marker.a());
        // The info window is child 0 of map.view. Its first child holds the title, and its second
        // holds the date and the details joined by a newline.
        ViewGroup info = (ViewGroup) map.view.getChildAt(0);
        assertEquals("DISCO", ((TextView) info.getChildAt(0)).getText().toString());
        assertEquals("FRIDAY, DECEMBER 03th\nSerata karaoke con DJ ospite, dalle 22:00", ((TextView) info.getChildAt(1)).getText().toString());

        // Each click switches map.a() between the two values seen here, 2 and then 1, and changes
        // the button's label to the other choice.
        maps.satelliteButton.performClick();
        assertEquals(2, map.a());
        assertEquals(main.getString(R.string.map), maps.satelliteButton.getText().toString());
        maps.satelliteButton.performClick();
        assertEquals(1, map.a());
        assertEquals(main.getString(R.string.sat), maps.satelliteButton.getText().toString());

        // Leaving the section must clear the markers, empty map.view and remove the child map
        // fragment.
        main.show(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.markers.isEmpty());
        assertEquals(0, map.view.getChildCount());
        assertNull(maps.getChildFragmentManager().findFragmentById(R.id.map));
    }

    @Test
    public void leavingBeforeTheMapIsReadyOpensTheNextSection() {
        main.show(2);
        // executePendingTransactions runs each show at once, so the map section is replaced before
        // any map-ready callback comes. The final idle lets such callbacks run, and the container
        // must still hold AboutFragment.
        main.getFragmentManager().executePendingTransactions();
        main.show(3);
        main.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.contenitore) instanceof AboutFragment);
    }

    @Test
    public void withoutThePermissionTheMapAsksForIt() {
        // Without a grant, myLocation stays false and the fragment requests fine location.
        MapsFragment maps = openMap();
        assertFalse(maps.map.a.myLocation);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void navigateStartsGoogleMapsToTheClub() {
        // The intent carries the coordinates as parsed doubles, so it has 9.19 rather than the
        // data's 9.1900, and it is set to the Google Maps package.
        openMap().navigateButton.performClick();
        Intent navigation = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals("google.navigation:q=45.4642,9.19", navigation.getDataString());
        assertEquals("com.google.android.apps.maps", navigation.getPackage());
    }
}
