/*
 * Measures ListViewForScrollView and LineGridViewForScrollView using an adapter of plain 50 px
 * views, and checks that each is as tall as all its rows, whatever height it is offered. It
 * records the lines the line grid draws by passing a Canvas whose drawLine only notes each line as
 * vertical or horizontal. The grid is measured and laid out before dispatchDraw so that its cells
 * have positions when the lines are drawn.
 */
package com.belrerel.store.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lists and grids placed in scrolling pages: full height, and the line grid's cell lines. */
@RunWith(RobolectricTestRunner.class)
public class ForScrollViewTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** count cells of 50 px height. */
	private BaseAdapter cells(final int count) {
		return new BaseAdapter() {
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View cell = new View(context);
				// A fixed 50 px height in AbsListView.LayoutParams makes each row's height known
				// without inflating any layout.
				cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 50));
				return cell;
			}
		};
	}

	@Test
	public void aListTakesTheHeightOfAllItsRowsWhateverRoomItIsGiven() {
		ListViewForScrollView list = new ListViewForScrollView(context);
		// A divider height of 0 keeps the expected height at exactly rows × 50.
		list.setDividerHeight(0);
		list.setAdapter(cells(10));

		list.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));

		// 10 rows × 50 px gives 500, even though the spec allowed at most 100.
		assertEquals(500, list.getMeasuredHeight());
	}

	@Test
	public void theLineGridDrawsLinesBetweenCellsOnly() {
		LineGridViewForScrollView grid = new LineGridViewForScrollView(context);
		grid.setNumColumns(3);
		grid.setAdapter(cells(5));
		grid.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		grid.layout(0, 0, 300, grid.getMeasuredHeight());
		// 5 cells in 3 columns make 2 rows, and 2 × 50 gives 100.
		assertEquals(100, grid.getMeasuredHeight());

		final List<String> lines = new ArrayList<String>();
		grid.dispatchDraw(new Canvas() {
			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
				// A line whose x ends are equal is vertical and is noted by its x; any other line
				// is noted by its start y.
				lines.add(startX == stopX ? "right of x " + (int) startX : "below y " + (int) startY);
			}
		});

		// Two rows of 3 and 2 cells, 100 px wide: right of cells 0, 1 and 3, below cells 0, 1, 2.
		List<String> expected = new ArrayList<String>();
		expected.add("right of x 100");
		expected.add("below y 50");
		expected.add("right of x 200");
		expected.add("below y 50");
		expected.add("below y 50");
		expected.add("right of x 100");
		// The order follows the cells, right line before bottom line: cell 0 right and below, cell
		// 1 right and below, cell 2 below only as the last column, cell 3 right only as the last
		// row, and nothing for cell 4.
		assertEquals(expected, lines);
	}
}
