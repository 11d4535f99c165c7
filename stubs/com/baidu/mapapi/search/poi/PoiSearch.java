// Stand-in for the Baidu map SDK's POI search, a server that is not served here. It answers
// nearby searches from a data file: stubs/data/pois.tsv on the classpath, or the file that the
// system property "poi.data" names. Each line holds name, kind, address, latitude and longitude,
// split by tabs; lines starting with # are comments.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import data.DataFile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Releases the searcher: a result still on its way is not delivered. */
    public void destroy() {
        listener = null;
    }

    /** The places whose name or kind holds the keyword within the radius, nearest first, one page. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        // Read and matched on the calling thread at every search; the SDK searches its server in
        // the background.
        for (String[] row : DataFile.rows("poi.data", "/data/pois.tsv")) {
            PoiInfo poi = new PoiInfo();
            poi.name = row[0];
            poi.address = row[2];
            poi.location = new LatLng(Double.parseDouble(row[3]), Double.parseDouble(row[4]));
            boolean matches = row[0].contains(option.keyword) || row[1].contains(option.keyword);
            if (matches && DistanceUtil.getDistance(option.location, poi.location) <= option.radius) {
                found.add(poi);
            }
        }
        found.sort(Comparator.comparingDouble(poi -> DistanceUtil.getDistance(option.location, poi.location)));
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        int to = Math.min(found.size(), from + option.pageCapacity);
        PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }
}
