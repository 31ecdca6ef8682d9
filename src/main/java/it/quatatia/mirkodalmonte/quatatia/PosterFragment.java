/*
 * Shows the poster image with its title and details by copying FragmentHolder.title,
 * FragmentHolder.details and FragmentHolder.posterBitmap into the inflated views once the view
 * exists. These static values must be set before the view is created, because they are read only
 * once, so later changes do not update what is shown.
 */
package it.quatatia.mirkodalmonte.quatatia;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class PosterFragment extends Fragment {
    ImageView poster;
    TextView titleView;
    TextView detailView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.locandina, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView)getView().findViewById(R.id.dati);
        detailView = (TextView)getView().findViewById(R.id.dati2);
        poster = (ImageView)getView().findViewById(R.id.locandina);
        titleView.setText(FragmentHolder.title);
        detailView.setText(FragmentHolder.details);
        poster.setImageBitmap(FragmentHolder.posterBitmap);
    }
}
