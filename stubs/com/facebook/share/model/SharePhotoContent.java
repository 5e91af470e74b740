// Stand-in for Facebook's SharePhotoContent (not the real SDK): the share tells if a bitmap was given.
package com.facebook.share.model;

import com.facebook.share.widget.ShareDialog;

public class SharePhotoContent extends ShareContent {
    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            if (photo.bitmap != null) {
                content.extras.putBoolean(ShareDialog.EXTRA_HAS_BITMAP, true);
            }
            return this;
        }

        public SharePhotoContent build() {
            return content;
        }
    }
}
