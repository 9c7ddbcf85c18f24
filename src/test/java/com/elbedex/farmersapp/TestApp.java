package com.elbedex.farmersapp;

import com.elbedex.farmersapp.Utils.ApplicationGlobal;

/**
 * The app under Robolectric: gives Fresco's SoLoader the native library folder that the host
 * leaves unset (the host's part, not the app's), then starts the app as usual.
 */
public class TestApp extends ApplicationGlobal {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
