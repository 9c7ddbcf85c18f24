package com.elbedex.farmersapp.Utils;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application: starts Fresco and holds the app-wide flags.
 */
public class ApplicationGlobal extends Application {

    /** Set from the subscription check on the dashboard; gates most tiles. */
    public static boolean isSubscribed = false;
    /** True while a chat is on screen, so its messages post no notification. */
    public static boolean isChat = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
