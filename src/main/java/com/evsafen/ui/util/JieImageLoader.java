/*
 * Shows images from URLs in ImageViews and keeps decoded bitmaps in a static map keyed by URL. A
 * cached URL is applied at once. Otherwise JieHttpClient.getFile fetches the bytes, and its
 * callback decodes them, sets the bitmap, caches it and then reports to the optional JieResponse.
 * Entries stay until clearCache or clrarAllCache removes them.
 */
package com.evsafen.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.evsafen.ui.handler.JieResponse;

import java.util.HashMap;

public class JieImageLoader {
    /**
     * The map is keyed by the exact URL string and has no size limit, so every distinct URL keeps
     * its bitmap in memory.
     */
    private static final HashMap<String, Bitmap> imageCache = new HashMap<>();

    public static void load(final ImageView imageView, final String url) {
        load(imageView, url, null);
    }

    public static void load(final ImageView imageView, final String url, final JieResponse response) {
        // On a cache hit, response.onSuccess runs before load returns, not from a network
        // callback.
        if( imageCache.containsKey(url) ) {
            imageView.setImageBitmap( imageCache.get(url) );
            if(response != null) {
                response.onSuccess( imageView );
            }
        }else {
            // Two loads of the same uncached URL each start their own fetch; the later decode
            // overwrites the earlier cache entry.
            JieHttpClient.getFile(url, new JieResponse() {
                @Override
                public void onSuccess(Object data, JiePassObject passObject) {
                    byte[] rawdata = (byte[]) data;
                    // decodeByteArray returns null for bytes it cannot decode. That null is set on
                    // the view but not cached, so the next load fetches the URL again.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(rawdata, 0, rawdata.length);
                    imageView.setImageBitmap(bitmap);
                    if(bitmap != null) {
                        imageCache.put(url, bitmap);
                    }
                    if(response != null) {
                        response.onSuccess( imageView );
                    }
                }

                @Override
                public void onFailure(String error, JiePassObject passObject) {
                    if(response != null) {
                        response.onFailure( error );
                    }
                }

            });
        }
    }

    /**
     * Dropping a single URL makes the next load of that URL fetch it again.
     */
    public static void clearCache( String url ) {
        imageCache.remove( url );
    }

    public static void clrarAllCache() {
        imageCache.clear();
    }

}
