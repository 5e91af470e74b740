// Stand-in for the Cocos2d-x engine's Cocos2dxHelper (not the engine): its listener is the running Cocos2dxActivity.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public interface Cocos2dxHelperListener {
        void runOnGLThread(Runnable runnable);
    }

    public static Cocos2dxHelperListener getHelperListener() {
        return (Cocos2dxHelperListener) Cocos2dxActivity.getContext();
    }
}
