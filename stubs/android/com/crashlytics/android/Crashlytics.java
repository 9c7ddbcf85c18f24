// Stand-in for Crashlytics (not served): a kit that Fabric.with accepts; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
