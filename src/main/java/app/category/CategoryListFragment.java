/*
 * Turns the subtree of the shared AppState.categoryTree at one index into a list of titled
 * sections, each holding a grid of tappable category tiles. newInstance and setIndexAndStyle store
 * index and style both in fields and in the arguments Bundle, which onCreate reads back.
 * onCreateView measures the screen, adds a picture header, then calls buildList, which converts
 * the raw maps into section maps with "title" and "icon" keys, using buildIcons for the tiles.
 * SectionAdapter renders each section and hands its tiles to a GridAdapter, whose clicks go to
 * GridItemClickListener.
 */
package app.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.DataMap;
import image.ImageLoader;
import app.navigation.ViewUtils;
import app.shop.AppState;
import app.shop.CategoryItem;

import com.belrerel.store.ui.view.ColumnViewPictures;
import com.belrerel.store.ui.view.GridViewForScrollView;
import com.belrerel.store.ui.view.LineGridViewForScrollView;
import com.belrerel.store238.R;

import java.util.ArrayList;

/**
 * One page of the category pager. It lists the subcategory sections of the top-level category at
 * index in AppState.categoryTree, and each section shows a grid of tiles. Style 47 uses the line
 * grid; every other style uses the plain grid.
 */
@SuppressLint("InflateParams") 
public class CategoryListFragment extends Fragment
{
   /**
    * Position of this page's top-level entry in AppState.categoryTree; buildList reads
    * categoryTree.get(index) without a range check.
    */
   private int index;
   private Context context;
   /**
    * Style code from the parent fragment: 47 shows the line grid in every section, any other value
    * shows the plain grid.
    */
   private int stylePosition;
   /**
    * Display width in pixels, read in onCreateView and passed only to the header view.
    */
   private int screenWidth;
   private SectionAdapter adapter;
   /**
    * Section maps rebuilt by each buildList call; each holds "title" (a string, possibly "") and
    * "icon" (an ArrayList of CategoryItem, or null when the section has no children).
    */
   private ArrayList<DataMap<String,Object>> items;
	private ListView listView;
	
	/**
	 * Values go into the arguments Bundle rather than only into fields, so onCreate can restore
	 * them when the framework recreates the fragment.
	 */
	public static CategoryListFragment newInstance(int index,int stylePosition)
	{
		CategoryListFragment list=new CategoryListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putInt("stylePosition", stylePosition);
		list.setArguments(bundle);
		
		return list;
	}
	/**
	 * Tile adapter for one section; a null list gives zero tiles. The context field is
	 * package-visible because GridItemClickListener starts activities from it.
	 */
	class GridAdapter extends BaseAdapter
	{
		
		private ArrayList<CategoryItem> items;
		Context context;
		private LayoutInflater inflater = null;
		public GridAdapter(Context context,ArrayList<CategoryItem> items)
		{
			this.context = context;
			this.items = items;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount()
		{
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int pos)
		{
			return items.get(pos);
		}

		@Override
		public long getItemId(int pos)
		{
			return pos;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			GridHolder holder;
			
			// View-holder pattern: findViewById runs only when a tile view is first inflated;
			// recycled views return their cached holder from the tag.
			if(convertView == null)
			{
				holder = new GridHolder();
				// Inflated with a null root, so the parent does not apply the root's layout_
				// attributes; the class-level SuppressLint hides that lint warning.
				convertView = this.inflater.inflate(R.layout.fragment_pro_type_item_gridview, null);
				
				holder.layout =(RelativeLayout)convertView.findViewById(R.id.child_lay);
				holder.icon = (ImageView) convertView.findViewById(R.id.typeicon);
				holder.name = (TextView) convertView.findViewById(R.id.typename);
				convertView.setTag(holder);
			}
			else
			{
				holder = (GridHolder) convertView.getTag();
			}
			
			if(items != null && items.size() > 0){
				CategoryItem item = items.get(position);
				ImageLoader.load(item.getPicture(), holder.icon, ImageView.ScaleType.CENTER_CROP);
				holder.name.setText(item.getName());
				// A new listener is attached on every bind, so a recycled tile opens the item it
				// now shows rather than the one it was created for.
				holder.layout.setOnClickListener(new GridItemClickListener(this,item));
			}
			
			return convertView;
		}
		class GridHolder
		{
			public ImageView icon;
			public TextView  name;
			public RelativeLayout layout;
		}
	}
	 /**
	  * Renders one row per section map; the map's "title" becomes the row header and its "icon"
	  * list fills whichever grid the style selects.
	  */
	 class SectionAdapter extends BaseAdapter
	 {
		 private Context context;
	        private LayoutInflater inflater = null;
	        private ArrayList<DataMap<String,Object>> items;
	        public SectionAdapter(Context context, ArrayList<DataMap<String,Object>> items)
	        {
	            this.context = context;
	            this.items = items;
	            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }
	        @Override
	        public int getCount()
	        {
	            return (items == null || items.size() <= 0) ? 0 : items.size();
	        }
	        @Override
	        public Object getItem(int pos)
	        {
	            return items.get(pos);
	        }
	        @Override
	        public long getItemId(int pos)
	        {
	            return pos;
	        }
	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent)
	        {
	        	SectionHolder holder;
	        	if(convertView == null)
	            {
	            	holder = new SectionHolder();
	                convertView = inflater.inflate(R.layout.fragment_pro_type_item, null);
	                holder.title = (TextView) convertView.findViewById(R.id.toptype);
	       	        holder.gridView = (GridViewForScrollView) convertView.findViewById(R.id.gridview);
	       	        holder.lineGridView = (LineGridViewForScrollView) convertView.findViewById(R.id.linegridview);
	                convertView.setTag(holder);
	            }
	            else
	            {
	                holder = (SectionHolder) convertView.getTag();
	            }
	        	// Visibility is reset on every bind because rows are recycled; without the else
	        	// branch a reused row could keep the grid chosen for another style.
	        	if (stylePosition == 47) {
					holder.lineGridView.setVisibility(View.VISIBLE);
					holder.gridView.setVisibility(View.GONE);
				} else {
					holder.lineGridView.setVisibility(View.GONE);
					holder.gridView.setVisibility(View.VISIBLE);
				}
	        	if(items != null && items.size() != 0) {
	        		// A missing or empty title sets "", which also clears text left over from a
	        		// recycled row.
	        		if(items.get(position).get("title") != null && !items.get(position).get("title").equals("")) {
	        			holder.title.setText(items.get(position).get("title").toString());
	        		} else {
	        			holder.title.setText("");
	        		}

	        	}
	        	// Starts as an empty list, so a section whose "icon" is null or "" falls to the
	        	// branch that hides both grids.
	        	ArrayList<CategoryItem> icon = new ArrayList<CategoryItem>();
	        	if(items != null && items.size() != 0) {
	        		if(items.get(position).get("icon") != null && !items.get(position).get("icon").equals("")){
	        			icon=(ArrayList<CategoryItem>) items.get(position).get("icon");
	        		}
	        	}
	        	
	        	// With no tiles both grids are hidden, overriding the visibility set above;
	        	// otherwise a fresh GridAdapter is created on each bind.
	        	if(icon != null && icon.size() != 0){
					if (stylePosition == 47) {
						holder.lineGridView.setAdapter(new GridAdapter(context,
								icon));
						ViewUtils.setGridViewHeight(holder.lineGridView, 4);
					} else {
						holder.gridView.setAdapter(new GridAdapter(context,
								icon));
						ViewUtils.setGridViewHeight(holder.gridView, 3);
					}
	        	}else{
	        		holder.gridView.setVisibility(View.GONE);
	        		holder.lineGridView.setVisibility(View.GONE);
	        	}
	        	listView.invalidate();
	        	return convertView;
	        }
	        private class SectionHolder
	        {
	            public TextView title;
	            public GridViewForScrollView gridView;
	            public LineGridViewForScrollView lineGridView;
	        }
	 }
	/**
	 * Maps each raw child to a CategoryItem: "classify" becomes the name, "cpic" the picture, "id"
	 * the id, each via toString, and a missing or empty value becomes "". For example
	 * {classify:"Hats", id:12} with no cpic gives name "Hats", picture "", id "12". Null or empty
	 * input returns an empty list, never null.
	 */
	private ArrayList<CategoryItem> buildIcons(ArrayList<DataMap<String,Object>> datas) {
		ArrayList<CategoryItem> data = new ArrayList<CategoryItem>();
		if(datas != null && datas.size()!=0) {
			 for(int i = 0; i < datas.size(); i++) {
				 CategoryItem category = new CategoryItem();
				 if(datas.get(i).get("classify") != null && !datas.get(i).get("classify").equals("")) {
					 category.setName(datas.get(i).get("classify").toString());
				 }
				 else {
					 category.setName("");
				 }
				 if(datas.get(i).get("cpic") != null && !datas.get(i).get("cpic").equals("")) {
					 category.setPicture(datas.get(i).get("cpic").toString());
				 }
				 else {
					 category.setPicture("");
				 }
				 if(datas.get(i).get("id") != null && !datas.get(i).get("id").equals("")) {
					 category.setId(datas.get(i).get("id").toString());
				 }
				 else {
					 category.setId("");
				 }
				 data.add(category);
			 }
			 return data;
		}
		else {
			return data;
		} 
	}
	/**
	 * Builds one section per entry of AppState.categoryTree[index].next. For example,
	 * categoryTree[2].next = [{classify:"Shoes", next:[{classify:"Boots", cpic:"b.png", id:"7"}]}]
	 * gives [{title:"Shoes", icon:[Boots, b.png, 7]}]. index must be within categoryTree, since
	 * get(index) is not range-checked. A fresh adapter is always set, so missing data leaves only
	 * the header.
	 */
	private void buildList()
	{
		ArrayList<DataMap<String,Object>> datas;
		ArrayList<DataMap<String,Object>> items1;
		ArrayList<CategoryItem> icon;
		items = new ArrayList<DataMap<String,Object>>();
		if(AppState.categoryTree != null && !AppState.categoryTree.equals("") && AppState.categoryTree.size() != 0) {
			if(AppState.categoryTree.get(index).get("next") != null && !AppState.categoryTree.get(index).get("next").equals("")) {
				datas = (ArrayList<DataMap<String,Object>>) AppState.categoryTree.get(index).get("next");
				if(datas != null && datas.size() != 0) {
					 for(int i = 0; i < datas.size(); i++) {
						 DataMap<String, Object> item = new DataMap<String, Object>();
						if(datas.get(i).get("classify") != null && !datas.get(i).get("classify").equals("")) {
							item.put("title", datas.get(i).get("classify"));
						}
						else {
							item.put("title", "");
						}
						if(datas.get(i).get("next") != null && !datas.get(i).get("next").equals("")) {
							items1 = (ArrayList<DataMap<String,Object>>) datas.get(i).get("next");
						}
						else {
							items1 = null;
						}
						if(items1 != null && items1.size() != 0) {
							icon = buildIcons(items1);
							item.put("icon", icon);
						}
						else {
							item.put("icon", null);
						}
								
						items.add(item);
					 }
				}
			}
		}
		
		adapter=new SectionAdapter(context,items);
		listView.setAdapter(adapter);
	}
	/**
	 * Keeps fields and arguments in step; the pager calls this for every page it instantiates, so
	 * onCreate reading the Bundle later sees the same position and style.
	 */
	public void setIndexAndStyle(int index,int stpos) {
		this.index = index;
		this.stylePosition = stpos;
		Bundle args = getArguments();
		if (args != null) {
			args.putInt("index", index);
			args.putInt("stylePosition", stpos);
		}
	}
	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		// The stored context is the host activity; onCreateView casts it to Activity to reach the
		// window manager.
		this.context = this.getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, index and stylePosition stay 0.
		Bundle args = getArguments();
		if (args != null) {
			index = args.getInt("index");
			stylePosition = args.getInt("stylePosition");
		}

}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		View view = inflater.inflate(R.layout.fragment_pro_type, null);
		listView = (ListView)view.findViewById(R.id.pro_type_listview);
		ColumnViewPictures columnViewPictures = new ColumnViewPictures(context,null);
		columnViewPictures.bindData(null,screenWidth,4,2);
		// The header is added before buildList calls setAdapter; on older platform versions
		// ListView rejects addHeaderView once an adapter is set.
		listView.addHeaderView(columnViewPictures);
		buildList();
		
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
	
}
