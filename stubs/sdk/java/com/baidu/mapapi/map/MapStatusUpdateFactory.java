package com.baidu.mapapi.map;

/** Stand-in for the Baidu Map SDK, which can't be had here: makes map moves. */
public class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
