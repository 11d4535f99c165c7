/*
 * Builds a bare Activity whose content is a BNVoiceCustomScrollView holding a 200 px view, a 2000
 * px view and a BNVoiceLoadingButton, with the top height set to 200. It steps the button through
 * statuses 0 to 3, printing its text and whether its icon shows, and clicks it each time so the
 * fail listener can report. Then it drags the scroll view quickly and slowly and prints where it
 * comes to rest. drag feeds timed touch events while advancing the paused main looper, and settle
 * lets a second of animation run.
 */
package com.selveza.parkxg.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.navivoice.widget.BNVoiceCustomScrollView;
import com.baidu.navisdk.ui.navivoice.widget.BNVoiceLoadingButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * A screen with the navigation SDK's two voice controls: a scroll view whose header collapses and
 * the load-more button under its list. Prints what each button status shows and where the scroll
 * view settles after a drag.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real draws run the scroll view's snap animation
public class VoiceControlsExample {
    @Test
    public void run() {
        // setup() brings the activity to resumed, so the content view is laid out once the looper
        // idles.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BNVoiceCustomScrollView scrollView = new BNVoiceCustomScrollView(activity, null);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(new View(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
        content.addView(new View(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2000));
        BNVoiceLoadingButton button = new BNVoiceLoadingButton(activity);
        content.addView(button);
        scrollView.addView(content);
        // Equal to the first child's 200 px height.
        scrollView.setTopHeight(200);
        scrollView.setStatusListener(state -> System.out.println("scroll view state " + state));
        button.setLoadFailListener(() -> System.out.println("retry asked"));
        activity.setContentView(scrollView);
        // Lets layout run before any status or touch is applied.
        idle();

        for (int status = 0; status <= 3; status++) {
            button.setStatus(status);
            System.out.println("status " + status + ": " + ((TextView) button.findViewById(R.id.voice_item_loading_text)).getText()
                    + ", icon " + (button.findViewById(R.id.voice_item_loading_img).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
            // Clicking in every status shows which status reaches the fail listener, printed as
            // retry asked.
            button.performClick();
        }

        // From y 400 to 260 with 100 ms pauses: six pauses, so 140 px in about 600 ms.
        drag(scrollView, 400, 260, 100);
        System.out.println("after a quick drag of 140 px up: scrollY " + scrollView.getScrollY());
        // Asks for state 0 directly and gives the animation a second before scrollY is read.
        scrollView.animateToState(0);
        settle();
        System.out.println("header shown again: scrollY " + scrollView.getScrollY());
        // 90 px with 300 ms pauses takes about 1800 ms, far slower than the first drag.
        drag(scrollView, 400, 310, 300);
        System.out.println("after a slow drag of 90 px up: scrollY " + scrollView.getScrollY());
    }

    /** A one-finger drag from fromY to toY in five moves, pausing between them; then the finger is lifted. */
    private static void drag(View view, float fromY, float toY, long pauseMillis) {
        // All events share the down time, and each later event takes the looper's advanced uptime,
        // so the view sees real gaps. Each move covers a fifth of the way: from 400 to 260 they
        // land at 372, 344, 316, 288 and 260.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 5; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pauseMillis));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * step / 5, 0));
        }
        // The lift comes one more pause after the last move, at the final position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pauseMillis));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, toY, 0));
        System.out.println("let go at scrollY " + view.getScrollY());
        settle();
    }

    /**
     * Advances the clock by one second, running any delayed frames such as a snap animation.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Runs the queued tasks without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
