/*
 * Binds a chat thread in which each data row may show a message on the left and a reply on the
 * right, each with its own avatar, bubble and optional timestamp. getView first hides every bubble
 * and time, then reveals a side only when its text is present. It then thins out timestamps by
 * comparing the dates from DateUtils.formatDate, first within the row and then against the
 * previous row, so a time shows only where the date changes. Row views are reused through a
 * ViewHolder kept in the view tag.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.DateUtils;
import com.belrerel.store238.R;

import app.data.DataMap;
import image.ImageLoader;
import app.shop.AppState;

import java.util.ArrayList;

/**
 * Chat list where each row holds one pair: a left message (content, addtime, logo) and a right
 * reply (an_content, an_time). The right avatar comes from AppState.user's clogo rather
 * than from the item.
 */
public class MessageDetailsAdapter extends BaseAdapter {

	private ArrayList<DataMap<String,Object>> items;

	private Context context;
	private LayoutInflater inflater = null;

	public static class ViewHolder {
		public TextView rightSendTime;
		public RelativeLayout rightLayout;
		public ImageView rightHead;
		public TextView  rightContent;
		public TextView  leftSendTime;
		public RelativeLayout leftLayout;
		public ImageView leftHead;
		public TextView  leftContent;
	}
	
	public MessageDetailsAdapter(Context context, ArrayList<DataMap<String,Object>> items)
	{
		this.context = context;
		this.items = items;
		inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}

	@Override
	public int getCount() {
		return this.items!=null?this.items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		if (convertView==null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shopkeeper_message_details_listview_item, null);
			viewHolder.rightSendTime = (TextView)convertView.findViewById(R.id.right_sendtime);
			viewHolder.rightLayout = (RelativeLayout)convertView.findViewById(R.id.the_right_layout);
			viewHolder.rightHead = (ImageView)convertView.findViewById(R.id.right_userhead);
			viewHolder.rightContent = (TextView)convertView.findViewById(R.id.right_chatcontent);
			viewHolder.leftSendTime = (TextView)convertView.findViewById(R.id.left_sendtime);
			viewHolder.leftLayout = (RelativeLayout)convertView.findViewById(R.id.the_left_layout);
			viewHolder.leftHead = (ImageView)convertView.findViewById(R.id.left_userhead);
			viewHolder.leftContent = (TextView)convertView.findViewById(R.id.left_chatcontent);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Recycled rows keep earlier visibility, so both bubbles and both times start hidden and
		// each is shown only by a check below.
		viewHolder.rightSendTime.setVisibility(View.GONE);
		viewHolder.rightLayout.setVisibility(View.GONE);
		viewHolder.leftSendTime.setVisibility(View.GONE);
		viewHolder.leftLayout.setVisibility(View.GONE);
		
		if(this.items!=null&&this.items.size()!=0)
		{
			
/*left*/
			
			/*time*/
			String content = "";
			String anContent = ""; 
			String addTime = "";
			String anTime = "";
			
			// An addtime that is empty or "0" counts as no time; addTime then stays empty, which
			// later keeps this side out of the date comparisons.
			if(this.items.get(position).get("addtime")!=null
					&&!this.items.get(position).get("addtime").equals("")
					&&!this.items.get(position).get("addtime").equals("0"))
				{
					addTime = this.items.get(position).get("addtime").toString();
					// The shown text is DateUtils.formatTime of the raw value, while the date
					// checks further down use DateUtils.formatDate of the same value.
					viewHolder.leftSendTime.setText(DateUtils.formatTime(addTime));
					viewHolder.leftSendTime.setVisibility(View.VISIBLE);
				}
			else
				{
					viewHolder.leftSendTime.setVisibility(View.GONE);
				}
			/*head*/
			if(this.items.get(position).get("logo")!=null
					&&!this.items.get(position).get("logo").equals(""))
			{
				ImageLoader.load(this.items.get(position).get("logo").toString(), viewHolder.leftHead, ScaleType.CENTER_CROP);
			}
			else
				{
					// Without a logo the default avatar drawable replaces whatever a recycled row
					// showed.
					viewHolder.leftHead.setImageResource(R.drawable.grzx_tx);
				}
			/*content*/
			if(this.items.get(position).get("content")!=null
					&&!this.items.get(position).get("content").equals(""))
				{
					content = this.items.get(position).get("content").toString();
					viewHolder.leftContent.setText(content);
					viewHolder.leftLayout.setVisibility(View.VISIBLE);
					// A left bubble exists, so its time shows exactly when addTime was accepted
					// above.
					if(addTime!=null&&!addTime.equals(""))
					{	
						viewHolder.leftSendTime.setVisibility(View.VISIBLE);
					}
					else
					{
						viewHolder.leftSendTime.setVisibility(View.GONE);
					}
				}
			else
			{
				// A time without message text is not shown.
				viewHolder.leftLayout.setVisibility(View.GONE);
				viewHolder.leftSendTime.setVisibility(View.GONE);
			}
			
/*right*/
			/*time*/
			
			if(this.items.get(position).get("an_time")!=null
					&&!this.items.get(position).get("an_time").equals("")
					&&!this.items.get(position).get("an_time").equals("0"))
				{
					anTime = this.items.get(position).get("an_time").toString();
					viewHolder.rightSendTime.setText(DateUtils.formatTime(anTime));
					viewHolder.rightSendTime.setVisibility(View.VISIBLE);
				}
			else
				{
					viewHolder.rightSendTime.setVisibility(View.GONE);
				}
			/*head*/
			if(AppState.user!=null&&AppState.user.size()!=0
					&&!AppState.user.equals(""))
			{
				// Falls back to the default avatar when AppState.user is null, empty or has no
				// clogo.
				if(AppState.user.get("clogo")!=null
						&&!AppState.user.get("clogo").equals(""))
				{
					ImageLoader.load(AppState.user.get("clogo"), viewHolder.rightHead, ScaleType.CENTER_CROP);
				}
				else
					{
						viewHolder.rightHead.setImageResource(R.drawable.grzx_tx);
					}
			}else	
			{
				viewHolder.rightHead.setImageResource(R.drawable.grzx_tx);
			}
			/*content*/
			if(this.items.get(position).get("an_content")!=null
					&&!this.items.get(position).get("an_content").equals(""))
				{
					anContent = this.items.get(position).get("an_content").toString();
					viewHolder.rightContent.setText(anContent);
					viewHolder.rightLayout.setVisibility(View.VISIBLE);
					if(anTime!=null&&!anTime.equals(""))
					{	
						viewHolder.rightSendTime.setVisibility(View.VISIBLE);
					}
					else
					{
						viewHolder.rightSendTime.setVisibility(View.GONE);
					}
				}
			else	
			{
				viewHolder.rightLayout.setVisibility(View.GONE);
				viewHolder.rightSendTime.setVisibility(View.GONE);
			}
			/*时间显示校验*/
			String addContentDate = "";
			// Each side's date is computed only when that side has both text and an accepted time,
			// so an empty date string means the side takes no part in the checks below.
			String anContentDate = "";
			if(content!=null&&!content.equals("")																//有左消息
					&&addTime!=null&&!addTime.equals("")) 
				{
					addContentDate = DateUtils.formatDate(addTime);
				}
				
			if(anContent!=null&&!anContent.equals("")															//有右消息
					&&anTime!=null&&!anTime.equals(""))
				{
					anContentDate = DateUtils.formatDate(anTime);
				}
			// With both sides dated, the right time is shown only if its date differs from the
			// left's; the left time keeps the state set above.
			if(!addContentDate.equals("")&&!anContentDate.equals(""))			//本条数据都有消息
				{
					if(!TextUtils.equals(addContentDate, anContentDate))
					{
						viewHolder.rightSendTime.setVisibility(View.VISIBLE);
					}
					else
					{
						viewHolder.rightSendTime.setVisibility(View.GONE);
					}
				}
			
			/*上一条数据有消息,并且与本条数据不同*/
			if(position>0)
			{
				// Compares this row against the previous one, read the same way: a side counts
				// only with text and a time other than empty or "0".
				String upLeftContent = "";
				String upRightContent ="";
				// Missing previous text leaves the string empty, which excludes that side even if
				// it has a time.
				if(this.items.get(position-1).get("content")!=null
						&&!this.items.get(position-1).get("content").equals(""))
				{
					upLeftContent = this.items.get(position-1).get("content").toString();
				}
				if(this.items.get(position-1).get("an_content")!=null
						&&!this.items.get(position-1).get("an_content").equals(""))
				{
					upRightContent = this.items.get(position-1).get("an_content").toString();
				}
				
				String upLeftDate = "";
				String upRightDate = "";
				
				if(upLeftContent!=null&&!upLeftContent.equals("")															//上一项存在左侧消息
						&&this.items.get(position-1).get("addtime")!=null
						&&!this.items.get(position-1).get("addtime").equals("")
						&&!this.items.get(position-1).get("addtime").equals("0"))
				{
					upLeftDate = DateUtils.formatDate(this.items.get(position-1).get("addtime").toString());
				}
				
				if(upRightContent!=null&&!upRightContent.equals("")															//上一项存在右侧消息
						&&this.items.get(position-1).get("an_time")!=null
						&&!this.items.get(position-1).get("an_time").equals("")
						&&!this.items.get(position-1).get("an_time").equals("0"))
				{
					upRightDate = DateUtils.formatDate(this.items.get(position-1).get("an_time").toString());
				}
				

				// The previous row's reply date is compared when present; its left date is used
				// only when the reply is undated.
				if(!upRightDate.equals(""))
				{
					// If this row has a dated left message, only the left time is decided here,
					// shown when its date differs from the previous row's; the right time keeps
					// its same-row result. Example: previous reply on date A, this message on A
					// and this reply on B gives left hidden, right shown.
					if(!addContentDate.equals(""))
					{
						if(!TextUtils.equals(addContentDate, upRightDate))
						{
							viewHolder.leftSendTime.setVisibility(View.VISIBLE);
						}
						else
						{
							viewHolder.leftSendTime.setVisibility(View.GONE);
						}
					}
					else if(!anContentDate.equals(""))
					{

						// With no dated left message, the right time is decided by the same
						// comparison against the previous row's date.
						if(!TextUtils.equals(anContentDate, upRightDate))
						{
							viewHolder.rightSendTime.setVisibility(View.VISIBLE);
						}
						else
						{
							viewHolder.rightSendTime.setVisibility(View.GONE);
						}
					}
				}

				else 
				{
				// Same logic as above, against the previous row's left date.
				if(!upLeftDate.equals(""))
				{
					if(!addContentDate.equals(""))
					{
						if(!TextUtils.equals(addContentDate, upLeftDate))
						{
							viewHolder.leftSendTime.setVisibility(View.VISIBLE);
						}
						else
						{
							viewHolder.leftSendTime.setVisibility(View.GONE);
						}
					}
					else if(!anContentDate.equals(""))
					{
						if(!TextUtils.equals(anContentDate, upLeftDate))
						{
							viewHolder.rightSendTime.setVisibility(View.VISIBLE);
						}
						else
						{
							viewHolder.rightSendTime.setVisibility(View.GONE);
						}
					}
				}
				}
			}
			
		}
			
		// With a null or empty items list the row comes back with both bubbles and both times
		// hidden.
		return convertView;
	}
}
