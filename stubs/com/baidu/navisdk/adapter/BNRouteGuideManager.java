// Stand-in for the Baidu navigation SDK's route guidance (the SDK is not served): "guidance" on
// the planned route is a line in the log that names its two ends.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.util.Log;

import java.util.List;

public class BNRouteGuideManager {
    private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();

    public static BNRouteGuideManager getInstance() {
        return INSTANCE;
    }

    public void startGuide(Activity activity) {
        List<BNRoutePlanNode> route = BNRoutePlanManager.getInstance().getPlannedRoute();
        Log.i("BNRouteGuide", "guidance from " + route.get(0) + " to " + route.get(route.size() - 1));
    }
}
