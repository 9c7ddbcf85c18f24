// Stand-in for Google Maps' UiSettings: keeps the gesture flag the app sets.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean rotateGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
