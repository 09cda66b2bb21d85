/*
 * Handles a tap on one banner picture. It plays a press-scale on that picture's view, reads the
 * advList entry at the same position, and passes its jump type and link to
 * NavigationHelper.openByType. When advList is null or empty, the tap only animates.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.navigation.NavigationHelper;
import app.navigation.ViewUtils;

class PictureClickListener implements View.OnClickListener {
    final ColumnViewPictures.PicturePagerAdapter owner;
    private final int position;
    PictureClickListener(ColumnViewPictures.PicturePagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
		ViewUtils.bounceScale(owner.views.get(position), 0.98f);
		if (owner.pictures.advList!=null&&owner.pictures.advList.size()!=0) {
			int advtype = 0;
			if (owner.pictures.advList.get(position).get("adjump")!=null && !owner.pictures.advList.get(position).get("adjump").equals("")) {
				// adjump is parsed as a float and truncated, so "3.0" gives type 3. A missing or
				// empty value leaves the type at 0.
				advtype = (int)Float.parseFloat(owner.pictures.advList.get(position).get("adjump").toString());
			}
 			String link = "";
			if (owner.pictures.advList.get(position).get("link")!=null&& !owner.pictures.advList.get(position).get("link").equals("")) {
				link = owner.pictures.advList.get(position).get("link").toString();
			}
			NavigationHelper.openByType(owner.pictures.context, advtype, link);
		}
    }
}
