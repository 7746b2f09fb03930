// Stand-in for the Google Maps SDK: only what the app calls; it keeps the map state and draws nothing.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) { this.bitmap = bitmap; }
}
