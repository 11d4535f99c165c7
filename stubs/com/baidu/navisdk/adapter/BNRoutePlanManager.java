// Stand-in for the Baidu navigation SDK's route planner (the SDK is not served). It records the
// route it is asked to plan and reports it planned on the main thread; it computes no route.
package com.baidu.navisdk.adapter;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BNRoutePlanManager {
    private static final BNRoutePlanManager INSTANCE = new BNRoutePlanManager();
    private List<BNRoutePlanNode> plannedRoute;

    public static BNRoutePlanManager getInstance() {
        return INSTANCE;
    }

    public void routePlan(List<BNRoutePlanNode> nodes, RoutePlanListener listener) {
        plannedRoute = new ArrayList<>(nodes);
        new Handler(Looper.getMainLooper()).post(listener::onRoutePlanned);
    }

    public List<BNRoutePlanNode> getPlannedRoute() {
        return plannedRoute;
    }

    public interface RoutePlanListener {
        void onRoutePlanned();
    }
}
