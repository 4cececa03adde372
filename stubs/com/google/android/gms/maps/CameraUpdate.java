// Stand-in for Google's camera move (com.google.android.gms.maps.CameraUpdate): a target and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    // Not read by the app: tests read where the camera was moved.
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
