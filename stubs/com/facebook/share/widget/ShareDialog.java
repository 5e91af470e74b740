// Stand-in for Facebook's ShareDialog (not the real SDK): the share is an Intent started for result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 3002;
    public static final String EXTRA_LINK = "fb.link", EXTRA_HAS_BITMAP = "fb.bitmap", EXTRA_POST_ID = "fb.post_id";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<Sharer.Result> callback) {
        manager.register(REQUEST_CODE, new CallbackManager.Route<Sharer.Result>(callback, EXTRA_POST_ID) {
            @Override
            protected Sharer.Result result(String postId, Intent data) {
                return new Sharer.Result(postId);
            }
        });
    }

    public void show(ShareContent content) {
        // Only the extras are sent: a photo travels as a flag, not its image as the real dialog
        // shares.
        activity.startActivityForResult(new Intent("com.facebook.SHARE").putExtras(content.extras), REQUEST_CODE);
    }
}
