// Stand-in for Google's map settings (com.google.android.gms.maps.UiSettings): with no map drawn,
// there is no button to show.
package com.google.android.gms.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
