/*
 * Shows the signed-in user's saved addresses and lets each one be edited, deleted, set as default
 * or picked. onStart builds a CityDataProvider and calls loadAddressList, which signs a parameter
 * map and runs a ListTask whose result goes to AddressLoadCallback. AddressAdapter renders each
 * row from a DataMap and turns region ids into names through cityProvider. The "from" extra picks
 * the row mode: "0" gives a picker layout with a tick on the row whose aid matches the "aid"
 * extra, and any other value gives the management layout with default checkbox, edit and delete.
 * saveAddress and deleteAddress each sign a map and run a GetTask with their own callback.
 */
package com.belrerel.store.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.common.util.TextFormatter;
import com.belrerel.store.ui.dialog.cityselect.CityDataProvider;
import com.belrerel.store.ui.view.ListViewForScrollView;
import com.belrerel.store238.R;
import api2.ApiUrls;
import api2.ApiClient;
import callback.RequestCallback;
import app.shop.AppState;
import app.ui.dialog.NoTitleDialog;
import app.navigation.ViewUtils;
import app.data.DataMap;
import app.net.GetTask;
import app.net.ListTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 地址管理界面
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener {
	
	// 头部布局
    private RelativeLayout leftReturnLayout;
    private TextView titleView; 

    // 其他
	private String from = "";
	/**
	 * Stays empty unless a non-empty "aid" extra arrives; in picker mode getView compares each
	 * row's aid with it to decide which row shows the tick icon.
	 */
	private String addressId = "";
	
	// 地址列表
    View listLayout; 
    ListViewForScrollView addressList;
    AddressAdapter adapter;    
    
    RelativeLayout noDataLayout; 
    
    // 点击添加地址
    private Button newAddressButton; 
    
    // 拿到省市区数据
    private CityDataProvider cityProvider; 

    
    /**
     * Must run after setContentView in onCreate, since every lookup reads views of
     * public_list_layout. The back control and the add button share this activity as click
     * listener, and onClick tells them apart by view id.
     */
    private void initViews(){        
        listLayout = findViewById(R.id.public_list_layout); 
        leftReturnLayout = (RelativeLayout)findViewById(R.id.left_return_btn);
        titleView = (TextView)findViewById(R.id.title_name);
        
        titleView.setText(getResources().getString(R.string.address_management));
        
        noDataLayout = (RelativeLayout)findViewById(R.id.no_data_layout);
        newAddressButton = (Button)findViewById(R.id.new_address);
        addressList = (ListViewForScrollView)findViewById(R.id.listview);
        newAddressButton.setVisibility(View.VISIBLE);
        
        leftReturnLayout.setOnClickListener(this);
        newAddressButton.setOnClickListener(this);
    }
    
    // 下载地址列表
    @SuppressWarnings("unchecked")
	public void loadAddressList (ViewGroup paramViewGroup){
    	// Builds the request from the user token, the common parameters from ApiClient and the
    	// list interface path, then signs the whole map. Only the signed string reaches the
    	// ListTask, so a key put after SignUtil.sign would not be part of the request. The view
    	// group goes to the task, and the task itself is handed to AddressLoadCallback.
    	HashMap localHashMap = new HashMap();
        localHashMap.put("token", AppState.user.get("token"));
        localHashMap.putAll(ApiClient.buildCommonParams());
        localHashMap.put("interface", ApiUrls.addressListPath);
        String str = SignUtil.sign(localHashMap);
        ListTask localHomepageTask = new ListTask("", this, paramViewGroup, str);
        localHomepageTask.execute(new RequestCallback[] { new AddressLoadCallback(this, localHomepageTask) });
    }
    
    // 删除确认 
    public void showDeleteConfirm (final String addid,final ViewGroup paramViewGroup){
    	// The cancel label sits on the positive button, which closes through CancelDeleteListener.
    	// The confirm label sits on the negative button, whose ConfirmDeleteListener carries the
    	// address id and view group that deleteAddress needs.
    	NoTitleDialog.NoTitleDialogBuilder mBuilder = new NoTitleDialog.NoTitleDialogBuilder(this);
        mBuilder.setMessage(getResources().getString(R.string.sure_delete_address));

        // 取消删除
        mBuilder.setPositiveButton(getResources().getString(R.string.cancel), new CancelDeleteListener(this));

        // 确定删除
        mBuilder.setNegativeButton(getResources().getString(R.string.determine),new ConfirmDeleteListener(this,addid,paramViewGroup));
        
        mBuilder.create().show();
    }
    
    // 保存 设置默认
    @SuppressWarnings("unchecked")
	public void saveAddress(String user,final String addid,final String unname,String phone,String address,int province,int city,int district){
    	// Resends the row's aid, name, phone, street address and region ids against the modify
    	// path, with isdefault fixed at "1". Region ids go in as Integer objects before signing.
    	// The GetTask gets a null view group, unlike in deleteAddress.
    	HashMap localHashMap = new HashMap();
        localHashMap.put("token", AppState.user.get("token"));
        localHashMap.put("aid", addid);
        localHashMap.put("uname", unname);
        localHashMap.put("phone", phone);
        localHashMap.put("address", address);
        localHashMap.put("isdefault", "1");
        localHashMap.put("lon", AppState.cityName);
        localHashMap.put("lat", AppState.cityCode);
        localHashMap.put("province", Integer.valueOf(province));
        localHashMap.put("city", Integer.valueOf(city));
        localHashMap.put("district", Integer.valueOf(district));
        localHashMap.putAll(ApiClient.buildCommonParams());
        localHashMap.put("interface", ApiUrls.modifyAddressPath);
        String str = SignUtil.sign(localHashMap);
        GetTask localHomepageTask = new GetTask("", this, null, str);
        localHomepageTask.execute(new RequestCallback[] { new AddressModifyCallback(this, localHomepageTask) });
    }
    
    // 删除地址
    @SuppressWarnings("unchecked")
	public void deleteAddress(String addid,ViewGroup viewGroup){
		// Sends only the token, the address id and the common parameters against the delete path.
		// The view group passed through from the confirm dialog goes to the GetTask, and
		// AddressDeleteCallback receives the task.
		HashMap localHashMap = new HashMap();
        localHashMap.put("token", AppState.user.get("token"));
        localHashMap.put("aid", addid);
        localHashMap.putAll(ApiClient.buildCommonParams());
        localHashMap.put("interface", ApiUrls.deleteAddressPath);
        String str = SignUtil.sign(localHashMap);
        GetTask localHomepageTask = new GetTask("", this, viewGroup, str);
        localHomepageTask.execute(new RequestCallback[] { new AddressDeleteCallback(this, localHomepageTask) });
    }
    
    // 点击事件
    @Override
    public void onClick(View view){
        // The add button opens AddressEditActivity with "from" set to "0", which selects the add
        // endpoint there rather than modify; the back control only finishes. Each branch first
        // plays ViewUtils.bounceScale on the tapped view, with a stronger shrink (0.85) for the
        // back control.
        switch (view.getId()){
        case R.id.left_return_btn:
    		ViewUtils.bounceScale(leftReturnLayout, 0.85f);
            finish();
            break;
        case R.id.new_address:
    		ViewUtils.bounceScale(newAddressButton, 0.95f);
    		Intent localIntent1 = new Intent(this, AddressEditActivity.class);
		    localIntent1.putExtra("from", "0");
		    startActivity(localIntent1);
		    break;
        default:
			break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_list_layout); 
        
    	//设置系统状态栏的背景色
        StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
        
        // Each extra is taken only when present and non-empty, so a missing or blank value keeps
        // the empty default. This runs before initViews, so from is fixed before any row is
        // inflated.
        if (getIntent().getStringExtra("from") != null && !getIntent().getStringExtra("from").equals("")){
            from = getIntent().getStringExtra("from");
        }
        if (getIntent().getStringExtra("aid") != null && !getIntent().getStringExtra("aid").equals("")){
            addressId = getIntent().getStringExtra("aid");
        }
        
        //设置标题布局及其他控控件
        initViews();        
    }
    
    @Override
    protected void onStart(){
        // Runs on every start, including on coming back from AddressEditActivity, so the list is
        // fetched again after an add or edit. cityProvider is built before loadAddressList so that
        // getView can turn region ids into names; while it is null, rows show only the street
        // address.
        super.onStart();
        this.cityProvider = new CityDataProvider(this, null);
        loadAddressList((ViewGroup) listLayout);
    }
    
    /**
     * 地址列表适配
     */
    class AddressAdapter extends BaseAdapter{
    	
        private LayoutInflater inflater = null;
        /**
         * Rows as received; may be null, in which case getCount reports 0 and getView binds no
         * data.
         */
        ArrayList<DataMap<String, Object>> items;
        Context context;
        final AddressActivity activity = AddressActivity.this;
        
        public AddressAdapter(Context context,ArrayList<DataMap<String, Object>> items){
        	this.context = context;
            this.items = items;
            this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
        public int getCount(){
            if (items != null){
            	return items.size();
            }
            return 0;
        }
        
        @Override
        public Object getItem(int paramInt){
            return items.get(paramInt);
        }
        
        @Override
        public long getItemId(int paramInt){
            return paramInt;
        }
        
        /**
         * Caches row views so a recycled row skips findViewById. Only one set of fields is filled,
         * depending on the layout: deleteView, editView, defaultCheckBox and defaultView for
         * management rows, or defaultIcon, editIcon and contentLayout for picker rows.
         */
        class ViewHolder{
            public TextView addressView;
            public TextView deleteView;
            public TextView defaultView;
            public TextView editView;
            public TextView nameView;
            public TextView phoneView;
            public CheckBox defaultCheckBox;
            public ImageView defaultIcon;
            public ImageView editIcon;
            public RelativeLayout contentLayout;
        }
        
        @Override
        public View getView(int itemId, View convertView, ViewGroup parent){
        	
            // Defaults for a missing or empty key: region ids stay 0, which also suppresses their
            // name lookup, and isdefault stays "0".
            int province = 0;
            int city = 0;
            int district = 0;
            
            String uname = "";
            String phone = "";
            String address = "";
            String isdefault = "0";
            
            ViewHolder holder;            
            View localView = convertView;
            
            // A new row picks its layout from "from". Since from changes only in onCreate, a
            // recycled view always has the layout this branch would choose, so reusing its holder
            // matches.
            if (localView == null){
            	
                holder = new ViewHolder(); 
                if ((from == null) || (!from.equals("0"))){
	                localView = inflater.inflate(R.layout.adress_listview_item, null);
	                holder.deleteView = ((TextView) localView.findViewById(R.id.the_delete));
	                holder.editView = ((TextView) localView.findViewById(R.id.the_edit));
	                holder.defaultCheckBox = ((CheckBox) localView.findViewById(R.id.check_box));
	                holder.defaultView = ((TextView) localView.findViewById(R.id.select_all_text));
                }else{
	                localView = inflater.inflate(R.layout.adress_listview_item2, null);
	                holder.defaultIcon = ((ImageView) localView.findViewById(R.id.image));
	                holder.editIcon = ((ImageView) localView.findViewById(R.id.the_edit));
	                holder.contentLayout = ((RelativeLayout) localView.findViewById(R.id.content_lay));
                }
                holder.nameView = ((TextView) localView.findViewById(R.id.name));
                holder.phoneView = ((TextView) localView.findViewById(R.id.phone));
                holder.addressView = ((TextView) localView.findViewById(R.id.address));
                
                localView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            if (items != null && items.size() != 0) {
            	
            	// Region ids go through Float.parseFloat before the int cast, so a decimal value
            	// also works. For example, a stored 12.0 gives "12.0" from toString, then 12.0f,
            	// then 12. A non-numeric string makes parseFloat throw.
            	if (items.get(itemId).get("province") != null && !items.get(itemId).get("province").equals("")){
            		String str = items.get(itemId).get("province").toString();
                    province = (int) Float.parseFloat(str);

            	}
                if (items.get(itemId).get("city") != null && !items.get(itemId).get("city").equals("")){
            		String str = items.get(itemId).get("city").toString();
            		city = (int) Float.parseFloat(str);

            	}
                if (items.get(itemId).get("district") != null && !items.get(itemId).get("district").equals("")){
            		String str = items.get(itemId).get("district").toString();
            		district = (int) Float.parseFloat(str);

            	}
                
            	// Name and phone are cleared when absent, because a recycled row would otherwise
            	// keep the text of the row it last showed.
            	if (items.get(itemId).get("uname") != null && !items.get(itemId).get("uname").equals("")){
            		uname = items.get(itemId).get("uname").toString();
                    holder.nameView.setText(TextFormatter.format(uname));
            	}else{
            		holder.nameView.setText("");
            	}
            	if (items.get(itemId).get("phone") != null && !items.get(itemId).get("phone").equals("")){
            		phone = items.get(itemId).get("phone").toString();
                    holder.phoneView.setText(TextFormatter.format(phone));
            	}else{
            		holder.phoneView.setText("");
            	}
            	if (items.get(itemId).get("address") != null && !items.get(itemId).get("address").equals("")){
            		address = items.get(itemId).get("address").toString();

            	}
            	 
                // A region name is looked up only for a non-zero id while the provider exists;
                // otherwise it is blank. The address line joins province, city, district and
                // street with no separators, so a district id of 0 gives province + city + street.
                String pronvinceName = (province != 0 && cityProvider != null) ? cityProvider.getAreaName(province) : "";
                String cityName = (city != 0 && cityProvider != null) ? cityProvider.getAreaName(city) : "";
                String districtText = (district != 0 && cityProvider != null) ? cityProvider.getAreaName(district) : "";
                
            	holder.addressView.setText(pronvinceName + cityName + districtText + address);
            	
                // addid stays empty when the row has no aid. The listeners below are created anew
                // on each bind, so they carry this row's values and not those of the row a
                // recycled view showed before.
                String addid = "";
                if (items.get(itemId).get("aid") != null && !items.get(itemId).get("aid").equals("")){
                	addid = items.get(itemId).get("aid").toString();
                }
                // Management rows: the checkbox listener carries the row's values for making it
                // the default. The edit text also gets the isdefault flag worked out below, and
                // delete gets the row position.
                if ((from == null) || (!from.equals("0"))){
		            // defaultAddressFlags is keyed by list position as a string, such as "3". A row's check
		            // state and label change only when its position is present in the map.
		            if ((AppState.defaultAddressFlags != null) && (AppState.defaultAddressFlags.size() != 0) && (AppState.defaultAddressFlags.containsKey(String.valueOf(itemId)))){
		                holder.defaultCheckBox.setChecked(AppState.defaultAddressFlags.get(String.valueOf(itemId)));
		                if (AppState.defaultAddressFlags.get(String.valueOf(itemId))){
		                    holder.defaultView.setText(getResources().getString(R.string.default_address));
		                }else{
		                    holder.defaultView.setText(getResources().getString(R.string.set_default_address));
		                }
		            }
		            // Each default row rendered here overwrites AppState.orderAddress. If
		            // several rows are marked default, the last one bound wins. Only rows the list
		            // actually binds are copied.
		            if (items.get(itemId).get("isdefault") != null && items.get(itemId).get("isdefault").equals("1")){
		                isdefault = "1";
		                AppState.orderAddress = new DataMap<String, Object>();
		                AppState.orderAddress.put("aid", addid);
		                AppState.orderAddress.put("uname", uname);
		                AppState.orderAddress.put("phone", phone);
		                AppState.orderAddress.put("address", address);
		                AppState.orderAddress.put("province", province);
		                AppState.orderAddress.put("city", city);
		                AppState.orderAddress.put("district", district);
		            }
		            holder.defaultCheckBox.setOnClickListener(new AddressDefaultListener(this, addid, uname, phone,address, province, city, district));
		            holder.editView.setOnClickListener(new AddressEditTextListener(this, addid, uname, phone, address, province, city, district, isdefault));
		            holder.deleteView.setOnClickListener(new AddressItemClickListener(this, itemId));
		        }else{
		        	// The tick is hidden first and shown again only for the row whose aid equals
		        	// addressId, so a recycled view never keeps a tick from another row.
		        	holder.defaultIcon.setVisibility(View.GONE);
		        	if((addressId != null)&&(addressId.equals(addid))){
		        		holder.defaultIcon.setVisibility(View.VISIBLE);
		        	}
		            if ((items.get(itemId).get("isdefault") != null)&&(items.get(itemId).get("isdefault").equals("1"))){
		            	isdefault = "1";
		            }
		            // Tapping the row body hands its values to AddressSaveListener, while the edit
		            // icon gets them plus the isdefault flag.
		            holder.editIcon.setOnClickListener(new AddressEditIconListener(this, addid, uname, phone, address, province, city, district, isdefault));
		            holder.contentLayout.setOnClickListener(new AddressSaveListener(this, addid, uname, phone, address, province, city, district));
		        }
		    }
            return localView;
		}
	}
}
