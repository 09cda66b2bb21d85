/*
 * Opens a news item from the grid according to its ntype. A value of 6 requests the detail through
 * the adapter, and 10 goes through HomeToHomeActivity.startNewsDetails. Any other value opens
 * NewsDetailsActivity with the nid extra. Nothing happens when nid is null or equal to "".
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import com.belrerel.store.ui.activity.HomeToHomeActivity;
import com.belrerel.store.ui.activity.NewsDetailsActivity;

class NewsItemClickListener implements View.OnClickListener {

  final NewsGridAdapter adapter;
  private final int position;

  NewsItemClickListener(NewsGridAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    ViewUtils.bounceScale(v, 0.98f);
    int ntype = 0;
    if (null != adapter.items.get(position).get("ntype")) {
      // ntype is parsed from its text as a double and truncated, so "6.0" becomes 6; a missing
      // ntype stays 0 and takes the default branch.
      ntype = Double.valueOf(adapter.items.get(position).get("ntype").toString()).intValue();
    }
    if (null != adapter.items.get(position).get("nid") && !adapter.items.get(position).get("nid").equals("")) {
      if (ntype == 6 ) {
        adapter.requestNewsDetail(adapter.context, adapter.items.get(position).get("nid").toString());
      }else if (ntype == 10) {
        HomeToHomeActivity.startNewsDetails(adapter.context, adapter.items.get(position).get("nid").toString());
      } else {
        Intent intent = new Intent(adapter.context, NewsDetailsActivity.class);
        intent.putExtra("nid", adapter.items.get(position).get("nid").toString());
        adapter.context.startActivity(intent);
      }
    }
  }
}
