// Stand-in for Google's map (com.google.android.gms.maps.GoogleMap): no rendering, it keeps the
// markers and the last camera it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    // Not called by the app: tests read the markers added so far.
    public List<Marker> getMarkers() {
        return markers;
    }

    // Not called by the app: tests read the last camera move (null before any).
    public CameraUpdate getCamera() {
        return camera;
    }
}
