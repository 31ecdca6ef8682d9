/*
 * Swaps one fragment at a time into R.id.contenitore. onCreate opens section 0, and the options
 * menu built from R.array.sezioni sends each item's id back into show. Because each item's id is
 * its index in that array, the menu and show stay in step only while the array keeps that order.
 */
package it.quatatia.mirkodalmonte.quatatia;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Main screen: one section at a time in the container, the poster first; the options menu lists
 * the sections (R.array.sezioni) in the order of show's cases.
 */
public class Main2Activity extends android.support.v7.app.e {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        show(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] sections = getResources().getStringArray(R.array.sezioni);
        for (int i = 0; i < sections.length; i++) {
            // The id and the order are both the index i, and the id is what show receives. An
            // array with more than five entries would send the extra items to the poster through
            // default.
            menu.add(Menu.NONE, i, i, sections[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        show(item.getItemId());
        return true;
    }

    final void show(int section) {
        Fragment fragment;
        switch (section) {
            case 1:
                fragment = new KaraokeFragment();
                break;
            case 2:
                fragment = new MapsFragment();
                break;
            case 3:
                fragment = new AboutFragment();
                break;
            case 4:
                fragment = new ContactsFragment();
                break;
            // Any other id, 0 included, opens the poster.
            default:
                fragment = new PosterFragment();
        }
        // replace drops whatever section was shown. commit only schedules the change, so the tests
        // idle the main looper before they read the container.
        getFragmentManager().beginTransaction().replace(R.id.contenitore, fragment).commit();
    }
}
