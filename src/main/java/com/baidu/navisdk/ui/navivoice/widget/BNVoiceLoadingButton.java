/*
 * A "load more" footer that shows one of four states, each as a text label, with an icon that is
 * visible only while loading. setStatus stores the code and refreshState swaps the label and icon.
 * Clicks report a retry only in the failed state, and the caller must then move the button on with
 * setStatus, since a click does not change the status itself.
 */
package com.baidu.navisdk.ui.navivoice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.util.jar.JarUtils;

public class BNVoiceLoadingButton extends LinearLayout {
    private ImageView iconView;
    private TextView statusText;
    // 0 loading, 1 load failed, 2 no more, 3 will load more
    private int status = 3;
    private LoadFailListener loadFailListener;

    public BNVoiceLoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BNVoiceLoadingButton(Context context) {
        super(context);
        initView();
    }

    public BNVoiceLoadingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The layout is inflated into this view, so the findViewById calls can only follow it.
        JarUtils.inflate(getContext(), R.layout.nsdk_voice_item_loading_layout, this);
        iconView = findViewById(R.id.voice_item_loading_img);
        statusText = findViewById(R.id.voice_item_loading_text);
        // Applies the initial status 3 before the first draw.
        refreshState();
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks in any other status do nothing, and onRetry does not change the status.
                if(status == 1 && loadFailListener != null) {
                    loadFailListener.onRetry();
                }
            }
        });
    }

    private void refreshState() {
        // Codes outside 0 to 3 are stored but leave the label and icon as they were.
        switch(status) {
            case 0:
                showLoading();
                break;
            case 1:
                showLoadFail();
                break;
            case 2:
                showNoMore();
                break;
            case 3:
                showWillLoading();
                break;
            default:
                break;
        }
    }

    public void setLoadFailListener(LoadFailListener loadFailListener) {
        this.loadFailListener = loadFailListener;
    }

    public void setStatus(int status) {
        // Any int is accepted; getStatus returns it unchanged even if no view state matches it.
        this.status = status;
        refreshState();
    }

    public int getStatus() {
        return status;
    }

    private void showLoading() {
        // Only the loading state shows the icon; the other three hide it with GONE, so it takes no
        // space.
        iconView.setVisibility(View.VISIBLE);
        statusText.setText(JarUtils.getResources().getString(
                R.string.nsdk_voice_item_loading_loading));
    }

    private void showLoadFail() {
        iconView.setVisibility(View.GONE);
        statusText.setText(JarUtils.getResources().getString(
                R.string.nsdk_voice_item_loading_fail));
    }

    private void showNoMore() {
        iconView.setVisibility(View.GONE);
        statusText.setText(JarUtils.getResources().getString(
                R.string.nsdk_voice_item_loading_no_more));
    }

    private void showWillLoading() {
        iconView.setVisibility(View.GONE);
        statusText.setText(JarUtils.getResources().getString(
                R.string.nsdk_voice_item_loading_will_loading));
    }

    public interface LoadFailListener {
        void onRetry();
    }

}
