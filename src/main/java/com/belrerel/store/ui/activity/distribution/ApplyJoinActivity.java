/*
 * Form screen for a join application: five text fields plus three groups of images. Each group has
 * its own PhotoItem list, cap and ImageGridAdapter. Images come from the camera (request code 2,
 * after a permission request with code 4) or from the shared static PhotoSelection.selectedPhotos
 * list, which onRestart copies into the group named by currentType. onCreate requests join info
 * and builds the grids. Submit validates the form, then startUpload runs ImageUploadTask on a new
 * thread. submitApplication sends the text fields and image parameters as a signed request handled
 * by SubmitJoinCallback.
 */
package com.belrerel.store.ui.activity.distribution;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.belrerel.store.sdk.cameratake.CameraHelper;
import com.belrerel.store.sdk.cameratake.CameraPermissions;
import com.belrerel.store.sdk.cameratake.PermissionsActivity;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.GridViewForScrollView;
import com.belrerel.store238.R;

import app.navigation.ViewUtils;
import app.shop.AppState;
import app.net.GetTask;
import app.net.MapTask;
import app.ui.dialog.NoTitleDialog;
import api2.ApiClient;
import api2.ApiUrls;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请加盟
 */
public class ApplyJoinActivity extends BaseActivity implements View.OnClickListener {
    // ============ 常量
    private static final String TYPE_PHOTO = "1";
    /**
     * Group keys held in currentType and in each adapter's type. In every branch on the type, any
     * value other than TYPE_DOOR or TYPE_BUSINESS is treated as the photo group.
     */
    private static final String TYPE_BUSINESS = "2";
    private static final String TYPE_DOOR = "3";
    /**
     * Per-group caps. onPhotoCaptured refuses captures past them, and ImageGridAdapter drops its
     * add cell once a group reaches its cap.
     */
    private static final int MAX_PHOTO_COUNT = 2;
    private static final int MAX_BUSINESS_COUNT = 2;
    private static final int MAX_DOOR_COUNT = 4;

    // ============ 控件
    private RelativeLayout backLayout;
    private TextView titleView;
    private Button submitButton;
    private EditText enterpriseNameEdit;    // 企业名称
    private EditText contactsEdit;          // 联系人
    private EditText telephoneEdit;         // 电话
    private EditText addressEdit;           // 联系地址
    private EditText legalPersonEdit;       // 法人代表
    private GridViewForScrollView photoGrid;
    private GridViewForScrollView businessGrid;
    private GridViewForScrollView doorGrid;          // 上传店面
    private ImageGridAdapter photoAdapter;
    private ImageGridAdapter businessAdapter;
    private ImageGridAdapter doorAdapter;            // 上传店面图片集合

    @SuppressLint("HandlerLeak")
    Handler handler = new ApplyJoinHandler(this);
    CameraHelper cameraHelper;
    View rootView;

    /**
     * Path of the file the camera writes to. openCamera sets it; onPhotoCaptured later uses it for
     * the decode sizing options and as the PhotoItem path, so it must hold between the two calls.
     */
    private String capturePath;
    /**
     * Uri handed to the camera app and later opened by onPhotoCaptured. It is a FileProvider
     * content Uri on Android N and later, and a file Uri before that.
     */
    private Uri cameraUri;
    /**
     * Lets the validation chain in onClick stop after the first failing check. It is reset to
     * false at the start of every submit tap.
     */
    private boolean hasError = false;

    PopupWindow popupWindow = null;
    LinearLayout popupLayout;   // popupwindow布局

    /**
     * Picks which group a camera result and the onRestart copy go to. It starts as the photo
     * group.
     */
    String currentType = TYPE_PHOTO;
    ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
    ArrayList<PhotoItem> businessList = new ArrayList<PhotoItem>();
    ArrayList<PhotoItem> doorList = new ArrayList<PhotoItem>();     // 上传店面图片
    String company = "";
    String linkman = "";
    String phone  = "";
    String address = "";
    String legalperson = "";
    /**
     * The OSS settings (endpoint, key id, key secret, bucket). The submit button refuses to validate
     * the form while one of them is still empty. In that case it reloads join info instead.
     */
    String licenseUrl = "";
    String idCardUrl = "";
    String storePhotoUrl = "";
    String doorPhotoUrl = "";

    /**
     * Gate for the submit button. startUpload sets it back to true when it returns without
     * uploading.
     */
    boolean canSubmit = true;
    /**
     * Indeterminate progress dialog that startUpload creates on the UI thread before the upload
     * thread starts.
     */
    ProgressDialog progressDialog = null;
    OSS ossClient;

    /**
     * All three path lists are cleared in onCreate and again by startUpload before each upload
     * thread starts, so every attempt begins with empty lists.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();
    public ArrayList<String> businessPaths = new ArrayList<>();
    public ArrayList<String> doorPaths = new ArrayList<>();

    /**
     * 初始化控件
     */
    private void initViews(){
        // rootView is later handed to GetTask in submitApplication, so initViews must run before
        // any submit.
        rootView = findViewById(R.id.applyjoin_edit_layout);
        backLayout = (RelativeLayout)findViewById(R.id.left_return_btn);
        titleView = (TextView)findViewById(R.id.title_name);
        titleView.setText(getResources().getString(R.string.the_league));
        submitButton = (Button)findViewById(R.id.the_submit);
        enterpriseNameEdit = (EditText)findViewById(R.id.enterprise_name);
        contactsEdit = (EditText)findViewById(R.id.the_contacts);
        telephoneEdit = (EditText)findViewById(R.id.telephone);
        addressEdit = (EditText)findViewById(R.id.address);
        legalPersonEdit = (EditText)findViewById(R.id.legal_person);
        photoGrid = (GridViewForScrollView) findViewById(R.id.photo_gridview);
        businessGrid = (GridViewForScrollView) findViewById(R.id.business_gridview);
        doorGrid = (GridViewForScrollView) findViewById(R.id.door_gridview);
        // A transparent selector removes the default pressed highlight on the grid cells.
        photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        businessGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        doorGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        photoAdapter = new ImageGridAdapter(ApplyJoinActivity.this, photoList,MAX_PHOTO_COUNT, TYPE_PHOTO);
        // refresh notifies the adapter stored in the activity field for this type. That field must
        // therefore be assigned before the call, as the line above does.
        photoAdapter.refresh();
        photoGrid.setAdapter(photoAdapter);
        ViewUtils.setGridViewHeight(photoGrid,4);
        photoGrid.setOnItemClickListener(new FirstGroupItemClickListener(this));

        businessAdapter = new ImageGridAdapter(ApplyJoinActivity.this, businessList,MAX_BUSINESS_COUNT,TYPE_BUSINESS);
        businessAdapter.refresh();
        businessGrid.setAdapter(businessAdapter);
        ViewUtils.setGridViewHeight(businessGrid,4);
        businessGrid.setOnItemClickListener(new SecondGroupItemClickListener(this));

        doorAdapter = new ImageGridAdapter(ApplyJoinActivity.this, doorList,MAX_DOOR_COUNT,TYPE_DOOR);
        doorAdapter.refresh();
        doorGrid.setAdapter(doorAdapter);
        ViewUtils.setGridViewHeight(doorGrid,4);
        doorGrid.setOnItemClickListener(new ThirdGroupItemClickListener(this));

        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 请求摄像头权限
     */
    final void requestCameraPermission(){
        // Request code 4 sends the permission screen's result to case 4 of onActivityResult. That
        // case opens the camera unless the result code is 1.
        PermissionsActivity.startForResult(this, 4,
                CameraPermissions.PERMISSIONS);
    }

    /**
     * 打开摄像头
     */
    final void openCamera(){
        capturePath = CameraPermissions.generatePhotoPath();
        File f = new CameraPermissions().createFile(capturePath);
        // From Android N a file Uri cannot be handed to another app, so the file is shared through
        // FileProvider under the app's authority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(this, "com.belrerel.store238.fileprovider", f);
        } else {
            cameraUri = Uri.fromFile(f);
        }

        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grants the camera app read access to the content Uri on N and later. Earlier
            // versions use a plain file Uri that needs no grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Request code 2 matches the capture case in onActivityResult, which calls onPhotoCaptured
        // only on RESULT_OK.
        startActivityForResult(intent, 2);

    }

    /**
     * 拍摄照片完成
     */
    private void onPhotoCaptured(){
        try {
            // The stream is opened through cameraUri, but the sizing options come from
            // capturePath. Both must point at the file the camera wrote.
            InputStream in = getContentResolver().openInputStream(cameraUri);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, BitmapLoader.scaledOptions(capturePath));
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            // decodeStream returns null for data it cannot decode, and in that case nothing is
            // added.
            if(bitmap != null){
                PhotoItem item = new PhotoItem();
                item.setBitmap(bitmap);
                item.setPath(capturePath);
                // The new item goes into the shared PhotoSelection.selectedPhotos and into the
                // current group's list, but only while that group is below its cap. For example,
                // with two business images already present, a third business capture is dropped
                // and neither list changes.
                if(currentType.equals(TYPE_DOOR)){
                    // 店面最多4张图
                    if(doorList.size()<MAX_DOOR_COUNT){
                        PhotoSelection.selectedPhotos.add(item);
                        doorList.add(item);
                        doorAdapter.refresh();
                    }
                } else if(currentType.equals(TYPE_BUSINESS)){
                    // 最多只有两张
                    if(businessList.size() < MAX_BUSINESS_COUNT){
                        PhotoSelection.selectedPhotos.add(item);
                        businessList.add(item);
                        businessAdapter.refresh();
                    }
                } else {
                    if (photoList.size()<MAX_PHOTO_COUNT) {
                        PhotoSelection.selectedPhotos.add(item);
                        photoList.add(item);
                        photoAdapter.refresh();
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化选择图片的弹出框
     */
    public void showPopupWindow() {
        // Each call builds a fresh PopupWindow and drops the old reference. This method only
        // builds and configures the popup and does not show it.
        if(popupWindow != null){
            popupWindow = null;
        }
        popupWindow = new PopupWindow(this);
        View contentView  = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        popupLayout = (LinearLayout)contentView.findViewById(R.id.ll_popup);
        RelativeLayout parentLayout = (RelativeLayout)contentView.findViewById(R.id.parent);
        RelativeLayout cameraLayout = (RelativeLayout)contentView.findViewById(R.id.item_popupwindows_camera);
        RelativeLayout photoLayout = (RelativeLayout)contentView.findViewById(R.id.item_popupwindows_photo);
        Button cameraButton = (Button)contentView.findViewById(R.id.camera_btn);
        Button photoButton = (Button)contentView.findViewById(R.id.photo_btn);
        Button cancelButton = (Button)contentView.findViewById(R.id.item_popupwindows_cancel);

        popupLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        cameraButton.setText(getResources().getString(R.string.camera_picture));
        photoButton.setText(getResources().getString(R.string.photo_picture));

        // 设置弹出窗体的宽和高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的背景、焦点和内容
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        // 拍摄
        cameraLayout.setOnClickListener(new CameraButtonListener(this));
        // 相册
        photoLayout.setOnClickListener(new AlbumButtonListener(this));
        // 取消
        parentLayout.setOnClickListener(new PopupCancelListener(this));
        cancelButton.setOnClickListener(new PopupCloseListener(this));

    }

    /**
     * 提交申请
     * @param company
     * @param linkman
     * @param phone
     * @param address
     * @param legalperson
     */
    public void submitApplication(String company,String linkman,
                             String phone,String address,String legalperson,
                             String idcard, String license, String shoppic) {
        // Builds the request fields, signs them with SignUtil and sends the signed string through
        // GetTask. SubmitJoinCallback receives the task so it can read the result.
        Map<String, String> params = new HashMap<>();
        // The token is read from AppState.user at call time, so a user with a token must already
        // be set.
        params.put("token", AppState.user.get("token"));
        params.put("company", company);
        params.put("linkman", linkman);
        params.put("phone", phone);
        params.put("address", address);
        params.put("legalperson", legalperson);
        params.put("idcard", idcard);
        params.put("license", license);
        params.put("shoppic",shoppic);
        // Common params are merged after the form fields, and interface is put last. A common key
        // with the same name as a form field replaces it, and the interface value is never
        // overwritten.
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.upgradeFendianPath);
        String orderInfo = SignUtil.sign(params);
        GetTask task = new GetTask("", this,(ViewGroup)rootView, orderInfo);
        task.execute(new SubmitJoinCallback(this, task));

    }

    public void startUpload(ArrayList<PhotoItem> photoList, ArrayList<PhotoItem> businessList, ArrayList<PhotoItem> doorList) {
        // The upload starts only when all three lists are non-empty. For example, two photos, one
        // business image and no door image leave bLoading false, so the method just resets
        // canSubmit and returns.
        boolean bLoading = false;
        if(photoList != null && photoList.size() != 0) {
            if(businessList != null && businessList.size() != 0) {
                if (doorList != null && doorList.size() != 0) {
                    bLoading = true;
                }
            }
        }

        if(!bLoading){
            canSubmit = true;
            return;
        }

        progressDialog = ProgressDialog.show(this, "",
                getResources().getString(R.string.being_sent), true);

        // The path lists are cleared on the UI thread before the thread starts, so the upload work
        // begins with empty lists.
        photoPaths.clear();
        businessPaths.clear();
        doorPaths.clear();
        // The upload work runs on a new plain Thread, not on the UI thread.
        new Thread(new ImageUploadTask(this, photoList, businessList, doorList)).start();
    }

    /**
     * 获取OSS
     */
    public void loadJoinInfo() {
        // Called from onCreate, and again from onClick whenever any of the four url fields is
        // empty or ossClient is null. The MapTask gets no context or view, and OssConfigCallback
        // handles its result.
        Map<String ,String> params = new HashMap<>();
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getOSSPath);
        String orderInfo = SignUtil.sign(params);
        MapTask task = new MapTask("", null,null, orderInfo);
        task.execute(new OssConfigCallback(this, task));
    }

    /**
     * 退出编辑时提示用户是否退出
     */
    public void showExitDialog() {
        // Shared by the title bar back button and the hardware back key, so both ask before
        // leaving.
        NoTitleDialog.NoTitleDialogBuilder builder = new NoTitleDialog.NoTitleDialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.the_exit_edit));
        builder.setPositiveButton(getResources().getString(R.string.the_out),
                new ExitConfirmListener(this));
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DismissDialogListener(this));
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 2 and 4 are handled. Results for any other code are ignored.
        switch (requestCode) {
            // 拍照
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                   onPhotoCaptured();
                }
                break;
            // 摄像头权限请求
            case 4:
                if (resultCode == 1)
                {
                    break;
                }
                else
                {
                    openCamera();
                }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_return_btn:
                ViewUtils.bounceScale(backLayout, 0.75f);
                showExitDialog();
                break;
            case R.id.the_submit:
                ViewUtils.bounceScale(submitButton, 0.97f);
                // While canSubmit is false, a submit tap does nothing beyond the bounce animation.
                if(canSubmit == true){
                    hasError = false;
                    // If any url field is empty or ossClient is null, join info is requested again
                    // and this tap ends without validating. The user has to tap again once the
                    // info has arrived.
                    if(licenseUrl.equals("") || idCardUrl.equals("") || storePhotoUrl.equals("") || doorPhotoUrl.equals("") || ossClient == null){
                        loadJoinInfo();
                        break;
                    }

                    // The field values are copied into the activity's strings before validation,
                    // even when validation then fails.
                    company = enterpriseNameEdit.getText().toString();
                    linkman = contactsEdit.getText().toString();
                    phone = telephoneEdit.getText().toString();
                    address = addressEdit.getText().toString();
                    legalperson = legalPersonEdit.getText().toString();

                    // The checks run in form order, and each one runs only if none before it
                    // failed, so at most one validation toast appears per tap.
                    if(!hasError){
                        if(enterpriseNameEdit.length() == 0){
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty2), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }
                    }
                    if(!hasError){
                        if(contactsEdit.length() == 0){
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.contact_canot_empty), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }
                    }
                    if(!hasError){
                        if (telephoneEdit.length() == 0) {
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.phone_number_canot_empty), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }else if(telephoneEdit.length()<11){
                            Toast.makeText(ApplyJoinActivity.this,getResources().getString(R.string.toast_reminder_colourful12),Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }
                    }
                    if(!hasError){
                        if (addressEdit.length() == 0) {
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.address_cant_be_empty), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }
                    }
                    if(!hasError){
                        if (legalPersonEdit.length() == 0) {
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty3), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }
                    }
                    if(!hasError){
                        // The image checks follow grid order: photo group, then business, then
                        // door.
                        if(photoList == null || photoList.size()==0){
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty4), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }
                    }
                    if(!hasError){
                        if(businessList == null || businessList.size()==0){
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty5), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }
                    }
                    if(!hasError){
                        if(doorList == null || doorList.size()==0){
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty6), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }
                    }
                    if(!hasError){
                        // startUpload repeats the non-empty check on the three lists before it
                        // uploads.
                        startUpload(photoList, businessList, doorList);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applyjoin_edit_layout);
        StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);

        // PhotoSelection.selectedPhotos is static and shared, so it is emptied here to keep
        // earlier selections out of onRestart's copy.
        PhotoSelection.selectedPhotos.clear();
        photoList.clear();
        businessList.clear();
        doorList.clear();
        PhotoSelectorConfig.mode = 1;

        photoPaths.clear();
        businessPaths.clear();
        doorPaths.clear();

        // The join info request is sent before the views are set up.
        loadJoinInfo();
        // 查找控件
        initViews();
        cameraHelper = new CameraHelper(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity returns to the foreground, the list of the group named by currentType
        // is replaced with the full contents of the shared selectedPhotos. The other two groups
        // keep their lists.
        if(currentType.equals(TYPE_DOOR)){
            doorList.clear();
            doorList.addAll(PhotoSelection.selectedPhotos);
            doorAdapter.refresh();
        } else if(currentType.equals(TYPE_BUSINESS)){
            businessList.clear();
            businessList.addAll(PhotoSelection.selectedPhotos);
            businessAdapter.refresh();
        } else {
            photoList.clear();
            photoList.addAll(PhotoSelection.selectedPhotos);
            photoAdapter.refresh();
        }
    }

    /**
     * 图片gridview适配器
     */
    public class ImageGridAdapter extends BaseAdapter {
        /**
         * items is stored as given, so it is the activity's own list. Changes the activity makes
         * to it appear after the next notify.
         */
        private LayoutInflater inflater;
        private ArrayList<PhotoItem> items;
        private int maxCount;
        private String type;
        public ImageGridAdapter(Context ctx, ArrayList<PhotoItem> items, int maxCount, String type) {
            inflater = LayoutInflater.from(ctx);
            this.items = items;
            this.maxCount = maxCount;
            this.type = type;
        }

        /**
         * Both methods notify only the activity adapter whose type matches this adapter's type. In
         * initViews that adapter is this one.
         */
        public void refresh() {
            notifyAllAdapters();
        }

        public void notifyAllAdapters(){
            if(type.equals(TYPE_DOOR)){
                doorAdapter.notifyDataSetChanged();
            } else if(type.equals(TYPE_BUSINESS)){
                businessAdapter.notifyDataSetChanged();
            } else {
                photoAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            if (items != null) {
                return (items.size() == maxCount) ? maxCount : items.size() + 1;
            } else {
                return 1;
            }
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through the adapter. getView reads items directly, and taps
            // are handled by the grid's item click listeners.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled view keeps its ViewHolder in the tag, so findViewById runs only when a
            // view is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Visibility is reset because a recycled view may have been hidden by an earlier bind.
            holder.imageView.setVisibility(View.VISIBLE);
            // The cell right after the last image is the add button.
            if (position == items.size()) {
                // The add icon is decoded from resources again on every bind of that cell.
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
                if(type.equals(TYPE_DOOR)){
                    if (position == MAX_DOOR_COUNT) {
                        holder.imageView.setVisibility(View.GONE);
                    }
                } else if(type.equals(TYPE_BUSINESS)){
                    if (position == MAX_BUSINESS_COUNT) {
                        holder.imageView.setVisibility(View.GONE);
                    }
                } else {
                    if (position == MAX_PHOTO_COUNT) {
                        holder.imageView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Every other cell shows the bitmap stored in its PhotoItem.
                holder.imageView.setImageBitmap(items.get(position).getBitmap());
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView imageView;
        }
    }

}
