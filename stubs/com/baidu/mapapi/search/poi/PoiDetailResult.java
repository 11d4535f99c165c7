// Stand-in for the Baidu map SDK's PoiDetailResult. The stand-in's POI search only answers nearby searches,
// so this result is never delivered.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
