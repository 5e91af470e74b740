// Stand-in for Facebook's SharePhoto (not the real SDK).
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    Bitmap bitmap;

    public static class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setBitmap(Bitmap bitmap) {
            photo.bitmap = bitmap;
            return this;
        }

        /**
         * Real build() makes a new photo each call.
         */
        public SharePhoto build() {
            return photo;
        }
    }
}
