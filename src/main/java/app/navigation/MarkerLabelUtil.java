package app.navigation;

/**
 * The label of the i-th branch, shown on its map marker and on its page tab: "A" to "Z", then
 * "AA", "AB" and on, as spreadsheet columns are named.
 */
public class MarkerLabelUtil {

	public static String getLabel(int index) {
		StringBuilder label = new StringBuilder();
		for (int n = index + 1; n > 0; n = (n - 1) / 26) {
			label.insert(0, (char) ('A' + (n - 1) % 26));
		}
		return label.toString();
	}
}
