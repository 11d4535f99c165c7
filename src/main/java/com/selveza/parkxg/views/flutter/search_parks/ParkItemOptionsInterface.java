/*
 * Callbacks a park row sends with its park map.
 */
package com.selveza.parkxg.views.flutter.search_parks;

import java.util.HashMap;

public interface ParkItemOptionsInterface {
    public void startNav(HashMap data);

    public void click(HashMap data);
}
