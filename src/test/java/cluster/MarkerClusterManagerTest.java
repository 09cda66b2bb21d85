/*
 * Checks MarkerClusterManager.group, which turns map items into clusters for a zoom level. Near
 * items merge when zoomed out and split when zoomed in. The near pair comes first, in input order,
 * with the far item second, and a cluster stands at the mean of its items' positions.
 */
package cluster;

import static org.junit.Assert.assertEquals;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MarkerClusterManagerTest {

	/**
	 * Builds an item at a fixed position, with the given index and no icon.
	 */
	private static ClusterItem at(final double latitude, final double longitude, final int index) {
		return new ClusterItem() {
			public LatLng getPosition() {
				return new LatLng(latitude, longitude);
			}

			public BitmapDescriptor getBitmapDescriptor() {
				return null;
			}

			public int getIndex() {
				return index;
			}
		};
	}

	// Two shops about 1.1 km apart in the same city, a third about 100 km away.
	private final List<ClusterItem> shops = Arrays.asList(
			at(39.9050, 116.4050, 0), at(39.9150, 116.4050, 1), at(39.9050, 117.5050, 2));

	@Test
	public void nearPointsJoinWhenZoomedOutAndComeApartWhenZoomedIn() {
		List<Cluster<ClusterItem>> cityView = MarkerClusterManager.group(shops, 10);
		assertEquals(2, cityView.size());
		assertEquals(2, cityView.get(0).getSize());
		assertEquals(0, cityView.get(0).getItems().get(0).getIndex());
		assertEquals(1, cityView.get(0).getItems().get(1).getIndex());
		assertEquals(2, cityView.get(1).getItems().get(0).getIndex());

		// At zoom 18 all three items stand alone; at zoom 3 even the far one joins.
		assertEquals(3, MarkerClusterManager.group(shops, 18).size());
		assertEquals(1, MarkerClusterManager.group(shops, 3).size());
	}

	@Test
	public void aClusterStandsAtTheMeanOfItsPoints() {
		Cluster<ClusterItem> pair = MarkerClusterManager.group(shops, 10).get(0);
		// Worked: (39.9050 + 39.9150) / 2 = 39.9100, while the shared longitude stays 116.4050.
		assertEquals(39.9100, pair.getPosition().latitude, 1e-9);
		assertEquals(116.4050, pair.getPosition().longitude, 1e-9);
	}
}
