// Stand-in for Google Maps' Marker: the app only receives it in marker-drag callbacks.
package com.google.android.gms.maps.model;

public final class Marker {
}
