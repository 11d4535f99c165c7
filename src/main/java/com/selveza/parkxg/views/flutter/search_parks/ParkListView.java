/*
 * Lists parks in a ListView that can measure to full content height, report flings at its ends and
 * forward item taps. Only the two-argument constructor creates the gesture detector and registers
 * the view as its own item click handler; onTouchEvent relies on that detector. A fling that meets
 * an end calls ParkingListViewStatusListener with 0 or 1. Taps read the park from
 * SearchForParkingSpaceView.ParkListAdapter, copy the row's distance text into it and forward it
 * only for non-"baidu" parks.
 */
package com.selveza.parkxg.views.flutter.search_parks;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.selveza.parkxg.R;

import java.util.HashMap;

public class ParkListView extends ListView implements GestureDetector.OnGestureListener, AdapterView.OnItemClickListener {

    private GestureDetector detector;

    /**
     * When false, onMeasure asks for every row's height instead of the given height.
     */
    public boolean scrollEnable = true;

    /**
     * Receives tapped non-"baidu" parks with their adapter index; null means taps are dropped.
     */
    public ParkListView.OnItemClickListener onItemClickListener;

    private ParkingListViewStatusListener listener;

    public interface OnItemClickListener{
        void onClick(HashMap data, int index);
    }

    public  interface  ParkingListViewStatusListener{
        void onStatus(int status);
    }

    public ParkListView(Context context) {
        super(context);
    }

    public ParkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context,this);
        setOnItemClickListener(this);
    }

    public ParkListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ParkListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(ParkingListViewStatusListener listener){
        this.listener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(scrollEnable){
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }else{

            // AT_MOST with Integer.MAX_VALUE >> 2 lets the list measure all rows; the shift keeps
            // the size within the 30 bits MeasureSpec leaves beside its two mode bits.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,View.MeasureSpec.AT_MOST));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event for fling detection; the result still comes from
        // ListView's normal handling.
        detector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Direction 0 falls into View's non-negative branch, so this asks whether content remains
        // below. At the bottom with an upward fling (negative velocityY) status 0 is reported; a
        // list too short to scroll reports 0 on any upward fling.
        Boolean isTopScrollable = this.canScrollVertically(0);
        if(!isTopScrollable && velocityY < 0){
            if(listener != null)this.listener.onStatus(0);
        }

        // -1 asks whether content remains above; at the top with a downward fling status 1 is
        // reported.
        Boolean isBottomScrollable = this.canScrollVertically(-1);
        if(!isBottomScrollable && velocityY > 0){
            if(listener != null)this.listener.onStatus(1);
        }

        // Returning false leaves the fling to ListView's own scrolling.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

        try {
            // Any adapter other than ParkListAdapter throws ClassCastException here, which the
            // catch prints, so no callback runs.
            HashMap park = ((SearchForParkingSpaceView.ParkListAdapter)this.getAdapter()).getList().get(index);
            // Writes the row's displayed distance text into the adapter's own park map under
            // "disString", so the listener gets the label the user saw.
            park.put("disString", ((TextView)view.findViewById(R.id._map_list_item_dis_)).getText().toString());
            if(park.get("baidu") == null)
            {
                if(onItemClickListener != null)this.onItemClickListener.onClick(park, index);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
