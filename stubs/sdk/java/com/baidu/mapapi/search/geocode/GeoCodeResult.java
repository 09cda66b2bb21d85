package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu search SDK, which can't be had here: a forward geocoding answer. */
public class GeoCodeResult {
}
