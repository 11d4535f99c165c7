/*
 * Checks two navigation-voice widgets in a plain activity. One is the loading button's text,
 * spinner and retry callback for each status. The other is the custom scroll view's clamping to
 * its top height, its status callbacks and where it snaps after a drag. The drag helper sends a
 * down, three moves and an up with main-looper pauses between them, so the pause length sets the
 * drag's speed. settle then idles a second so any snap animation has ended before the scroll
 * position is read.
 */
package com.selveza.parkxg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.ui.navivoice.widget.BNVoiceCustomScrollView;
import com.baidu.navisdk.ui.navivoice.widget.BNVoiceLoadingButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real draws run the scroll view's snap animation
public class VoiceControlsTest {
    /**
     * One activity per test instance hosts the widgets.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadingButtonShowsEachStatusAndRetriesOnlyWhenFailed() {
        BNVoiceLoadingButton button = new BNVoiceLoadingButton(activity);
        // A one-element array lets the lambda count retries.
        int[] retries = {0};
        button.setLoadFailListener(() -> retries[0]++);
        // Indexed by status: 0 loading, 1 failed, 2 no more, 3 will load.
        int[] texts = {com.baidu.navisdk.R.string.nsdk_voice_item_loading_loading, com.baidu.navisdk.R.string.nsdk_voice_item_loading_fail,
                com.baidu.navisdk.R.string.nsdk_voice_item_loading_no_more, com.baidu.navisdk.R.string.nsdk_voice_item_loading_will_loading};
        // A new button shows the status-3 text before any setStatus.
        assertEquals(activity.getString(texts[3]), statusText(button));
        for (int status = 0; status <= 3; status++) {
            button.setStatus(status);
            assertEquals(activity.getString(texts[status]), statusText(button));
            assertEquals(status == 0 ? View.VISIBLE : View.GONE, button.findViewById(com.baidu.navisdk.R.id.voice_item_loading_img).getVisibility());
            button.performClick();
            // Only a click at status 1 counts, so the count is 0 at status 0 and stays 1 from
            // status 1 on.
            assertEquals(status >= 1 ? 1 : 0, retries[0]);
        }
        // Status 7 is outside 0 to 3, and the text stays that of the last status, 3.
        button.setStatus(7);
        assertEquals("an unknown status keeps the display", activity.getString(texts[3]), statusText(button));
    }

    @Test
    public void scrollViewStaysWithinTopHeightAndSnapsToAnEndAfterADrag() {
        BNVoiceCustomScrollView scrollView = new BNVoiceCustomScrollView(activity, null);
        LinearLayout content = new LinearLayout(activity);
        content.addView(new View(activity), new LinearLayout.LayoutParams(100, 2000));
        scrollView.addView(content);
        // Scrolling is limited to the range 0 through 200.
        scrollView.setTopHeight(200);
        List<Integer> states = new ArrayList<>();
        scrollView.setStatusListener(states::add);
        activity.setContentView(scrollView);
        settle();

        scrollView.scrollTo(0, 500);
        assertEquals(200, scrollView.getScrollY());
        scrollView.scrollTo(0, -10);
        assertEquals(0, scrollView.getScrollY());
        // The listener heard 1 on reaching the top height and 0 on returning to the start.
        assertEquals(List.of(1, 0), states);

        // With 300 ms pauses a 90-pixel drag falls back and a 120-pixel drag snaps to 200, so the
        // slow-drag cut-off lies between the two.
        drag(scrollView, 90, 300);
        assertEquals("a slow short drag falls back", 0, scrollView.getScrollY());
        drag(scrollView, 120, 300);
        assertEquals("a slow long drag goes on", 200, scrollView.getScrollY());
        scrollView.scrollTo(0, 150);
        // With 10 ms pauses even 40 pixels snaps in the drag's direction: down from 150 to 0, then
        // up from 0 to 200.
        drag(scrollView, -40, 10);
        assertEquals("a quick drag goes its way", 0, scrollView.getScrollY());
        drag(scrollView, 40, 10);
        assertEquals(200, scrollView.getScrollY());
    }

    @Test
    public void overATouchableChildOnlyAnUpDragIsTakenOver() {
        BNVoiceCustomScrollView scrollView = new BNVoiceCustomScrollView(activity, null);
        LinearLayout content = new LinearLayout(activity);
        View child = new View(activity);
        // Clickable so the child takes the down event; its listener logs each action and returns
        // false.
        child.setClickable(true);
        List<Integer> childActions = new ArrayList<>();
        child.setOnTouchListener((v, event) -> {
            childActions.add(event.getAction());
            return false;
        });
        content.addView(child, new LinearLayout.LayoutParams(100, 2000));
        scrollView.addView(content);
        scrollView.setTopHeight(200);
        activity.setContentView(scrollView);
        settle();

        // Each gesture is measured from its own down event, not from where the last one ended.
        drag(scrollView, -100, 10);
        drag(scrollView, -100, 10);
        // A downward drag at the start is left to the child, which receives its up.
        assertEquals(MotionEvent.ACTION_UP, (int) childActions.get(childActions.size() - 1));
        assertEquals(0, scrollView.getScrollY());
        drag(scrollView, 120, 300);
        // An upward drag is taken over: the child gets a cancel and the view snaps open to 200.
        assertEquals(MotionEvent.ACTION_CANCEL, (int) childActions.get(childActions.size() - 1));
        assertEquals(200, scrollView.getScrollY());
    }

    /**
     * Moves the finger up (down if negative) by the given pixels in three moves, pausing between
     * them, then lets go.
     */
    private static void drag(View view, float up, long pauseMillis) {
        // All the events share this down time, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        float y = 300;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int step = 1; step <= 3; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pauseMillis));
            // Each move goes a third of the way further, to y minus up times step over 3.
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 50, y - up * step / 3, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pauseMillis));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, y - up, 0));
        // Idles so the snap animation finishes before the caller reads the scroll position.
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String statusText(BNVoiceLoadingButton button) {
        return ((TextView) button.findViewById(com.baidu.navisdk.R.id.voice_item_loading_text)).getText().toString();
    }
}
