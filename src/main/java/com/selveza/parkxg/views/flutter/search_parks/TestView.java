/*
 * Shows test_layout as a Flutter platform view. Only the Context constructor inflates it and sets
 * rootView, which getView returns until dispose clears it. The input connection hooks do nothing.
 */
package com.selveza.parkxg.views.flutter.search_parks;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.selveza.parkxg.R;

import io.flutter.plugin.platform.PlatformView;

public class TestView extends RelativeLayout implements PlatformView {

    private RelativeLayout rootView;

    public TestView(Context context) {
        super(context);
        // inflate with this as root returns the root itself, so rootView is this view and the cast
        // holds.
        rootView = (RelativeLayout)inflate(context, R.layout.test_layout,this);
    }

    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TestView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View getView() {
        // Null for views built by the other constructors or after dispose.
        return this.rootView;
    }

    @Override
    public void dispose() {
        // Drops the reference only; the inflated children stay attached to this view.
        this.rootView = null;
    }

    @Override
    public void onInputConnectionLocked() {

    }

    @Override
    public void onInputConnectionUnlocked() {

    }
}
