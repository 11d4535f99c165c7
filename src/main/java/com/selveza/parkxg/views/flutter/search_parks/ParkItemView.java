/*
 * Builds one row of the park search list from a park map: name, free/total berths, price and unit,
 * coupon badge, up to four service icons and a distance label. Maps holding a "baidu" key get
 * placeholder berth text and no price. Every field is filled inside one try block, so the first
 * bad value stops filling and leaves later labels unchanged. The nav button calls
 * _interface.startNav with whatever data holds at click time, so the owner must set _interface and
 * call setData before clicks matter. Only the first two constructors inflate the layout and wire
 * that button.
 */
package com.selveza.parkxg.views.flutter.search_parks;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.selveza.parkxg.R;
import com.selveza.parkxg.location.LocationManager;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ParkItemView extends RelativeLayout {

    /**
     * Park map from the last setData call; passed to startNav.
     */
    public HashMap data;

    /**
     * Set by the owner; while null, nav button taps do nothing.
     */
    public ParkItemOptionsInterface _interface;

    private HashMap _destination;

    public ParkItemView(Context context) {
        super(context);
        inflate(context, R.layout.search_park_list_item,this);
        setNav();
    }
    public ParkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.search_park_list_item,this);
        // Views built from XML also hide the select_view_line view.
        findViewById(R.id.select_view_line).setVisibility(GONE);
        setNav();
    }

    /**
     * No layout and no nav listener here, so setData's lookups return null and the first setText
     * throws, which setData catches.
     */
    public ParkItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ParkItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * park is the park map shown by this row; pageParams is the shared context holding "_dest_"
     * and "type". Any missing field or wrong type is caught below, which leaves the row partly
     * filled.
     */
    public void setData(HashMap park, HashMap pageParams){
        this.data = park;
        // A missing "_dest_" leaves _destination null, so only the user-distance rule below
        // applies.
        setDestination((HashMap) pageParams.get("_dest_"));
        try{
            TextView text = findViewById(R.id.item_park_name);
            text.setText((String) (park.get("name")));
            TextView price = findViewById(R.id.item_price_label);
            TextView numberOfBerth = findViewById(R.id.item_park_number_of_berth);
            TextView unitLabel = findViewById(R.id.item_unit_label);
            ImageView couponImageView = findViewById(R.id.coupon_image_view);

            // Hidden by default; shown only for parkxg results whose isGetCoupon is "1".
            couponImageView.setVisibility(GONE);

            // baidu map result
            if(park.get("baidu") != null){
                numberOfBerth.setText("泊位: 0/0");
                price.setText("");
                unitLabel.setText("");
            }
            // parkxg result
            else {
                // isGetCoupon must be a String; a missing value throws here and the catch skips
                // the rest of the row.
                if(((String)(park.get("isGetCoupon"))).equals("1")){
                    couponImageView.setVisibility(VISIBLE);
                }

                // With freeSpaceNum 3 and parkingSpaceNumber 20 this reads "泊位: 3/20"; missing
                // values print as "null".
                numberOfBerth.setText("泊位: " + park.get("freeSpaceNum") + "/" + park.get("parkingSpaceNumber"));
                String priceValue = (String)(park.get("price"));
                price.setText(priceValue);
                //setUnit
                unitLabel.setText("元/" + park.get("unitPrice"));
                unitLabel.setVisibility(VISIBLE);

                // INVISIBLE rather than GONE, so the unit still holds its space.
                if(priceValue.equals("当前免费"))unitLabel.setVisibility(INVISIBLE);

                ImageView imageView1 = findViewById(R.id.item_service_tip_1);
                ImageView imageView2 = findViewById(R.id.item_service_tip_2);
                ImageView imageView3 = findViewById(R.id.item_service_tip_3);
                ImageView imageView4 = findViewById(R.id.item_service_tip_4);

                // All four icons are cleared first so a park with fewer services shows no
                // leftovers.
                imageView1.setVisibility(GONE);
                imageView2.setVisibility(GONE);
                imageView3.setVisibility(GONE);
                imageView4.setVisibility(GONE);

                String additionalServices = (String) park.get("additionalServices");

                if(additionalServices != null && additionalServices.length() > 0){
                    // Ids map to icon slots by position: index 0 to 2 use slots 1 to 3, and index
                    // 3 or later all land in slot 4, so the last such id wins. For "1,2" slot 1
                    // shows charging and slot 2 car wash.
                    String[] ids = additionalServices.split(",");
                    for(int i = 0; i < ids.length; i++){
                        String id = ids[i];
                        ImageView iv;

                        switch (i){
                            case 0:
                                iv = findViewById(R.id.item_service_tip_1);
                                break;
                            case 1:
                                iv = findViewById(R.id.item_service_tip_2);
                                break;
                            case 2:
                                iv = findViewById(R.id.item_service_tip_3);
                                break;
                            default:
                                iv = findViewById(R.id.item_service_tip_4);
                                break;
                        }
                        iv.setVisibility(VISIBLE);
                        iv.setImageResource(getImage(id));
                    }
                }
            }

            TextView disLabel = findViewById(R.id._map_list_item_dis_);
            // The user distance appears only when a location is known and pageParams has "type".
            // distance is parsed through toString, so a number or numeric string both work.
            if(LocationManager.getInstance().getUserLocation() != null && pageParams.get("type") != null){
                double distance = Double.valueOf(park.get("distance").toString());
                // From 1000 m up the value is shown in km with two decimals: 1534 gives "1.53km".
                // Below that the cast truncates, so 999.9 shows "999m".
                if(distance >= 1000){
                    double kilometres = distance / 1000;
                    DecimalFormat df = new DecimalFormat("#.00");
                    disLabel.setText("距我: " + df.format(kilometres) + "km");
                }
                else {
                    disLabel.setText("距我: " + (int)distance + "m");
                }

            }
            else {
                disLabel.setText("");
            }

            // A destination overrides the label set above, using the same "distance" field.
            if(_destination != null){
                double distance = Double.valueOf(park.get("distance").toString());
                if(distance >= 1000){
                    double kilometres = distance / 1000;
                    DecimalFormat df = new DecimalFormat("#.00");
                    disLabel.setText("距目的地: " + df.format(kilometres) + "km");
                }
                else {
                    disLabel.setText("距目的地: " + (int)distance + "m");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Integer.parseInt throws on a non-numeric id such as " 2", which setData's catch absorbs. Ids
     * 1, 2 and 3 give charging, car wash and food; any other number gives the toilet icon.
     */
    private int getImage(String id){
        switch (Integer.parseInt(id)){
            case 1:
                return R.mipmap.parkingspace_icon_charging3x;
            case 2:
                return R.mipmap.parkingspace_icon_carwash3x;
                case 3:
                return R.mipmap.parkingspace_icon_foodandbeverage3x;
                default:
                return R.mipmap.parkingspace_icon_toilet3x;
        }
    }

    private void setDestination(HashMap destination){
        this._destination = destination;
    }

    private void setNav(){
        // Reads _interface and data at click time, so setting them after construction still takes
        // effect.
        this.findViewById(R.id.search_park_item_nav_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(_interface != null){
                    _interface.startNav(data);
                }
            }
        });
    }
}
