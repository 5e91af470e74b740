// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (not the engine): a plain FrameLayout is the content in place
// of the GL view, and with no GL thread runOnGLThread runs the task on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener {
    private static Cocos2dxActivity sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        setContentView(new FrameLayout(this));
    }

    @Override
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
