/*
 * Places a single marker at the coordinates held as strings in FragmentHolder.latitude and
 * FragmentHolder.longitude, with two buttons beside the map. onViewCreated finds the nested
 * MapFragment and either passes this fragment to mapDelegate.a.a or queues it in mapDelegate.d_4.
 * a(googleMap), declared by the implemented interface, receives the map object, stores it, and
 * sets up the marker, its custom info window and the button handlers. The map and marker fields
 * stay null until a(googleMap) runs. onDestroyView removes the marker and the nested MapFragment.
 */
package it.quatatia.mirkodalmonte.quatatia;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.internal.aa;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

public final class MapsFragment extends Fragment implements com.google.android.gms.maps.e {
    com.google.android.gms.maps.c map;
    Button satelliteButton;
    Button navigateButton;
    com.google.android.gms.maps.model.c marker;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_maps, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map fragment is looked up first among the child fragments, then in the parent
        // fragment manager; onDestroyView removes it from whichever manager holds it.
        MapFragment mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        }
        // request the map asynchronously; queue the callback if the map is not created yet
        aa.b("getMapAsync must be called on the main thread.");
        MapFragment.b_2 mapDelegate = mapFragment.a;
        if (mapDelegate.a != null) {
            mapDelegate.a.a(this);
        } else {
            mapDelegate.d_4.add(this);
        }
        // The buttons are only found here. Their click handlers are set in a(googleMap), so until
        // that runs they do nothing.
        satelliteButton = (Button)view.findViewById(R.id.satmap);
        navigateButton = (Button)view.findViewById(R.id.naviga);
    }

    @Override
    public final void a(final com.google.android.gms.maps.c googleMap) {
        map = googleMap;
        final LatLng posizione = new LatLng(Double.parseDouble(FragmentHolder.latitude), Double.parseDouble(FragmentHolder.longitude));
        com.google.android.gms.maps.a_2 cameraUpdate = com.google.android.gms.maps.b_2.a(posizione);
        try {
            // Each RemoteException here and below is rethrown wrapped in model.e. The method
            // declares no throws, so that type is unchecked and ends the setup at that step.
            map.a.a(cameraUpdate.a);
        } catch (RemoteException ex) {
            throw new com.google.android.gms.maps.model.e(ex);
        }
        // The call on map.a only runs when fine location is already granted; otherwise that
        // permission is passed in an array to the activity-level call.
        if (android.support.v4.b.a_2.a(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                map.a.b();
            } catch (RemoteException ex) {
                throw new com.google.android.gms.maps.model.e(ex);
            }
        } else {
            android.support.v4.a.a_2.a(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION});
        }
        final com.google.android.gms.maps.f mapSettings = map.b();
        try {
            mapSettings.a.a();
        } catch (RemoteException ex) {
            throw new com.google.android.gms.maps.model.e(ex);
        }
        // The marker options hold the position, the fixed text DISCO, and FragmentHolder.title and
        // FragmentHolder.details joined by a newline.
        com.google.android.gms.maps.model.d markerOptions = new com.google.android.gms.maps.model.d();
        markerOptions.a = posizione;
        markerOptions.b = "DISCO";
        markerOptions.c = FragmentHolder.title + "\n" + FragmentHolder.details;
        markerOptions.d_3 = com.google.android.gms.maps.model.b_2.a();
        marker = map.a(markerOptions);
        com.google.android.gms.maps.c.a_2 infoAdapter = new com.google.android.gms.maps.c.a_2() {
            @Override
            public final View a(com.google.android.gms.maps.model.c marker) {
                Activity activity = getActivity();
                final LinearLayout info = new LinearLayout(activity);
                info.setOrientation(LinearLayout.VERTICAL);

                final TextView title = new TextView(activity);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(marker.a());

                final TextView snippet = new TextView(activity);
                snippet.setTextColor(Color.BLACK);
                snippet.setGravity(Gravity.CENTER);
                snippet.setTypeface(null, Typeface.BOLD);
                snippet.setText(marker.b());

                info.addView(title);
                info.addView(snippet);

                return info;
            }
        };
        try {
            map.a.a(new com.google.android.gms.maps.h(infoAdapter));
        } catch (RemoteException ex) {
            throw new com.google.android.gms.maps.model.e(ex);
        }
        try {
            marker.a.g();
        } catch (RemoteException ex) {
            throw new com.google.android.gms.maps.model.e(ex);
        }
        satelliteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // toggle between map type 1 and map type 2
                if (map.a() == 1) {
                    map.a(2);
                    satelliteButton.setText(R.string.map);
                } else {
                    map.a(1);
                    satelliteButton.setText(R.string.sat);
                }
            }
        });
        navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    // The coordinates are re-parsed as doubles and the intent is pinned to the
                    // maps app package. Any failure, such as no app handling the intent, is caught
                    // and only logged.
                    Uri navigationTarget = Uri.parse("google.navigation:q="+Double.parseDouble(FragmentHolder.latitude)+","+Double.parseDouble(FragmentHolder.longitude));
                    Intent intent = new Intent(Intent.ACTION_VIEW, navigationTarget);
                    intent.setPackage("com.google.android.apps.maps");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void onDestroyView() {
        // The marker exists only once the map-ready callback has run.
        if (marker != null) {
            try {
                marker.a.a();
            } catch (RemoteException ex) {
                throw new com.google.android.gms.maps.model.e(ex);
            }
        }
        // Clearing map drops this fragment's reference to the map object once its view is gone.
        map = null;
        Fragment frag = getChildFragmentManager().findFragmentById(R.id.map);

        // Removal mirrors the lookup in onViewCreated: the child manager first, then the parent
        // manager, and nothing happens if neither holds the fragment.
        if (frag == null) {
            frag = getFragmentManager().findFragmentById(R.id.map);
            if (frag != null) {
                getFragmentManager().beginTransaction().remove(frag).commit();
            }
        } else {
            getChildFragmentManager().beginTransaction().remove(frag).commit();
        }
        // The parent implementation runs last, after the nested fragment's removal is committed.
        super.onDestroyView();
    }
}
