package cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws a set of points on the map, joining points that lie in the same square of the map into
 * one marker with their count. The squares shrink as the map zooms in, so clusters come apart.
 * Each time the map stops moving the markers are drawn anew for the new zoom.
 */
public class MarkerClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
		BaiduMap.OnMarkerClickListener {

	public interface ClusterClickListener<T extends ClusterItem> {
		boolean onClusterClick(Cluster<T> cluster);
	}

	public interface ClusterItemListener<T extends ClusterItem> {
		boolean onClusterItemClick(T item);
	}

	/** Side of a cluster square, in screen points of a 256-point map tile. */
	static final int CLUSTER_SIZE = 100;

	private final Context context;
	private final BaiduMap map;
	private final List<T> items = new ArrayList<T>();
	private final Map<Marker, Cluster<T>> markers = new HashMap<Marker, Cluster<T>>();
	private ClusterClickListener<T> clusterClickListener;
	private ClusterItemListener<T> itemClickListener;

	public MarkerClusterManager(Context context, BaiduMap map) {
		this.context = context;
		this.map = map;
	}

	public void addItems(Collection<T> newItems) {
		items.addAll(newItems);
		cluster();
	}

	/** Told of taps on markers that stand for two or more points. */
	public void setToastListener(ClusterClickListener<T> listener) {
		clusterClickListener = listener;
	}

	/** Told of taps on markers that stand for one point. */
	public void setInfoWindowAdapter(ClusterItemListener<T> listener) {
		itemClickListener = listener;
	}

	/** Redraws the markers for the map's current zoom. */
	public void cluster() {
		for (Marker marker : markers.keySet()) {
			marker.remove();
		}
		markers.clear();
		for (Cluster<T> cluster : group(items, map.getMapStatus().zoom)) {
			BitmapDescriptor icon = cluster.getSize() == 1
					? cluster.getItems().get(0).getBitmapDescriptor()
					: BitmapDescriptorFactory.fromBitmap(countIcon(cluster.getSize()));
			Marker marker = map.addOverlay(new MarkerOptions().position(cluster.getPosition()).icon(icon));
			markers.put(marker, cluster);
		}
	}

	/**
	 * Groups the items by the square of the map they lie in at this zoom, keeping the items'
	 * order. A square spans CLUSTER_SIZE points of a map whose width at zoom z is 256 * 2^z
	 * points for 360 degrees of longitude.
	 */
	static <T extends ClusterItem> List<Cluster<T>> group(Collection<T> items, float zoom) {
		double degrees = CLUSTER_SIZE * 360.0 / (256.0 * Math.pow(2, zoom));
		Map<String, Cluster<T>> squares = new LinkedHashMap<String, Cluster<T>>();
		for (T item : items) {
			String key = (long) Math.floor(item.getPosition().longitude / degrees) + ":"
					+ (long) Math.floor(item.getPosition().latitude / degrees);
			Cluster<T> cluster = squares.get(key);
			if (cluster == null) {
				cluster = new Cluster<T>();
				squares.put(key, cluster);
			}
			cluster.add(item);
		}
		return new ArrayList<Cluster<T>>(squares.values());
	}

	/** A round badge with the count. */
	private Bitmap countIcon(int count) {
		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) (40 * density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xCC2196F3);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(14 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(count), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
		return bitmap;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		cluster();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Cluster<T> cluster = markers.get(marker);
		if (cluster == null) {
			return false;
		}
		if (cluster.getSize() == 1) {
			return itemClickListener != null && itemClickListener.onClusterItemClick(cluster.getItems().get(0));
		}
		return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
	}
}
