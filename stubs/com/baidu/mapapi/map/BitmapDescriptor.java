// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon for a marker.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** A marker keeps its own copy, so a descriptor may be recycled once its marker is added. */
    BitmapDescriptor copy() {
        return new BitmapDescriptor(bitmap.copy(bitmap.getConfig(), false));
    }

    public void recycle() {
        bitmap.recycle();
    }
}
