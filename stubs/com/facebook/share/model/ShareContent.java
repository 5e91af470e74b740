// Stand-in for Facebook's ShareContent (not the real SDK): extras for the share Intent.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    public final Bundle extras = new Bundle();
}
