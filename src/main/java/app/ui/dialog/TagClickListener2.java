/*
 * Handles a tap on tag p in the attribute group at index position of a SkuSelectPopup. A tap in a
 * later group is ignored unless its value is in that group's selectable list. An accepted tap
 * stores the choice, checks it in the adapter and lets TagUtils.updateSelection adjust every
 * following group. Once every group has a selection, the joined values are looked up among the SKU
 * items: a match is applied and, in mode "2", reported to the handler, while no match marks the
 * popup out of stock.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.belrerel.store.ui.view.flowlayout.lib.FlowLayout;
import com.belrerel.store.ui.view.flowlayout.lib.TagFlowLayout;
import com.belrerel.store238.R;

import java.util.List;

import app.tagflow.TagUtils;

class TagClickListener2 implements TagFlowLayout.OnTagClickListener {
	/**
	 * Reset on every tap; true means the tapped value is rejected.
	 */
	boolean isNewSelection;

	TagClickListener2(SkuSelectPopup owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	private final int position;
	final SkuSelectPopup owner;

	@Override
	public boolean onTagClick(View view, int p, FlowLayout parent) {

		isNewSelection = false;

		// Example: if options.getSelected() holds only "XL", tapping "L" sets the flag to true and
		// the tap is dropped. An empty selectable list leaves the flag false, so the tap is
		// accepted.
		if (position > 0) {
			List<String> distinctArray = owner.attributeGroups.get(position).options.getSelected();
			// ignore values that are not selectable with the current choice
			for (int j = 0; j < distinctArray.size(); j++) {
				if (distinctArray.get(j).equals(owner.attributeGroups.get(position).options.getValues().get(p))) {
					isNewSelection = false;
					break;
				} else {
					isNewSelection = true;
				}
			}
		}

		if (!isNewSelection) {

			//Selection
			owner.attributeGroups.get(position).setSelectedIndex(p);
			owner.attributeGroups.get(position).setSelectedValue(
					(String) owner.attributeGroups.get(position).options.getValues().get(p));

			//UI Restore group view selection
			if (owner.attributeGroups.get(position).getAdapter() != null) {
				int selectedIndex = owner.attributeGroups.get(position).getSelectedIndex();
				owner.attributeGroups.get(position).getAdapter().setCheckedPositions(new int[]{selectedIndex});
			}

			// first group: every value stays selectable
			if (position == 0) {

				// The first group is always fully selectable, so its selectable list is refilled
				// with all of its values.
				owner.attributeGroups.get(position).options.selected.clear();
				for (int j = 0; j < owner.attributeGroups.get(position).options.getValues().size(); j++) {
					owner.attributeGroups.get(position).options.selected.add
							((String) owner.attributeGroups.get(position).options.getValues().get(j));
				}
			}

			//Adjust subsequent groups and update all associated group values
			for (int i = position + 1; i < owner.attributeGroups.size(); i++) {
				TagUtils.updateSelection(owner.attributeGroups, owner.skuItems, i);
			}

			//Check if all groups are selected
			boolean selectedAttributeFull = true;
			for (int i = 0; i < owner.attributeGroups.size(); i++) {
				int selectedIndex = owner.attributeGroups.get(i).getSelectedIndex();
				// Any group still at -1 means the selection is incomplete.
				if (selectedIndex == -1) {
					selectedAttributeFull = false;
					break;
				}
			}

			if (selectedAttributeFull) {
				//Combine selected values
				owner.currentSku = TagUtils.joinValues(owner.attributeGroups);

				//Apply the combined data
				boolean find = false;
				for (int i = 0; i < owner.skuItems.size(); i++) {
					String skuItemText = owner.skuItems.get(i).getText();
					// Combinations missing from skuItems are treated as out of stock, which clears
					// hasSelection so cancel and confirm keep the popup open.
					if (skuItemText.equals(owner.currentSku)) {
						find = true;
						break;
					}
				}

				if (find) {
					owner.applySku(owner.currentSku);
					if (owner.buyMode.equals("2")) {

						Message mes = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("pid",owner. productId);
						mes.setData(bundle);
						mes.what = 1;
						owner.handler.sendMessage(mes);
					}

				} else {
					// product selected attributes out of stock
					owner.hasSelection = false;
					owner.confirmButton.setText(owner.context.getResources().getString(R.string.out_of_stock));
					owner.confirmButton.setBackgroundResource(R.color.auxiliary_tone);
				}

			} else {

				// Not all groups are selected
				owner.hasSelection = false;
				owner.confirmButton.setText(owner.context.getResources().getString(R.string.determine));
				owner.confirmButton.setBackgroundResource(R.color.font_color3);

				Toast.makeText(owner.context,
						owner.context.getResources().getString(R.string.please_select_properties),
						Toast.LENGTH_SHORT).show();
			}

			// Both paths return true, reporting the tap as handled.
			return true;
		} else {
			return true;
		}
	}
}
