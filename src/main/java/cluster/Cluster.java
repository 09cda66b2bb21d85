package cluster;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Points close enough on the map at the current zoom to be drawn as one marker.
 */
public class Cluster<T extends ClusterItem> {

	private final List<T> items = new ArrayList<T>();

	void add(T item) {
		items.add(item);
	}

	public List<T> getItems() {
		return items;
	}

	public int getSize() {
		return items.size();
	}

	/** The mean of the points' positions. */
	public LatLng getPosition() {
		double latitude = 0;
		double longitude = 0;
		for (T item : items) {
			latitude += item.getPosition().latitude;
			longitude += item.getPosition().longitude;
		}
		return new LatLng(latitude / items.size(), longitude / items.size());
	}
}
