/*
 * Binds message maps to reusable rows showing the sender's masked phone, an avatar, the message
 * text, a time and a reminder marker. For each row it prefers the answer fields an_content and
 * an_time over content and addtime. The marker shows only when there is no answer. Rows reuse a
 * MessageViewHolder kept in the view's tag. The reply label gets a MessageItemClickListener that
 * opens the details screen, and the row body gets a no-op listener.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.DataMap;
import app.navigation.ViewUtils;
import com.belrerel.store.common.util.DateUtils;
import com.belrerel.store238.R;
import image.ImageLoader;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {

	Context context;
	ArrayList<DataMap<String, Object>> items;
	private LayoutInflater inflater = null;
	/**
	 * Passed on as the uid extra when a reply label opens the details screen; platform is passed
	 * the same way.
	 */
	String uid;
	String platform;
	
	public MessageListAdapter(Context _context,
			ArrayList<DataMap<String, Object>> _items,String _uid,String _platform) {
		this.context = _context;
		this.items = _items;
		this.uid = _uid;
		this.platform = _platform;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder mHolder;
		if (convertView == null) {
			mHolder = new MessageViewHolder();
			convertView = inflater.inflate(R.layout.shopkeeper_messagebox_listview_item, null);
			mHolder.theLayout=(LinearLayout)convertView.findViewById(R.id.the_layout);
			mHolder.headImage = (ImageView) convertView
					.findViewById(R.id.head_image);
			mHolder.theTime = (TextView) convertView
					.findViewById(R.id.the_time);
			mHolder.theName = (TextView) convertView
					.findViewById(R.id.the_name);
			mHolder.theContent = (TextView) convertView
					.findViewById(R.id.the_content);
			mHolder.theReply = (TextView) convertView
					.findViewById(R.id.the_reply);	
			mHolder.theRemind=(TextView)convertView.findViewById(R.id.the_remind);
			convertView.setTag(mHolder);
		} else {
			mHolder = (MessageViewHolder) convertView.getTag();
		}

		// Reset first because a recycled row may still show the marker from its previous item.
		mHolder.theRemind.setVisibility(View.GONE);
		if (items == null || items.size() == 0)
			return convertView;
		
		String aname="";
		if (items.get(position).get("phone") != null
				&& !items.get(position).get("phone").equals("")) {
			// The raw phone is kept in aname and handed to the reply listener. Only the displayed
			// text is masked, by ViewUtils.maskPhone.
			aname=items.get(position).get("phone").toString();
			mHolder.theName.setText(ViewUtils.maskPhone(aname));
			
		}else
		{
			mHolder.theName.setText("");
		}
		
		String aimageUrl = "";
		if (items.get(position).get("logo") != null
				&& !items.get(position).get("logo").equals("")) {
			aimageUrl = items.get(position).get("logo").toString();
			ImageLoader.load(aimageUrl,mHolder.headImage,ImageView.ScaleType.FIT_CENTER);
		}else
		{     
			// Rows without a logo get a bundled default drawable in place of a loaded image, so a
			// recycled row does not keep another sender's avatar.
			mHolder.headImage.setImageResource(R.drawable.grzx_tx);
		}
		
		
		String aContent="";
		if (items.get(position).get("content") != null
				&& !items.get(position).get("content").equals("")) {
			aContent=items.get(position).get("content").toString();
		}
		
		String an_content="";
		if (items.get(position).get("an_content") != null
				&& !items.get(position).get("an_content").equals("")) {
			an_content=items.get(position).get("an_content").toString();
			mHolder.theRemind.setVisibility(View.GONE);
		}else
		{
			// The marker is visible exactly when an_content is missing or empty.
			mHolder.theRemind.setVisibility(View.VISIBLE);
		}

		// Example: content "hi" with an_content "ok" shows "ok"; with no an_content the row shows
		// "hi".
		String content="";
		if(an_content!=null&&!an_content.equals(""))
		{
			content=an_content;
		}else
		{
			content=aContent;
		}
		mHolder.theContent.setText(content);
		
		String addtime="";
		
		// The literal "0" is treated like an empty time.
		if (items.get(position).get("addtime") != null
				&& !items.get(position).get("addtime").equals("")&&!items.get(position).get("addtime").equals("0")) {
			addtime=items.get(position).get("addtime").toString();
		}
		
		// an_time replaces addtime only when an answer exists and its time is neither empty nor
		// "0". Otherwise the original addtime, which may be empty, is formatted.
		if (an_content!=null&&!an_content.equals("")&&items.get(position).get("an_time") != null
				&& !items.get(position).get("an_time").equals("")&&!items.get(position).get("an_time").equals("0")) {
			
			addtime=items.get(position).get("an_time").toString();
		}
		
		mHolder.theTime
				.setText(DateUtils.formatTime(addtime));
		
		mHolder.theLayout.setOnClickListener(new MessageEmptyClickListener(this));
		
		// aname, the unmasked phone or an empty string, travels to the details screen as the name
		// extra.
		mHolder.theReply.setOnClickListener(new MessageItemClickListener(this,position,aname));
		return convertView;
	}

	public static class MessageViewHolder {
		public LinearLayout theLayout;
		public ImageView headImage;
		public TextView theTime, theName,theContent, theReply,theRemind;
	}


}
