// Stand-in for the Baidu navigation SDK's JarUtils, which reads the SDK's own resources. Here the
// SDK's layouts and strings ship with the app's, so it inflates through the given context and
// answers the resources of the context it last inflated with.
package com.baidu.navisdk.util.jar;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class JarUtils {
    private static Resources resources;

    public static View inflate(Context context, int layoutId, ViewGroup root) {
        resources = context.getResources();
        return LayoutInflater.from(context).inflate(layoutId, root);
    }

    public static Resources getResources() {
        return resources;
    }
}
