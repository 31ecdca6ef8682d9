/*
 * Fragment that shows the contatti layout. onCreateView inflates it without attaching it, so the
 * framework can add the returned view to the container.
 */
package it.quatatia.mirkodalmonte.quatatia;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ContactsFragment extends Fragment {

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contatti, container, false);

    }
}
