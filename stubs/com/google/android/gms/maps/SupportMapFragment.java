// Stand-in for the Google Maps SDK: only what the app calls; it keeps the map state and draws nothing.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** A plain empty view; its GoogleMap goes to getMapAsync callbacks once the view exists. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Returns an empty view, unlike the SDK, which draws the map here.
        return new View(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        for (OnMapReadyCallback cb : waiting) post(cb);
        waiting.clear();
    }

    public void getMapAsync(OnMapReadyCallback cb) {
        if (getView() != null) post(cb);
        else waiting.add(cb);
    }

    private void post(OnMapReadyCallback cb) {
        new Handler(Looper.getMainLooper()).post(() -> cb.onMapReady(map));
    }
}
