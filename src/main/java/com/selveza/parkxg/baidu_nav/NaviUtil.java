/*
 * Plans a two-point drive through the navigation SDK and starts route guidance in the held
 * Activity from the planning callback.
 */
package com.selveza.parkxg.baidu_nav;

import android.app.Activity;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the navigation SDK for an Activity: plans a drive and starts guidance once it is planned.
 */
public class NaviUtil {
    /**
     * Guidance is launched in this Activity.
     */
    private final Activity activity;

    public NaviUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Start and end are the only nodes, in that order. Guidance begins only inside onRoutePlanned,
     * so nothing starts until the SDK reports the plan.
     */
    public void startRoutePlan(BNRoutePlanNode start, BNRoutePlanNode end) {
        List<BNRoutePlanNode> nodes = new ArrayList<>();
        nodes.add(start);
        nodes.add(end);
        BNRoutePlanManager.getInstance().routePlan(nodes, new BNRoutePlanManager.RoutePlanListener() {
            @Override
            public void onRoutePlanned() {
                BNRouteGuideManager.getInstance().startGuide(activity);
            }
        });
    }
}
