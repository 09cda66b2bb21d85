/*
 * Lets the user pick a gallery photo or take a camera picture, chosen by the intent's "type"
 * extra, then shows it in a ClipZoomImageView for rotating and cropping. onCreate launches the
 * gallery or camera, first routing through PermissionsActivity on API 23 and above when
 * permissions are missing. onActivityResult turns the returned image into a path or URI, and
 * loadSelectedImage decodes it. Saving needs the merchant settings and OSS client that fetchConfig
 * requests through OssConfigCallback; the cropped bitmap is then uploaded by UploadBitmapTask on a
 * background thread behind a progress dialog.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSS;
import com.belrerel.store.common.util.PasswordEncryptor;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.common.util.photoViewUtil.ClipZoomImageView;
import com.belrerel.store.sdk.cameratake.CameraHelper;
import com.belrerel.store.sdk.cameratake.CameraPermissions;
import com.belrerel.store.sdk.cameratake.PermissionsActivity;
import com.belrerel.store238.R;
import app.shop.AppState;
import app.shop.DeviceInfo;
import api2.ApiClient;
import api2.ApiUrls;
import app.net.LoginTask;
import app.net.MapTask;
import app.navigation.ViewUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public class ShearPicturesActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ClipZoomImageView clipImageView;
	private RelativeLayout leftReturnBtn,saveBtn,rotatingBtn;

	// 自定义Handler的子类
	@SuppressLint("HandlerLeak")
	Handler handler = new ShearPicturesHandler(this);

	/**
	 * Request codes passed to startActivityForResult; onActivityResult branches on these three
	 * values.
	 */
	private static final int SELECT_PHOTO = 1;
	private static final int OPEN_CAMERA = 2;
	private static final int REQUEST_CODE = 4;
	/**
	 * Chooses how loadSelectedImage reads the image: from imageUri through the content resolver in
	 * camera mode, otherwise from imagePath. It also chooses what is reopened after a permission
	 * result.
	 */
	private boolean isCameraMode;

	private String imagePath;
	private Uri imageUri;
	private Bitmap sourceBitmap = null;
	private Bitmap rotatedOnce = null;
	private Bitmap rotatedTwice = null;
	private Bitmap displayBitmap = null;
	private BitmapDrawable displayDrawable = null;
	/**
	 * Only 0 and 90 occur. At 0, the next rotation starts from rotatedTwice, or from sourceBitmap
	 * before any rotation; at 90, it starts from rotatedOnce.
	 */
	private int bitmapRotationType =0 ;

	/**
	 * A save click uploads only when all four strings are non-empty and ossClient is set;
	 * otherwise it calls fetchConfig again.
	 */
	String merchantId = "";
	String merchantKey = "";
	String merchantName = "";
	String merchantCode = "";
	OSS ossClient;
	/**
	 * Must be true for a save click to crop and upload.
	 */
	boolean canSave = true;
	ProgressDialog progressDialog = null;
	String statusText = "";

	private CameraHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shear_pictures_lay);
		
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);

		// The config request runs asynchronously, so the settings may still be empty if the user
		// saves very quickly.
		fetchConfig();

		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		saveBtn = (RelativeLayout) findViewById(R.id.save_btn);
		titleView = (TextView) findViewById(R.id.the_title);
		rotatingBtn = (RelativeLayout) findViewById(R.id.rotating_btn); 
		
		titleView.setText(getResources().getString(R.string.modify_the_picture));

		clipImageView = (ClipZoomImageView) findViewById(R.id.id_clipImageLayout);
		clipImageView.setHorizontalPadding(55);

		leftReturnBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		rotatingBtn.setOnClickListener(this);
		
		mHelper = new CameraHelper(this);

		// Requires the "type" extra. A value other than "Photo" or "Camera" opens neither source
		// and leaves isCameraMode false.
		if (getIntent().getExtras().get("type").equals("Photo")) {
			
			// When permissions are missing, PermissionsActivity runs first, and its REQUEST_CODE
			// result later opens the gallery.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				if(mHelper.lacksPermissions(CameraPermissions.PERMISSIONS)){
					requestCameraPermission();
				}else{
					openGallery();
				}
			}else{
				openGallery();
			}
			
			/**打开相册**/
			isCameraMode = false;
		} else if (getIntent().getExtras().get("type").equals("Camera")) {
			
			// isCameraMode is set just after this call but before the permission result can
			// arrive, so onActivityResult reopens the camera.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				if(mHelper.lacksPermissions(CameraPermissions.PERMISSIONS)){
					requestCameraPermission();
				}else{
					openCamera();
				}
			}else{
				openCamera();
			}
			
			/**打开相机拍照**/
			isCameraMode = true;
		}
	}

	/**
	 * 这里对原图进行等比例缩放
	 */
	public static final Bitmap decodeSampledBitmap(String pathName) {
		
		// 基准高度，以像素为单位
		final int reqHeightInPixels = 320;
		
		// The first pass with inJustDecodeBounds only fills outHeight and allocates no pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		// 并不需要真正的解码生成位图, 只需要尺寸大小的信息, 表示仅仅解码边缘部分
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		// outHeight ,表示原始图像的高度
		final int rawHeight = options.outHeight;
		
		options.inJustDecodeBounds = false;

		// 求出等比缩放比例
		final int heightRatio = (int) (rawHeight / (float) reqHeightInPixels);
		// The sample size is the height divided by 320, cut to an integer. For example, 1280 high
		// gives 4 and about 320 rows. Images under 320 give 0, which is raised to 1, so nothing is
		// ever upscaled. The decoder rounds sizes down to a power of two, so 3 acts as 2.
		options.inSampleSize = heightRatio > 0 ? heightRatio : 1;
		
		// 根据缩放比, 生成对原图片进行缩放后的位图
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
		
		
		int height =bitmap.getHeight(); 
		int width =bitmap.getWidth();
		System.out.println(""+width+" "+height);
		return bitmap;
	}

	// 4.4以上系统使用这个方法处理图片
	@TargetApi(19)
	private void handleDocumentResult(Intent data) {
		
		// imagePath is cleared first, so a URI that matches no branch leaves it null, and
		// loadSelectedImage then closes the screen.
		imagePath = null;
		imageUri = data.getData();
		if (DocumentsContract.isDocumentUri(this, imageUri)) {
			// 如果是document类型的Uri，则通过documentId处理
			String docId = DocumentsContract.getDocumentId(imageUri);
			if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
				// Media document ids have the form "type:number"; the part after the colon is used
				// as the _ID in the images table.
				String id = docId.split(":")[1];  // 解析出数字格式的id
				String selection = MediaStore.Images.Media._ID + "=" + id;
				imagePath = queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
			} else if ("com.android.downloads.documents".equals(imageUri.getAuthority())) {
				// Download document ids are parsed as a long and appended to the public downloads
				// URI; a non-numeric id throws NumberFormatException.
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), 
						Long.valueOf(docId));
				imagePath = queryDataColumn(contentUri, null);
			}
		} else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
			// 如果是content类型的Uri，则使用普通方式处理
			imagePath = queryDataColumn(imageUri, null);
		} else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
			// 如果是file类型的Uri，直接获取图片路径即可
			imagePath = imageUri.getPath();
		}
		
		/**加载图片**/
		loadSelectedImage();
	}
	
	// 4.4以下系统使用这个方法处理图片
	private void handleContentResult(Intent data) {
		
		// Before API 19 the picker returns a plain content URI, so the DATA column is queried
		// directly.
		imageUri = data.getData();
		imagePath = queryDataColumn(imageUri, null);
		/**加载图片**/
		loadSelectedImage();
	}
	
	private void requestCameraPermission() {
		// The outcome comes back to onActivityResult under REQUEST_CODE.
		PermissionsActivity.startForResult(this, REQUEST_CODE, CameraPermissions.PERMISSIONS);//先判断权限
    }

	/**
	 * 打开相机拍照
	 */
	private void openCamera() {
		CameraPermissions cameraPermissions = new CameraPermissions();
		File outImage = cameraPermissions.createFile(CameraPermissions.generatePhotoPath());
		if(Build.VERSION.SDK_INT >= 24){
			imageUri = FileProvider.getUriForFile(this, "com.belrerel.store238.fileprovider", outImage);
		}else{
			imageUri = Uri.fromFile(outImage);
		}
		Intent intent = new Intent();
	    if (Build.VERSION.SDK_INT >= 24) {
		    // Lets the camera app write through the content URI.
		    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    }
	    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	    // The camera writes the full-size picture to imageUri; the returned intent is not read,
	    // and loadSelectedImage later opens that URI.
	    startActivityForResult(intent, OPEN_CAMERA);
	}

	/**
	 * 打开相册选择
	 */
	private void openGallery() {

		Intent intent;
		
		intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, SELECT_PHOTO);

	}

	/**
	 * 加载选择的图片
	 */
	private void loadSelectedImage() {
		
		try {

			// Any decoding or I/O exception ends the screen.
			if (isCameraMode) {
				
				if (imageUri != null) {
					InputStream in = getContentResolver().openInputStream(imageUri);
					Bitmap bit;
					try {
						bit = BitmapFactory.decodeStream(in);
					} finally {
						// The stream is closed in finally even when decoding fails.
						if (in != null) in.close();
					}
					sourceBitmap = bit;
					clipImageView.setImageBitmap(sourceBitmap);
				}else{
					finish();
				}

			}else{
				if (imagePath != null) {
					Bitmap bit = BitmapFactory.decodeFile(imagePath);
					sourceBitmap = bit;
					clipImageView.setImageBitmap(sourceBitmap);
				}else{
					finish();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

	}

	public Bitmap rotateBitmap(Bitmap bitmap, int rotate) {  
        // Returns a rotated copy and recycles the input whenever a new bitmap was made, so callers
        // must drop the argument. On OutOfMemoryError the input comes back unrotated and not
        // recycled.
        int w = bitmap.getWidth();  
        int h = bitmap.getHeight();  

        Matrix mtx = new Matrix();  
        // Scaling by 1.0 leaves the size unchanged; only the rotation matters.
        mtx.postScale(1.0f, 1.0f);  
        mtx.postRotate(rotate);  

        Bitmap bit = null;
        try {
			bit = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
		} catch (OutOfMemoryError e) {
		}
        if(bit==null)bit = bitmap;
        if (bitmap != bit) {  
            bitmap.recycle();
        }  
        
        return bit;
	}  

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case SELECT_PHOTO: {
			
			// A cancelled pick returns no data and closes the screen.
			if (data != null && !data.equals("")) {
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

					handleDocumentResult(data);
					
				} else {

					handleContentResult(data);
				}
				
			}else{
				finish();
			}

			break;
		}
		case OPEN_CAMERA:
			// Any result other than RESULT_OK, such as a cancelled capture, closes the screen
			// because no picture was written.
			if(resultCode == Activity.RESULT_OK){
				loadSelectedImage();
			}else{
				finish();
			}
			break;
		case REQUEST_CODE:
            // A result code of 1 closes the screen; any other value reopens the camera or gallery
            // chosen in onCreate.
            if (resultCode == 1) {
                finish();
            } else {
        		
        		if(isCameraMode){ 
        			/**打开相机拍照**/
        			openCamera();
        		}else{ 
        			/**打开相册**/
        			openGallery();
        		}
            }
            break;

		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	/**
	 * 从Uri中获取真实的地址
	 */
	public String getRealPathFromUri(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to the activity lifecycle; only the DATA column of the
		// first row is read.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	/**
	 * 通过Uri和selection来获取真实的图片路径
	 */
	public String queryDataColumn(Uri uri, String selection) {
		String data = null;
		// Returns null when the query yields no cursor or no rows; the cursor is closed here.
		Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return data;
	}

	public void autoLogin(){
		String accountName = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
		String accountPass = PrefsManager.getInstance().getPreferences().getString("pwd_account", "");
		// Without both a saved phone and password no login is attempted.
		if(accountName.length()==0 || accountPass.length()==0){
			return;
		}
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("phone", accountName);
		param.put("pwd", PasswordEncryptor.encrypt(accountPass));
		param.put("phoneInfo", DeviceInfo.buildDeviceInfo(ShearPicturesActivity.this).toString());
		param.putAll(ApiClient.buildCommonParams());
		// "interface" is added before signing, so the signature covers it; any parameter change
		// must happen before sign is computed.
		param.put("interface", ApiUrls.userLoginPath);
		String sign = SignUtil.sign(param);

		LoginTask loginTask = new LoginTask("",ShearPicturesActivity.this,(ViewGroup)findViewById(R.id.welcome_layout),sign, accountName);
		// The login result goes to ShearPicturesCallback.
		loginTask.execute(new ShearPicturesCallback(ShearPicturesActivity.this));
	}
	
	public void fetchConfig(){
		HashMap<String, String> param = new HashMap<String, String>();
		param.putAll(ApiClient.buildCommonParams());
		param.put("interface", ApiUrls.getOSSPath);
		String sign = SignUtil.sign(param);
		MapTask mapTask = new MapTask("",null,null,sign);
		// The callback receives the task itself so it can read the task's result.
		mapTask.execute(new OssConfigCallback(this, mapTask));
	}

	public void uploadImage(final Bitmap imgBmp){
		// A null bitmap resets canSave so the next click can try again.
		if (!(imgBmp != null && !imgBmp.equals(""))) {
			canSave = true;
			return;
		}
		
		// The dialog is kept in a field and shown before the thread starts.
		progressDialog = ProgressDialog.show(ShearPicturesActivity.this, "", getResources().getString(R.string.being_sent), true);
		new Thread(new UploadBitmapTask(ShearPicturesActivity.this, imgBmp)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn :
			ViewUtils.bounceScale(leftReturnBtn, 0.75f);
			finish();
			break;
			
		case R.id.save_btn :	//保存图片
			ViewUtils.bounceScale(saveBtn, 0.75f);
			// Cropping happens on every save click, even when the upload is then skipped.
			Bitmap bitmap = clipImageView.clip();
			if(canSave){
				if (merchantId.equals("")||merchantKey.equals("")||merchantName.equals("")||merchantCode.equals("")||ossClient==null) {
					// This click only refetches settings; the user must press save again to
					// upload.
					fetchConfig();
				}else{
					if (!(bitmap != null && !bitmap.equals(""))) {
						Toast.makeText(this,getResources().getString(R.string.cannot_be_empty2),Toast.LENGTH_SHORT).show();
						return;
					}
					uploadImage(bitmap);
				}
			}
			break;
			
		case R.id.rotating_btn : //旋转图片
			ViewUtils.bounceScale(rotatingBtn, 0.75f);
			if (!(sourceBitmap != null && !sourceBitmap.equals(""))) {
				return;
			}
			
			if(displayDrawable != null){
				displayDrawable =null;
			}
			
			// Each click adds 90 degrees to the last rotated bitmap: clicks one to four give 90,
			// 180, 270 and 360 degrees. rotateBitmap recycles each earlier bitmap, including
			// sourceBitmap on the first click.
			if(bitmapRotationType==0){
				if(rotatedTwice != null){
					rotatedOnce = rotateBitmap(rotatedTwice,90);
				} else {
					rotatedOnce = rotateBitmap(sourceBitmap,90);
				}
				displayBitmap = rotatedOnce;
				bitmapRotationType=90;
			}else if(bitmapRotationType==90){
				rotatedTwice = rotateBitmap(rotatedOnce,90);
				displayBitmap = rotatedTwice;
				bitmapRotationType=0;	
			}
			
			// displayBitmap stays null until the first rotation, so that click is the first to
			// replace the drawable.
			if(displayBitmap != null){
				displayDrawable = new BitmapDrawable(getResources(),displayBitmap);
				clipImageView.setImageDrawable(displayDrawable);
			}
			break;
		default :
			break;
		}
	}
	
}
