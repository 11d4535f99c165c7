/*
 * Checks how one park row binds a park map and a page map through setData: name, berths, price and
 * unit, the coupon icon, up to four service icons and the distance label. One row and one page map
 * are reused across several setData calls in a test, so each call has to reset what the previous
 * one showed. Parks come from the harness's park helper. The page map's "type" and "_dest_" keys
 * choose which distance, if any, the row shows, and the shared location singleton supplies the
 * user's fix.
 */
package com.selveza.parkxg;

import static com.selveza.parkxg.AppHarness.LAT;
import static com.selveza.parkxg.AppHarness.app;
import static com.selveza.parkxg.AppHarness.park;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.selveza.parkxg.location.LocationManager;
import com.selveza.parkxg.views.flutter.search_parks.ParkItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ParkItemViewTest {
    private final ParkItemView row = new ParkItemView(app());
    /**
     * Page state passed to every setData; the distance test adds and removes "type" and "_dest_"
     * to switch the distance label.
     */
    private final HashMap<String, Object> page = new HashMap<>();

    @Test
    public void aRowShowsBerthsPriceUnitCouponOrAMapSearchParkAsSuch() {
        row.setData(park("A", LAT, "1", 0), page);
        assertEquals("A停车场", text(R.id.item_park_name));
        assertEquals("泊位: 10/100", text(R.id.item_park_number_of_berth));
        assertEquals("5", text(R.id.item_price_label));
        assertEquals("元/小时", text(R.id.item_unit_label));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_unit_label).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.coupon_image_view).getVisibility());

        // With the price set to the free text, the unit label turns invisible and keeps its space,
        // and the coupon icon is gone; B carries "0" where A carried "1".
        HashMap<String, Object> free = park("B", LAT, "0", 0);
        free.put("price", "当前免费");
        row.setData(free, page);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.item_unit_label).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.coupon_image_view).getVisibility());

        // A map search result carries only the "baidu" flag and a name; its missing berth counts
        // show as 0/0, and price and unit stay empty.
        HashMap<String, Object> poi = new HashMap<>();
        poi.put("baidu", true);
        poi.put("name", "近停车场");
        row.setData(poi, page);
        assertEquals("泊位: 0/0", text(R.id.item_park_number_of_berth));
        assertEquals("", text(R.id.item_price_label));
        assertEquals("", text(R.id.item_unit_label));
    }

    @Test
    public void serviceIconsFillThreeSlotsAndTheRestShareTheFourth() {
        HashMap<String, Object> park = park("A", LAT, "0", 0);
        park.put("additionalServices", "3,1,2,4,1");
        row.setData(park, page);
        assertIcon(R.id.item_service_tip_1, R.mipmap.parkingspace_icon_foodandbeverage3x);
        assertIcon(R.id.item_service_tip_2, R.mipmap.parkingspace_icon_charging3x);
        assertIcon(R.id.item_service_tip_3, R.mipmap.parkingspace_icon_carwash3x);
        // Codes 3, 1 and 2 fill the first three slots; the fourth shows the charging icon of the
        // later code 1, not the toilet icon that code 4 gets on its own below.
        assertIcon(R.id.item_service_tip_4, R.mipmap.parkingspace_icon_charging3x);

        park.put("additionalServices", "4");
        // Reusing the row with one code shows that the slots left over from the five-code list are
        // hidden again.
        row.setData(park, page);
        assertIcon(R.id.item_service_tip_1, R.mipmap.parkingspace_icon_toilet3x);
        assertEquals(View.GONE, row.findViewById(R.id.item_service_tip_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_service_tip_4).getVisibility());
    }

    @Test
    public void distanceIsToTheUserInKmOrMetresOrToTheDestination() {
        HashMap<String, Object> park = park("A", LAT, "0", 1500);
        page.put("type", "location");
        row.setData(park, page);
        // The page asks for distance to the user, but the location singleton has no fix yet, so
        // the label stays empty although the park has 1500 m.
        assertEquals("no fix yet", "", text(R.id._map_list_item_dis_));

        LocationManager.getInstance().setUserLocation(new BDLocation(LAT, AppHarness.LON, 10, "bd09ll", BDLocation.TypeGpsLocation));
        row.setData(park, page);
        // 1500 metres is at least a kilometre, so it shows with two decimals as 1.50km.
        assertEquals("距我: 1.50km", text(R.id._map_list_item_dis_));
        park.put("distance", 999.7);
        row.setData(park, page);
        // 999.7 metres stays below a kilometre and shows in whole metres with the fraction
        // dropped: 999m, not 1000m.
        assertEquals("距我: 999m", text(R.id._map_list_item_dis_));

        page.remove("type");
        row.setData(park, page);
        // Without a "type" the row shows no distance, even with a fix.
        assertEquals("", text(R.id._map_list_item_dis_));

        page.put("type", "location");
        page.put("_dest_", new HashMap<>());
        park.put("distance", 2345);
        row.setData(park, page);
        // Any "_dest_" entry, even an empty map, switches the label to the destination; 2345
        // metres shows as 2.35km.
        assertEquals("距目的地: 2.35km", text(R.id._map_list_item_dis_));
        // The location singleton outlives this test, so the fix is cleared for later tests.
        LocationManager.getInstance().setUserLocation(null);
    }

    private String text(int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    private void assertIcon(int viewId, int mipmap) {
        ImageView icon = row.findViewById(viewId);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Icons are compared by bitmap because an ImageView exposes only its drawable, not the
        // resource id it was set from.
        assertTrue(((BitmapDrawable) icon.getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) row.getResources().getDrawable(mipmap, null)).getBitmap()));
    }
}
