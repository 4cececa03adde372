// Stand-in for Google's map settings (com.google.android.gms.maps.UiSettings): keeps the flag.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
