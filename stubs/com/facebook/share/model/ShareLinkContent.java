// Stand-in for Facebook's ShareLinkContent (not the real SDK).
package com.facebook.share.model;

import android.net.Uri;

import com.facebook.share.widget.ShareDialog;

public class ShareLinkContent extends ShareContent {
    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.extras.putString(ShareDialog.EXTRA_LINK, contentUrl.toString());
            return this;
        }

        /**
         * Returns one shared object; real build() makes a new one.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
