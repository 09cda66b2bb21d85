/*
 * Handles a tap on a tag in attribute row index of the dialog Builder. An accepted tap records the
 * choice in that group and its adapter, then has TagUtils.updateSelection recompute each later row
 * in order. Once every row has a choice, it looks for a SKU whose text equals the joined values. A
 * match runs selectSku, which updates price, image and button; no match marks the choice out of
 * stock, and an incomplete choice resets the button and shows a prompt.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.belrerel.store.ui.view.flowlayout.lib.FlowLayout;
import com.belrerel.store.ui.view.flowlayout.lib.TagFlowLayout;
import com.belrerel.store238.R;

import app.tagflow.TagUtils;

import java.util.List;

class TagClickListener implements TagFlowLayout.OnTagClickListener {

	final AttributeDialog.Builder builder;

	private final int index;

	boolean changed;

    TagClickListener(AttributeDialog.Builder builder, int index) {
		this.builder = builder;
		this.index = index;
	}

	@Override
	public boolean onTagClick(View view, int position, FlowLayout parent) {
		// A field reused across taps, so it is reset each time; true means this tap is ignored.
		// With selected values M and L, tapping XL fails both checks and leaves it true, while
		// tapping L is cleared at the second check.
		changed = false;

		// For later groups, a tap is ignored when the group has selected values and the tapped
		// value is not among them. An empty selected list accepts every value. Group 0 always
		// accepts.
		if (index > 0) {
			List<String> selectedValues = builder.attributes.get(index).options.getSelected();
			for (int j = 0; j < selectedValues.size(); j++) {
				if (selectedValues.get(j).equals(builder.attributes.get(index).options.getValues().get(position))) {
					changed = false;
					break;
				} else {
					changed = true;
				}
			}
		}

		if (!changed) {
			// 更新当前选中的SeletedIndex
			builder.attributes.get(index).setSelectedIndex(position);
			builder.attributes.get(index).setSelectedValue(builder.attributes.get(index).options.getValues().get(position));

			// 更新SelectedPositions
			if (null != builder.attributes.get(index).getAdapter()) {
				int seletedPosition = builder.attributes.get(index).getSelectedIndex();
				builder.attributes.get(index).getAdapter().setCheckedPositions(new int[] { seletedPosition });
			}

			if (index == 0) {
				// Row 0's selected list is refilled with all of its values, so after a row-0 tap
				// it matches the full option list.
				builder.attributes.get(index).options.selected.clear();

				for (int i = 0; i < builder.attributes.get(index).options.getValues().size(); i++) {
					builder.attributes.get(index).options.selected.add(builder.attributes.get(index).options.getValues().get(i));
				}
			}

			// 更新SelectedValues
			for (int i = index + 1; i < builder.attributes.size(); i++) {
				TagUtils.updateSelection(builder.attributes, builder.skus, i);
			}

			// 更新SelectedValue
			boolean allChecked = true;
			// A selectedIndex of -1 in any row means the choice is incomplete.
			for (int i = 0; i < builder.attributes.size(); i++) {
				if (builder.attributes.get(i).getSelectedIndex() == -1) {
					allChecked = false;
					break;
				}
			}

			if (allChecked) {
				builder.selectedValue = TagUtils.joinValues(builder.attributes);
				boolean exist = false;
				for (int i = 0; i < builder.skus.size(); i++) {
					if (builder.skus.get(i).getText().equals(builder.selectedValue)) {
						exist = true;
						break;
					}
				}

				if (exist) {
					builder.selectSku(builder.selectedValue);
					// When type equals "2", the pid is also sent right away in a what = 1 message,
					// before the confirm button is tapped.
					if (builder.type.equals("2")) {
						Message msg1 = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("pid", builder.productId);
						msg1.setData(bundle);
						msg1.what = 1;
						builder.handler.sendMessage(msg1);
					}
				} else {
					// Clearing selected makes the confirm button show the prompt toast instead of
					// sending.
					builder.selected = false;
					builder.confirmButton.setText(builder.context.getResources().getString(R.string.out_of_stock));// 無貨
					builder.confirmButton.setBackgroundResource(R.color.auxiliary_tone);
				}
			} else {
				builder.selected = false;
				builder.confirmButton.setText(builder.context.getResources().getString(R.string.determine));// 確定
				builder.confirmButton.setBackgroundResource(R.color.font_color3);
				Toast.makeText(builder.context, builder.context.getResources().getString(R.string.please_select_properties), Toast.LENGTH_SHORT).show();
			}
		}
		// Returns true for every tap, including ignored ones.
		return true;
	}
}
