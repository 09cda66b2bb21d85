package com.baidu.mapapi.map;

/** Stand-in for the Baidu Map SDK, which can't be had here: a move of the map to a status. */
public class MapStatusUpdate {

	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
