/*
 * Builds one TextView per option string of a TagOptions for a FlowLayout, picking the layout from
 * whether the string appears in the options' selected list and from the style string.
 * selectPosition resets the adapter's checked positions to at most one entry and asks it to
 * redraw.
 */
package app.tagflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrerel.store.ui.view.flowlayout.lib.BaseTagAdapter;
import com.belrerel.store.ui.view.flowlayout.lib.FlowLayout;
import com.belrerel.store238.R;

import java.util.List;

public class TagAdapter extends BaseTagAdapter<String>
{
	private TextView tagView;
	private String style="";
	private LayoutInflater inflater;

	public TagAdapter(Context context, TagOptions datas,String style)
	{
		super(datas);
		this.style=style;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A position of -1 leaves nothing checked; any other value becomes the single checked
	 * position.
	 */
	public static void selectPosition(TagAdapter adapter,int position) {
		adapter.getCheckedPositions().clear();
		if(position!=-1)
		adapter.setCheckedPositions(new int[]{position});
		adapter.notifyDataChanged();

	}

	@Override
	public View getView(FlowLayout parent, int position, TagOptions datas)
	{
		// Matching is by string equality with values.get(position), so equal option strings share
		// one state, and a null selected list counts as nothing selected.
		boolean isSelected=false;
		List<String> selectedList =datas.selected;
		if(selectedList!=null){
			for (int i = 0; i < selectedList.size(); i++) {
				if(selectedList.get(i).equals(datas.values.get(position))){
					isSelected=true;
					
					break;
				}
			}
			
		}

		// Strings found in selected use one of the two normal layouts, chosen by whether style
		// equals "1"; all others use the checked layout. style must not be null here.
		if(isSelected){
            if(style.equals("1")){
            	tagView = (TextView) inflater.inflate(R.layout.tagflow_popupwindow_tv_normal2,
    					parent, false);
    			tagView.setText(datas.values.get(position));
            }else{
            	tagView = (TextView) inflater.inflate(R.layout.tagflow_popupwindow_tv_normal,
    					parent, false);
    			tagView.setText(datas.values.get(position));
            }			
		

		}else{
			tagView = (TextView) inflater.inflate(R.layout.tagflow_popupwindow_tv_checked,
					parent, false);
			tagView.setText(datas.values.get(position));
		}

		
		return tagView;
	}

}
