// Stand-in for the Google Maps SDK: only what the app calls; it keeps the map state and draws nothing.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) { return new BitmapDescriptor(bitmap); }
}
