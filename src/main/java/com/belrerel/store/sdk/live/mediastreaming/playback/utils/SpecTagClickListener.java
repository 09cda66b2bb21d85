/*
 * Handles a tap on one option of a product spec group in the shopping popup. The tap updates that
 * group's TagGroup, and the option lists of all later groups are then recomputed through
 * TagUtils.updateSelection. Once every group has a selection, the joined values are looked up
 * among the SKU TagItems. A match is shown through the owning ShoppingPopupWindow; otherwise the
 * action button is marked out of stock. Each listener is bound to one group index, and the groups
 * and skus lists it holds are changed in place.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.tagflow.TagGroup;
import app.tagflow.TagItem;
import app.tagflow.TagUtils;

import com.belrerel.store.ui.view.flowlayout.lib.FlowLayout;
import com.belrerel.store.ui.view.flowlayout.lib.TagFlowLayout;
import com.belrerel.store238.R;

import java.util.List;

class SpecTagClickListener implements TagFlowLayout.OnTagClickListener {
    private final int groupIndex;
    private final List groups;
    private final List skus;
    private final ImageView imageView;
    private final TextView nameView;
    private final TextView priceView;
    private final TextView originalPriceView;
    private final TextView stockView;
    private final TextView tipView;
    private final Button actionButton;
    /**
     * Set on each click: true when, for a later group, the tapped value is missing from that
     * group's selected list, which makes the tap a no-op.
     */
    boolean isNewSelection;

    SpecTagClickListener(ShoppingPopupWindow owner, int groupIndex, List groups, List skus, ImageView imageView, TextView nameView, TextView priceView, TextView originalPriceView, TextView stockView, TextView tipView, Button actionButton) {
        this.owner = owner;
        this.groupIndex = groupIndex;
        this.groups = groups;
        this.skus = skus;
        this.imageView = imageView;
        this.nameView = nameView;
        this.priceView = priceView;
        this.originalPriceView = originalPriceView;
        this.stockView = stockView;
        this.tipView = tipView;
        this.actionButton = actionButton;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Reset on every click, so group 0, and later groups whose selected list is empty, always
        // accept the tap.
        this.isNewSelection = false;

        // For later groups, the clicked option is only accepted if it is in the group's selectable list
        if (this.groupIndex > 0) {
            List<String> selectedItems = ((TagGroup) this.groups.get(this.groupIndex)).options.getSelected();
            // Ends false on the first match; if nothing matches, the last pass leaves it true,
            // e.g. selected [S, M] with L tapped gives true.
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).equals(((TagGroup) this.groups.get(this.groupIndex)).options.getValues().get(position))) {
                    this.isNewSelection = false;
                    break;
                } else {
                    this.isNewSelection = true;
                }
            }
        }

        if (!this.isNewSelection) {
            ((TagGroup) this.groups.get(this.groupIndex)).setSelectedIndex(position);
            ((TagGroup) this.groups.get(this.groupIndex)).setSelectedValue(((TagGroup) this.groups.get(this.groupIndex)).options.getValues().get(position));

            // The adapter may be absent; when present, its checked positions are replaced by an
            // array holding only the new index.
            if (((TagGroup) this.groups.get(this.groupIndex)).getAdapter() != null) {
                int selectedIndex = ((TagGroup) this.groups.get(this.groupIndex)).getSelectedIndex();
                ((TagGroup) this.groups.get(this.groupIndex)).getAdapter().setCheckedPositions(new int[]{selectedIndex});
            }

            // The refresh loop below starts at groupIndex + 1 and so never touches group 0, so
            // group 0's selected list is rebuilt here to hold every value it offers.
            if (this.groupIndex == 0) {
                ((TagGroup) this.groups.get(this.groupIndex)).options.selected.clear();
                for (int j = 0; j < ((TagGroup) this.groups.get(this.groupIndex)).options.getValues().size(); j++) {
                    ((TagGroup) this.groups.get(this.groupIndex)).options.selected.add(((TagGroup) this.groups.get(this.groupIndex)).options.getValues().get(j));
                }
            }

            // Refresh the available options of every following group
            for (int k = this.groupIndex + 1; k < this.groups.size(); k++) {
                // Groups up to the clicked one keep their state; e.g. a click in group 1 of 3
                // refreshes only group 2.
                TagUtils.updateSelection(this.groups, this.skus, k);
            }

            // A selected index of -1 marks a group with nothing chosen, and one such group is
            // enough to skip the SKU lookup.
            boolean indexValid = true;
            for (int i = 0; i < this.groups.size(); i++) {
                if (((TagGroup) this.groups.get(i)).getSelectedIndex() == -1) {
                    indexValid = false;
                    break;
                }
            }

            if (indexValid) {
                // The joined string must equal a TagItem's text exactly to count as an existing
                // SKU.
                String selectedSku = TagUtils.joinValues(this.groups);
                boolean isSkuMatch = false;
                for (int m = 0; m < this.skus.size(); m++) {
                    if (((TagItem) this.skus.get(m)).getText().equals(selectedSku)) {
                        isSkuMatch = true;
                        break;
                    }
                }

                if (isSkuMatch) {
                    this.owner.showSelectedSku(selectedSku, this.imageView, this.nameView, this.priceView, this.originalPriceView, this.stockView, this.tipView, this.skus, this.actionButton);
                } else {
                    // A complete selection with no matching SKU only changes the button's text and
                    // background; no SKU details are shown.
                    this.actionButton.setText(this.owner.context.getResources().getString(R.string.out_of_stock));
                    this.actionButton.setBackgroundResource(R.color.auxiliary_tone);
                }
                return true;
            } else {
                // An incomplete selection resets the button and shows a short toast asking for the
                // missing properties.
                this.actionButton.setText(this.owner.context.getResources().getString(R.string.determine));
                this.actionButton.setBackgroundResource(R.color.font_color3);
                Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.please_select_properties), Toast.LENGTH_SHORT).show();
                return true;
            }
        } else {
            // Every branch returns true, so each tap counts as handled, including ignored ones.
            return true;
        }
    }

    final ShoppingPopupWindow owner;
}
