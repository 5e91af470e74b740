// Stand-in for Facebook's AppEventsLogger (not the real SDK): activation is only logged.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "activated " + application);
    }
}
