// Stand-in for the app's park server, which is not part of this project: it answers the Dart
// side's park search from a data file, stubs/data/parks.tsv on the classpath or the file that the
// system property "park.data" names (one park a line, tab-separated; # starts a comment).
package parkserver;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import data.DataFile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public class ParkServer {
    /** The parks within distanceKm of the point, nearest first, each with its distance in metres. */
    public static ArrayList<HashMap> searchParks(double latitude, double longitude, double distanceKm) {
        LatLng point = new LatLng(latitude, longitude);
        ArrayList<HashMap> parks = new ArrayList<>();
        for (String[] row : DataFile.rows("park.data", "/data/parks.tsv")) {
            HashMap<String, Object> park = new HashMap<>();
            park.put("id", row[0]);
            park.put("name", row[1]);
            park.put("latitude", Double.parseDouble(row[2]));
            park.put("longitude", Double.parseDouble(row[3]));
            park.put("isGetCoupon", row[4]);
            park.put("parkingSpaceNumber", Integer.parseInt(row[5]));
            park.put("freeSpaceNum", Integer.parseInt(row[6]));
            park.put("price", row[7]);
            park.put("unitPrice", row[8]);
            park.put("additionalServices", row[9]);
            double distance = DistanceUtil.getDistance(point, new LatLng((double) park.get("latitude"), (double) park.get("longitude")));
            park.put("distance", (int) distance);
            if (distance <= distanceKm * 1000) parks.add(park);
        }
        parks.sort(Comparator.comparingInt(park -> (int) park.get("distance")));
        return parks;
    }
}
