/*
 * Checks that MarkerLabelUtil.getLabel turns a zero-based index into letters like spreadsheet
 * columns, rolling from Z to AA at 26 and from ZZ to AAA at 702.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MarkerLabelUtilTest {

	@Test
	public void branchesAreLabelledLikeSpreadsheetColumns() {
		assertEquals("A", MarkerLabelUtil.getLabel(0));
		assertEquals("B", MarkerLabelUtil.getLabel(1));
		assertEquals("Z", MarkerLabelUtil.getLabel(25));
		assertEquals("AA", MarkerLabelUtil.getLabel(26));
		assertEquals("AZ", MarkerLabelUtil.getLabel(51));
		assertEquals("BA", MarkerLabelUtil.getLabel(52));
		// 701 = 26 + 26 × 26 − 1, the last two-letter label.
		assertEquals("ZZ", MarkerLabelUtil.getLabel(701));
		assertEquals("AAA", MarkerLabelUtil.getLabel(702));
	}
}
