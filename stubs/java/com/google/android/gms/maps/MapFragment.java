/*
 * Stand-in for Google Maps' MapFragment: Maps is a renderer on Play services, so the view is a
 * plain placeholder for the map.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
    public final b_2 a = new b_2();

    /** The fragment's map holder: a, the map's delegate once the view exists; d_4, the callbacks asked for before. */
    public static final class b_2 {
        public Delegate a;
        public final List<e> d_4 = new ArrayList<e>();
    }

    /** a(callback) hands the map to the callback, posted to the main thread; the map goes with the view. */
    public static final class Delegate {
        private final c map;
        private final Handler handler = new Handler(Looper.getMainLooper());

        Delegate(c map) {
            this.map = map;
        }

        public final void a(final e callback) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    callback.a(map);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout placeholder = new FrameLayout(getActivity());
        placeholder.setBackgroundColor(0xFFCFE3C8);
        a.a = new Delegate(new c(placeholder));
        for (e callback : a.d_4) {
            a.a.a(callback);
        }
        a.d_4.clear();
        return placeholder;
    }

    @Override
    public void onDestroyView() {
        a.a.handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
