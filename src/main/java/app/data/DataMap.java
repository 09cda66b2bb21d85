package app.data;

import java.util.LinkedHashMap;

/**
 * A parsed JSON object: SignUtil.fromJson gives one for every object of a reply, at every depth,
 * keeping the keys in the order they came.
 */
public class DataMap<K, V> extends LinkedHashMap<K, V> {

	public DataMap() {
		super();
	}

}
