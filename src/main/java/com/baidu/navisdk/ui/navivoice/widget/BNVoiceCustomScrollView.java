/*
 * A vertical ScrollView that can only scroll between 0 and topHeight and always comes to rest at
 * one end. Touch moves drag the content directly; on release, computeSnapState picks an end from
 * the fling speed or the position, and animateToState runs it on the shared OverScroller, which
 * computeScroll applies frame by frame through the clamping scrollTo. onInterceptTouchEvent
 * records lastY on the down event and takes over upward drags, so setTopHeight must be called
 * first or nothing moves. onScrollChanged reports to the StatusListener whenever the view crosses
 * into or out of the topHeight end.
 */
package com.baidu.navisdk.ui.navivoice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.baidu.navisdk.util.common.LogUtil;

public class BNVoiceCustomScrollView extends ScrollView {
	
	private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    /**
     * Y of the previous event, set on down in onInterceptTouchEvent and on each move; dy is
     * measured from it.
     */
    private float lastY;
    private int topHeight = 0;
    /**
     * Last state sent to the listener, 0 or 1; starting at 0 means no callback is fired while the
     * view rests at 0.
     */
    private int lastState = 0;
	private GestureDetector upDetector;
	private GestureDetector downDetector;
	private boolean isDragging;
	private StatusListener statusListener;

	public BNVoiceCustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BNVoiceCustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		scroller = new OverScroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The tracker is recycled on up and cancel, so it is obtained again here for the next
		// gesture.
		ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        int action = ev.getAction();
        float eventY = ev.getY();
        float dy = eventY - lastY;
        
        if(LogUtil.LOGGABLE) {
			LogUtil.e("BNVoiceCustomScrollView", "onTouchEvent(), action = " + action
					+ "scrollY =" + getScrollY() + "mTopHeight = " + topHeight);
		}
		//滑到底部切往上滑不拦截事件
        if (dy > 0 && getScrollY() == topHeight && action == MotionEvent.ACTION_MOVE) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (!scroller.isFinished()) {
                    // A finger moving again stops any running snap or fling so the drag is not
                    // fought by the animation.
                    scroller.abortAnimation();
                }
                // Start scroll
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
					// Finger moving up gives negative dy and positive scroll; scrollTo clamps the
					// result.
					scrollBy(0, (int) -dy);
                }
                lastY = eventY;
                return true;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                // Velocity in pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                animateToState(computeSnapState((int) velocityTracker.getYVelocity(), getScrollY()));
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                return true;
        	default:
        		break;
        }
		
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Positive velocity (finger moving down) picks 0, negative picks 1; slow releases go to the
	 * nearer end, e.g. topHeight 200: currentY 100 gives 1, 99 gives 0.
	 */
	private int computeSnapState(int velocity, int currentY) {
        int state;
        if (Math.abs(velocity) > minFlingVelocity) {
            if (velocity > 0) {
                state = 0;
            } else {
                state = 1;
            }
        } else {
            if (currentY >= topHeight / 2) {
                state = 1;
            } else {
                state = 0;
            }
        }
        return state;
    }
    
    public void animateToState(int state) {
        // The snap runs on scroller, so a new drag or a cancel can stop it.
        if (state == 0) {
        	//向上滑动
			scroller.startScroll(0, getScrollY(), 0, -getScrollY());
        } else {
        	//向下滑动
        	scroller.startScroll(0, getScrollY(), 0, topHeight - getScrollY());
        }
        // Starts the redraw that drives computeScroll.
        invalidate();
    }
    
    @Override
  	public void fling(int velocityY) {
		if(LogUtil.LOGGABLE) {
			LogUtil.e("BNVoiceCustomScrollView", "fling()");
		}
  		// Bounds the fling to [0, topHeight] so it stops at either end.
  		scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topHeight);
  		invalidate();
  	}

	@Override
	public void computeScroll() {
		// Applies each step of a running snap or fling; scrollTo clamps it.
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidateOnAnimation();
		}
		super.computeScroll();
	}
    
    @Override 
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		int currentState;
		// With topHeight 0, any scroll change reports state 1.
		if (t >= topHeight) {
			currentState = 1;
		} else {
			currentState = 0;
		}
		if (currentState != lastState) {
            lastState = currentState;
            if (statusListener != null) {
				statusListener.onStatusChanged(lastState);
			}
        }
    	super.onScrollChanged(l, t, oldl, oldt);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Resting at topHeight, every event goes to the children and lastY is not updated.
		if(getScrollY() == topHeight) {
			return false;
		}
		if(LogUtil.LOGGABLE) {
			LogUtil.e("BNVoiceCustomScrollView",
					"onInterceptTouchEvent(), ev = " + ev + "scrollY =" + getScrollY());
		}

		if(upDetector==null) {
			upDetector = new GestureDetector(getContext(), new ScrollUpListener());
		}

		if(downDetector==null) {
			downDetector = new GestureDetector(getContext(), new ScrollDownListener());
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				// The detector measures the gesture's moves from this down event.
				upDetector.onTouchEvent(ev);
				return false;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Takes over the gesture only below topHeight and once the detector reports an
				// upward vertical scroll; otherwise control falls through to ScrollView's own
				// interception.
				if(getScrollY() < topHeight && upDetector.onTouchEvent(ev)) {
					return true;
				}
			default:
				break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	class ScrollUpListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// GestureDetector's distanceY is previous minus current Y, so a positive value means
			// the finger moved up.
			return Math.abs(distanceY) > Math.abs(distanceX) && distanceY > 0;
		}
	}

	class ScrollDownListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return Math.abs(distanceY) > Math.abs(distanceX) && distanceY < 0;
		}
	}

	private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }
    
	private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
    @Override
    public void scrollTo(int x, int y) {
    	if(LogUtil.LOGGABLE) {
			LogUtil.e("BNVoiceCustomScrollView", "scrollTo() y = " + y);
		}
    	
    	// Every scroll, including snaps and flings, is clamped to [0, topHeight]; with topHeight 0
    	// the view never scrolls.
    	if(y < 0) {
    		y = 0;
    	}
    	if(y > topHeight) {
    		y = topHeight;
    	}
    	
    	// Skipping unchanged positions avoids extra onScrollChanged calls.
    	if(y != getScrollY()) {
    		super.scrollTo(x, y);
    	}
    }

	/**
	 * 设置可滑动头部高度
	 */
	public void setTopHeight(int topHeight) {
		// The current scroll position is not re-clamped here; the new bound applies from the next
		// scroll.
		this.topHeight = topHeight;
	}

	public void setStatusListener(StatusListener statusListener) {
		this.statusListener = statusListener;
	}

	public interface StatusListener {
		/**
		 * Receives 0 or 1, the same values animateToState accepts.
		 */
		void onStatusChanged(int state);
	}
}
