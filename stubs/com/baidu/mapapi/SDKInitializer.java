// Stand-in for the Baidu map SDK's SDKInitializer (the SDK is not served): keeps the application
// context that the rest of the stand-in reads resources through.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }

    public static Context getContext() {
        return context;
    }
}
