package cluster;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * A point the cluster manager puts on the map.
 */
public interface ClusterItem {

	LatLng getPosition();

	/** The marker drawn for the point when it stands alone. */
	BitmapDescriptor getBitmapDescriptor();

	/** The point's place in the list it was made from. */
	int getIndex();
}
