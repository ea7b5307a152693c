/* Stand-in for the Umeng social share SDK (not served by any registry): only the members this app calls. Nothing is shared and nothing goes over the network. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap bitmap;

    // The bitmap may be null when the image file could not be decoded.
    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
