package com.belrerel.store.common.util;

import java.util.List;

public class ListUtils {

	/** The items joined by ";", the separator the app splits server lists with. */
	public static String join(List<String> items) {
		return items == null ? "" : String.join(";", items);
	}

}
