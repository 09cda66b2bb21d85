/*
 * Collects a shopkeeper's name, address and introduction, one logo photo and up to two business
 * photos, then uploads the photos and submits the form. A photo comes either from the camera or
 * from a photo selector. Camera capture goes through a permission screen (request 4) and then a
 * capture intent (request 2). After the selector, onRestart copies the shared
 * PhotoSelection.selectedPhotos list into whichever grid imageType points at. Submitting requires
 * four URL fields and an ossClient; when any is missing, tapping submit calls loadSettings again
 * instead. Otherwise the form is validated and ImageUploadTask runs on its own thread.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSS;
import com.belrerel.store.common.util.BitmapLoader;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.sdk.cameratake.CameraHelper;
import com.belrerel.store.sdk.cameratake.CameraPermissions;
import com.belrerel.store.sdk.cameratake.PermissionsActivity;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.GridViewForScrollView;
import com.belrerel.store238.R;
import app.navigation.KeyboardUtil;
import app.navigation.ViewUtils;
import app.ui.dialog.NoTitleDialog;
import app.shop.AppState;
import app.net.GetTask;
import app.net.MapTask;
import api2.ApiClient;
import api2.ApiUrls;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ShopkeeperPerfectInformationActivity extends BaseActivity implements View.OnClickListener {
    
    private RelativeLayout backButton;
    private TextView titleView;
    private EditText applyNameEdit, addressEdit, introEdit;
    
    private GridViewForScrollView logoGrid, businessGrid;
    private PictureGridAdapter logoAdapter, businessAdapter;
    Button submitButton;
    private boolean hasError = false;
    CameraHelper cameraHelper;
    PopupWindow popupWindow = null;
    private String photoPath;
    private Uri photoUri;
    /**
     * Decides which grid the next captured or selected photo joins; only BUSINESS_TYPE_VALUE means
     * business, and any other value is treated as logo.
     */
    String imageType = "1"; // 1：logo图片，2：营业图片
    
    ArrayList<PhotoItem> logoList = new ArrayList<PhotoItem>();
    ArrayList<PhotoItem> businessList = new ArrayList<PhotoItem>();
    String applyName = "";
    String address = "";
    String introduction = "";
    String cardFrontUrl = "";
    String cardBackUrl = "";
    String licenseUrl = "";
    String headUrl = "";
    LinearLayout popupLayout;
    View editLayout;
    private TextView pictureSizeText;
    /**
     * onClick ignores the submit button while this is false; uploadImagesAndSubmit sets it back to
     * true when either list is empty.
     */
    boolean canSubmit = true; // true:可以提交 false:不能提交
    ProgressDialog progressDialog = null;
    OSS ossClient;
    
    /**
     * Cleared in onCreate so each new screen starts without URLs left from an earlier one.
     */
    public ArrayList<String> uploadedLogoUrls = new ArrayList<String>();
    public ArrayList<String> uploadedBusinessUrls = new ArrayList<String>();
    
    private static final int LOGO_TYPE = 1, BUSINESS_TYPE = 2;
    private static final String LOGO_TYPE_VALUE = "1", BUSINESS_TYPE_VALUE = "2";
    
    private String shopkeeperType = "";
    
    @SuppressLint("HandlerLeak")
    Handler handler = new PerfectInfoHandler(this);
    
    private void initViews() {
        editLayout = (View) findViewById(R.id.applyjoin_edit_layout);
        backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText(this.getResources().getString(R.string.perfect_information));
        
        submitButton = (Button) findViewById(R.id.the_submit);
        applyNameEdit = (EditText) findViewById(R.id.the_apply_name);
        addressEdit = (EditText) findViewById(R.id.the_business_address);
        introEdit = (EditText) findViewById(R.id.brief_introduction);
        
        pictureSizeText = (TextView) findViewById(R.id.the_picture_size);
        logoGrid = (GridViewForScrollView) findViewById(R.id.apply_logo_gridview);
        businessGrid = (GridViewForScrollView) findViewById(R.id.business_gridview);
        
        logoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        businessGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        // shopkeeperType must already be read from preferences, which onCreate does before calling
        // initViews; type "3" shows a 1024*1024 size hint and every other value shows 120*120.
        if (shopkeeperType.equals("3")) {
            pictureSizeText.setText("（" + this.getResources().getString(R.string.the_picture_size) + "1024*1024" + "）");
        } else {
            pictureSizeText.setText("（" + this.getResources().getString(R.string.the_picture_size) + "120*120" + "）");
        }
        
        // The caps are 1 logo and 2 business photos. refresh() notifies the activity's logoAdapter
        // field rather than its own instance, so the field must be assigned before refresh is
        // called.
        logoAdapter = new PictureGridAdapter(this, logoList, 1, LOGO_TYPE_VALUE);
        logoAdapter.refresh();
        logoGrid.setAdapter(logoAdapter);
        ViewUtils.setGridViewHeight(logoGrid, 4);
        logoGrid.setOnItemClickListener(new ImageTypeOneClickListener(this));
        
        businessAdapter = new PictureGridAdapter(this, businessList, 2, BUSINESS_TYPE_VALUE);
        businessAdapter.refresh();
        businessGrid.setAdapter(businessAdapter);
        ViewUtils.setGridViewHeight(businessGrid, 4);
        businessGrid.setOnItemClickListener(new ImageTypeTwoClickListener(this));
        
        // Watches layout changes on the form container so the keyboard listener can react when the
        // soft keyboard appears or hides.
        editLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
        
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
    /**
     * Request code 4 is matched in onActivityResult, which opens the camera for any result code
     * other than 1.
     */
    final void requestCameraPermission() {
        PermissionsActivity.startForResult(ShopkeeperPerfectInformationActivity.this, 4, CameraPermissions.PERMISSIONS);
    }
    
    final void openCamera() {
        // Kept in a field because addCapturedPhoto needs the same path after the camera activity
        // returns.
        photoPath = CameraPermissions.generatePhotoPath();
        CameraPermissions cameraPermissions = new CameraPermissions();
        File file = cameraPermissions.createFile(photoPath);
        if (Build.VERSION.SDK_INT >= 24) {
            photoUri = FileProvider.getUriForFile(ShopkeeperPerfectInformationActivity.this, "com.belrerel.store238.fileprovider", file);
        } else {
            photoUri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//跳转到 ACTION_IMAGE_CAPTURE
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 2 routes the result to addCapturedPhoto through onActivityResult.
        startActivityForResult(intent, 2);
        
    }
    
    /**
     * Decodes the image at photoUri, scaled down as BitmapLoader does. A null bitmap or any
     * exception drops the capture without notice. A photo beyond the limit (1 logo, 2 business) is
     * discarded.
     */
    private void addCapturedPhoto() {
        try {
            InputStream inputStream = this.getContentResolver().openInputStream(photoUri);
            Bitmap bitmap;
            try {
                // The stream is read from photoUri, while the scaling options are computed from
                // photoPath; both refer to the file the camera wrote.
                bitmap = BitmapFactory.decodeStream(inputStream, null, BitmapLoader.scaledOptions(photoPath));
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            if (bitmap != null) {
                final PhotoItem photoItem = new PhotoItem();
                photoItem.setBitmap(bitmap);
                photoItem.setPath(photoPath);
                
                // The photo is also added to the shared selection because onRestart overwrites the
                // active list from that selection. Without this, the captured photo would be lost
                // the next time the activity restarts.
                if (imageType.equals(BUSINESS_TYPE_VALUE)) {
                    if (businessList.size() < 2) {
                        PhotoSelection.selectedPhotos.add(photoItem);
                        businessList.add(photoItem);
                        businessAdapter.refresh();
                    }
                } else {
                    if (logoList.size() < 1) {
                        PhotoSelection.selectedPhotos.add(photoItem);
                        logoList.add(photoItem);
                        logoAdapter.refresh();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a fresh popup and layout on each call and wires the camera, album and dismiss
     * listeners. The method only configures the popup and does not display it.
     */
    public void showPopupWindow() {
        if (popupWindow != null) {
            popupWindow = null;
        }
        popupWindow = new PopupWindow(ShopkeeperPerfectInformationActivity.this);
        
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
        
        // 处理popWindow 显示内容
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.parent);
        RelativeLayout cameraLayout = (RelativeLayout) view.findViewById(R.id.item_popupwindows_camera);
        RelativeLayout photoLayout = (RelativeLayout) view.findViewById(R.id.item_popupwindows_photo);
        
        Button cameraButton = (Button) view.findViewById(R.id.camera_btn);
        Button photoButton = (Button) view.findViewById(R.id.photo_btn);
        Button cancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        
        popupLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        cameraButton.setText(this.getResources().getString(R.string.camera_picture));
        photoButton.setText(this.getResources().getString(R.string.photo_picture));
        
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The PopupWindow has a background drawable, which lets the focusable popup be dismissed
        // by touches outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        
        cameraLayout.setOnClickListener(new CameraClickListener(this));
        photoLayout.setOnClickListener(new AlbumClickListener(this));
        // Tapping either the surrounding parent area or the cancel button dismisses the popup.
        relativeLayout.setOnClickListener(new PopupDismissListener(this));
        cancelButton.setOnClickListener(new PopupDismissListener(this));
        
    }
    
    /**
     * The logo and business URLs arrive as strings built by the caller. The token comes from
     * AppState.user.
     */
    public void submitInfo(String applyName, String address, String businessIntro, String brandLogoUrls, String businessUrls) {
        HashMap param = new HashMap<>();
        param.put("token", AppState.user.get("token"));
        param.put("name", applyName);
        param.put("address", address);
        param.put("des", businessIntro);
        param.put("logo", brandLogoUrls);
        param.put("compic", businessUrls);
        param.put("type", shopkeeperType);
        
        // Common parameters are merged after the form fields, and "interface" is put last so it
        // overrides any value with that key.
        param.putAll(ApiClient.buildCommonParams());
        param.put("interface", ApiUrls.addBindDataPath);
        // The signature covers the whole map, so every parameter must be added before this line;
        // anything added later would be left out of the signature.
        String signValue = SignUtil.sign(param);
        
        // editLayout is passed as the host view for the request.
        GetTask task = new GetTask("", this, (ViewGroup) editLayout, signValue);
        task.execute(new PerfectInfoSubmitCallback(this, task));
    }
    
    public void uploadImagesAndSubmit(final ArrayList<PhotoItem> logoList, final ArrayList<PhotoItem> businessList) {
        // Both lists must hold at least one photo. Otherwise the method re-enables submit and
        // returns without showing a dialog or starting a thread.
        if (logoList == null || logoList.size() == 0 || businessList == null || businessList.size() == 0) {
            canSubmit = true;
            return;
        }
        
        // 显示一个弹框在里面
        progressDialog = ProgressDialog.show(this, "", this.getResources().getString(R.string.being_sent),
                true);
        
        // The upload runs off the UI thread so network work does not block the screen; the task
        // gets both lists and this activity.
        final Thread imageUploadThread = new Thread(new ImageUploadTask(this, logoList, businessList));
        
        imageUploadThread.start();
        
    }
    
    /**
     * Requests the upload settings using only the common parameters and the interface name. It is
     * called from onCreate and again whenever submit finds the settings incomplete.
     */
    public void loadSettings() {
        HashMap paramMap = new HashMap<>();
        
        paramMap.putAll(ApiClient.buildCommonParams());
        paramMap.put("interface", ApiUrls.getOSSPath);
        
        final String signValue = SignUtil.sign(paramMap);
        
        // Unlike the other requests, no context or host view is passed to MapTask here.
        MapTask task = new MapTask("", null, null, signValue);
        
        task.execute(new OssConfigCallback(this, task));
    }
    
    public void showExitDialog() {
        NoTitleDialog.NoTitleDialogBuilder builder = new NoTitleDialog.NoTitleDialogBuilder(this);
        builder.setMessage(this.getResources().getString(R.string.the_exit_edit));
        // The positive button clears the form state and finishes; the negative button only
        // dismisses.
        builder.setPositiveButton(this.getResources().getString(R.string.the_out),
                new ClearAndFinishListener(this));
        builder.setNegativeButton(this.getResources().getString(R.string.cancel),
                new DismissDialogListener(this));
        builder.create().show();
    }
    
    /**
     * Shows stored photos followed by one add cell until the cap is reached, using the list it was
     * given rather than a copy.
     */
    public class PictureGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<PhotoItem> pictures;
        private int maxCount;
        private String adapterType;
        
        public PictureGridAdapter(Context context, ArrayList<PhotoItem> imageMap, int maxCount, String adapterType) {
            inflater = LayoutInflater.from(context);
            this.pictures = imageMap;
            this.maxCount = maxCount;
            this.adapterType = adapterType;
        }
        
        public void refresh() {
            notifyAdapter();
        }
        
        public void notifyAdapter() {
            if (adapterType.equals(BUSINESS_TYPE_VALUE)) {
                businessAdapter.notifyDataSetChanged();
            } else {
                logoAdapter.notifyDataSetChanged();
            }
        }
        
        @Override
        public int getCount() {
            // For example, with maxCount 2: one photo gives 2 cells (photo plus add cell), and two
            // photos give exactly 2 cells with no add cell. A null list gives a single add cell.
            if (pictures != null) {
                if (pictures.size() == maxCount) {
                    return maxCount;
                } else {
                    return pictures.size() + 1;
                }
            }
            
            return 1;
        }
        
        @Override
        public Object getItem(int position) {
            return null;
        }
        
        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageHolder imageHolder = null;
            if (convertView == null) {
                imageHolder = new ImageHolder();
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                imageHolder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                
                convertView.setTag(imageHolder);
            } else {
                imageHolder = (ImageHolder) convertView.getTag();
            }
            
            imageHolder.image.setVisibility(View.VISIBLE);
            // The cell right after the last photo is the add cell, shown as the placeholder icon.
            if (position == pictures.size()) {
                imageHolder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(),
                        R.drawable.icon_addpic_unfocused));
                
                if (adapterType.equals(BUSINESS_TYPE_VALUE)) {
                    if (position == 2) {
                        imageHolder.image.setVisibility(View.GONE);
                    }
                } else {
                    if (position == 1) {
                        imageHolder.image.setVisibility(View.GONE);
                    }
                }
                
            } else {
                // Positions below the list size show the bitmap held in the PhotoItem.
                imageHolder.image.setImageBitmap(pictures.get(position).getBitmap());
            }
            
            return convertView;
        }
        
        public class ImageHolder {
            public ImageView image;
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean isHandle = false;
        // On ACTION_DOWN the keyboard is hidden when KeyboardUtil judges the touch to be outside
        // the focused view, then the event is dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtil.shouldHideKeyboard(v, event)) {
                KeyboardUtil.hideKeyboard(ShopkeeperPerfectInformationActivity.this, v);
            }
            isHandle = super.dispatchTouchEvent(event);
        } else {
            // Other actions follow the same path as Activity's default: the window first, then
            // onTouchEvent if the window does not consume the event.
            isHandle = getWindow().superDispatchTouchEvent(event) ? true : onTouchEvent(event);
        }
        return isHandle;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
        case 2:
            if (resultCode == RESULT_OK) {
                addCapturedPhoto();
            }
            break;
        
        case 4:
            // The permission screen's result is checked against 1; any other code continues
            // straight to the camera.
            if (resultCode != 1) {
                openCamera();
            }
            break;
        }
        
    }
    
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
        case R.id.left_return_btn:
            ViewUtils.bounceScale(backButton, 0.75f);
            showExitDialog();
            break;
        
        case R.id.the_submit:
            ViewUtils.bounceScale(submitButton, 0.97f);
            if (canSubmit) {
                hasError = false;
                // All four URLs and the OSS client must be present before the form is checked. If
                // any is missing, the tap only reloads the settings, and the user has to tap
                // submit again.
                if (!cardFrontUrl.equals("") && !cardBackUrl.equals("") && !licenseUrl.equals("")
                        && !headUrl.equals("") && ossClient != null) {
                    applyName = applyNameEdit.getText().toString();
                    address = addressEdit.getText().toString();
                    introduction = introEdit.getText().toString();
                    // The !hasError guards stop the checks at the first failure, so only one toast
                    // appears. For example, with both name and address empty, only the name
                    // message is shown.
                    if (!hasError && applyName.length() == 0) {
                        Toast.makeText(this,
                                this.getResources().getString(R.string.the_apply_name_cant_be_empty),
                                Toast.LENGTH_SHORT).show();
                        hasError = true;
                    }
                    if (!hasError && address.length() == 0) {
                        Toast.makeText(this,
                                this.getResources().getString(R.string.address_cant_be_empty),
                                Toast.LENGTH_SHORT).show();
                        hasError = true;
                    }
                    if (!hasError && introduction.length() == 0) {
                        Toast.makeText(this,
                                this.getResources().getString(R.string.brief_introduction_cant_be_empty),
                                Toast.LENGTH_SHORT).show();
                        hasError = true;
                    }
                    
                    if (!hasError && (logoList == null || logoList.size() == 0)) {
                        Toast.makeText(this,
                                this.getResources().getString(R.string.the_apply_logo_canot_empty),
                                Toast.LENGTH_SHORT).show();
                        hasError = true;
                    }
                    if (!hasError && (businessList == null || businessList.size() == 0)) {
                        Toast.makeText(this,
                                this.getResources().getString(R.string.canot_empty5),
                                Toast.LENGTH_SHORT).show();
                        hasError = true;
                    }
                    
                    if (!hasError) {
                        uploadImagesAndSubmit(logoList, businessList);
                    }
                    
                } else {
                    loadSettings();
                }
            }
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.shopkeeper_perfect_information_edit_layout);
        StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
        
        // PhotoSelection.selectedPhotos is static and outlives this activity, so it is emptied
        // here, along with both grid lists, before the grids are built.
        PhotoSelection.selectedPhotos.clear();
        logoList.clear();
        businessList.clear();
        PhotoSelectorConfig.mode = 3;
        uploadedLogoUrls.clear();
        uploadedBusinessUrls.clear();
        loadSettings();
        
        // Read before initViews because the picture-size hint depends on it; a missing key gives
        // "", which takes the 120*120 branch.
        shopkeeperType = PrefsManager.getInstance().getPreferences().getString("ShopkeeperCTYPE", "");
        initViews();
        
        cameraHelper = new CameraHelper(this);
        
    }
    
    /**
     * Back is reported as handled and opens the exit dialog instead of finishing. Other keys take
     * the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // Replaces the active grid's list with the shared selection, so that grid shows whatever
        // the selector or camera path left in PhotoSelection.selectedPhotos.
        if (imageType.equals(BUSINESS_TYPE_VALUE)) {
            businessList.clear();
            businessList.addAll(PhotoSelection.selectedPhotos);
            businessAdapter.refresh();
            
        } else {
            logoList.clear();
            logoList.addAll(PhotoSelection.selectedPhotos);
            logoAdapter.refresh();
        }
    }
}
