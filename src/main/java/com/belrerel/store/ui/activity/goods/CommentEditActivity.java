/*
 * Lets a signed-in user write a first comment or a follow-up comment on an order item, with up to
 * six photos. onCreate reads the intent extras and then calls initView, which picks the layout
 * from comment_type ("0" for a first comment, "1" for a follow-up, anything else closes the
 * screen) and requests the upload configuration through loadOrderInfo. On submit, the text is
 * checked and the photos in toBeSentList are uploaded on a worker thread, or, when there are none,
 * a message with what=1 goes straight to commentSubmitHandler. submitComment then packs the
 * uploaded image names, the scores and the text into one signed request. toBeSentList mirrors the
 * static PhotoSelection.selectedPhotos, which the photo picker and the camera path both write to.
 */
package com.belrerel.store.ui.activity.goods;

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
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSS;
import com.belrerel.store.common.util.BitmapLoader;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.sdk.cameratake.CameraHelper;
import com.belrerel.store.sdk.cameratake.CameraPermissions;
import com.belrerel.store.sdk.cameratake.PermissionsActivity;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.view.GridViewForScrollView;
import com.belrerel.store.ui.view.StarBar;
import com.belrerel.store238.R;
import app.shop.AppState;
import api2.ApiClient;
import api2.ApiUrls;
import app.net.ListTask;
import app.net.MapTask;
import app.net.GetTask;
import app.navigation.ViewUtils;
import app.ui.dialog.NoTitleDialog;
import image.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class CommentEditActivity extends BaseActivity implements View.OnClickListener {
	//顶部
	private RelativeLayout leftReturnBtn;
	/**
	 * The right-hand title text serves as the submit button; its clicks go through onClick to
	 * submit().
	 */
	private TextView titleName,rightTextView;
	
	//中部
	View commentEditLay;
	private ImageView goodsImage;
	TextView commentContentTv;
	private TextView describeHintTv,commentAgainHintTv,hideNameTv,hideNameHintTv;
	private EditText commentEdit;
	private GridViewForScrollView picGridView;
	private CheckBox checkSelected;
	
	//底部
	private RelativeLayout bottomLay;
	
	//评分
	StarBar ratingBar,deliverServiceBar,serviceAuditBar;

	//图片选择
	private static final int MAX_PHOTO_COUNT = 6;
	PopupWindow popup = null;
	LinearLayout popupLayout;
	
	//点击相机打开
	CameraHelper cameraHelper;
	
	//拍照
	private Uri imageUri;
	/**
	 * File path of the photo currently being taken; openCamera sets it, and loadCapturedPhoto
	 * reuses it for scaling and as the item path.
	 */
	private String cameraPath;
	
	//选择图片
	ArrayList<PhotoItem> toBeSentList = new ArrayList<PhotoItem>();
	
	//提交数据
	String goodsId = "", shopId = "", orderId = "", userId = "";
	/**
	 * submit() treats a null client, or an empty goodsId, shopId, orderId or userId, as not ready
	 * and refetches the configuration with loadOrderInfo(2) instead of sending.
	 */
	OSS ossClient;
	/**
	 * Reset to false at the start of every submit and set to true only by the text-length check,
	 * so one failed attempt does not block the next.
	 */
	private boolean commentInvalid;
	/**
	 * Gate checked first in submit(); uploadPhotos sets it back to true when there is nothing to
	 * upload.
	 */
	boolean canSubmit = true;

	ProgressDialog sendingDialog = null;

	/**
	 * Uploaded image names, collected before submitComment runs; initView clears it so each screen
	 * starts empty.
	 */
	public ArrayList<String> evaluationImages = new ArrayList<String>();
	private String commentType = "1", itemId, doId, goodsImageUrl, goodsName, contentText;
	private int scoreQuality = 5, scoreDelivery = 5, scoreService = 5;

	public final int requestCodeBase = 11;

	//初始化View

	private void initView() {
		commentEditLay = findViewById(R.id.comment_edit_lay);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.comment_wait));
		rightTextView=(TextView) findViewById(R.id.right_text_btn);
		rightTextView.setText(getResources().getString(R.string.submit));
		rightTextView.setVisibility(View.VISIBLE);
		
		goodsImage = (ImageView) findViewById(R.id.goods_image);
		describeHintTv = (TextView) findViewById(R.id.describe_hint);
		commentContentTv=(TextView) findViewById(R.id.comment_content_tv);
		commentAgainHintTv=(TextView) findViewById(R.id.comment_again_hint_tv);
		commentEdit = (EditText) findViewById(R.id.edit_comment_edittext);
		picGridView = (GridViewForScrollView) findViewById(R.id.comment_pic_gridview);
		hideNameTv=(TextView) findViewById(R.id.hide_name_tv);
		hideNameHintTv=(TextView) findViewById(R.id.hide_name_hint_tv);
		checkSelected = (CheckBox) findViewById(R.id.check_selected);
		bottomLay = (RelativeLayout) findViewById(R.id.bottom_lay);
		//评分
		ratingBar = (StarBar) findViewById(R.id.comment_ratingbar);
		deliverServiceBar = (StarBar) findViewById(R.id.comment_deliver_service_ratingbar);
		serviceAuditBar = (StarBar) findViewById(R.id.comment_service_autitude_ratingbar);
		
		//设置星星
		ratingBar.setStarMark(5);
		deliverServiceBar.setStarMark(5);
		serviceAuditBar.setStarMark(5);

		//四舍五入
		ratingBar.setIntegerMark(true);
		deliverServiceBar.setIntegerMark(true);
		serviceAuditBar.setIntegerMark(true);
		
		//设置响应函数
		ratingBar.setOnStarChangeListener(new FirstStarBarListener(this));
		deliverServiceBar.setOnStarChangeListener(new SecondStarBarListener(this));
		serviceAuditBar.setOnStarChangeListener(new ThirdStarBarListener(this));

		leftReturnBtn.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		
		// Follow-up mode ("1") hides the star bars for quality and the anonymous option, and shows
		// the earlier comment; "0" shows them. A null or empty type ends the activity.
		if(commentType!=null && commentType.equals("") == false && Float.parseFloat(commentType)==1) {
			bottomLay.setVisibility(View.GONE);
			checkSelected.setVisibility(View.GONE);
			hideNameTv.setVisibility(View.GONE);
			hideNameHintTv.setVisibility(View.GONE);
			ratingBar.setVisibility(View.GONE);
			commentContentTv.setVisibility(View.VISIBLE);
			commentAgainHintTv.setVisibility(View.VISIBLE);
			commentEdit.setBackgroundResource(R.drawable.shape_corner_white_background);
			
			if(goodsName!= null && goodsName .equals("") == false) {
				describeHintTv.setText(goodsName);
			} else {
				describeHintTv.setText("");
			}
			
			// The earlier evaluation is fetched only with a logged-in token, because loadGoodsInfo
			// reads AppState.user without a null check.
			if (AppState.user != null && AppState.user.get("token") != null) {
				loadGoodsInfo();
			}
		}else if(commentType!=null && commentType.equals("")==false && Float.parseFloat(commentType)==0) {
			commentContentTv.setVisibility(View.GONE);
			commentAgainHintTv.setVisibility(View.GONE);
			ratingBar.setVisibility(View.VISIBLE);
			checkSelected.setVisibility(View.VISIBLE);
			hideNameTv.setVisibility(View.VISIBLE);
			hideNameHintTv.setVisibility(View.VISIBLE);
			bottomLay.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
		// The selection list is static, so picks left over from a previous screen are cleared
		// here, together with the local list and the uploaded names.
		PhotoSelection.selectedPhotos.clear();
		toBeSentList.clear();
		PhotoSelectorConfig.mode = 4;
		evaluationImages.clear();
		//加载商品图片
		ImageLoader.load(goodsImageUrl, goodsImage, ImageView.ScaleType.CENTER_CROP);
	
		//获取token
		loadOrderInfo(1);

		//设置点击事件
		picGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter holds the same toBeSentList instance, so adding to or clearing that list
		// shows up after refresh().
		commentAdapter = new GridCommentAdapter(this, toBeSentList, MAX_PHOTO_COUNT);
		commentAdapter.refresh();
		picGridView.setAdapter(commentAdapter);
		ViewUtils.setGridViewHeight(picGridView, 4);
		picGridView.setOnItemClickListener(new PhotoGridItemClickListener(this));
	}
	
	//提交评论
	final void submit() {
		// Order: the configuration must be present, then the text must be at least three
		// characters, then the photos are uploaded or the comment is sent directly.
		if (canSubmit) {
			commentInvalid = false;
			if (goodsId.equals("") || shopId.equals("") || orderId.equals("") || userId.equals("") || ossClient == null) {
				loadOrderInfo(2);
			} else {
				//判断评论内容合法
				contentText = commentEdit.getText().toString();
				// For example, "ok" (two characters) shows the toast and stops here; "good"
				// passes.
				if ( commentInvalid == false && (contentText == null || contentText.equals("") || contentText.length() < 3)) {
					Toast.makeText(this, getResources().getString(R.string.comment_no_content), Toast.LENGTH_SHORT).show();
					commentInvalid = true;
				}
				
				//内容合法时上传图片或直接提交
				if (commentInvalid == false) {
					// When morePictureSending is true, the upload step is skipped and
					// evaluationImages is sent as it is; adding a camera photo resets the flag so
					// the new photo is uploaded.
					if (!morePictureSending) {
						uploadPhotos(toBeSentList);
					} else {
						Message msg = new Message();
						msg.what = 1;
						commentSubmitHandler.sendMessage(msg);
					}
				}
			}
		}
	}
	
	//请求相机权限
	final void checkPermission() {
		// Request code 4 comes back in onActivityResult, which opens the camera for any result
		// code other than 1.
		PermissionsActivity.startForResult(this, 4,
				CameraPermissions.PERMISSIONS);
	}
	
	final void openCamera() {
		cameraPath = CameraPermissions.generatePhotoPath();
		File mPhotoFile = new CameraPermissions().createFile(cameraPath);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			imageUri = FileProvider.getUriForFile(this, "com.belrerel.store238.fileprovider", mPhotoFile);
		} else {
			imageUri = Uri.fromFile(mPhotoFile);
		}

		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// Request code 2 is handled in onActivityResult, which loads the photo only on RESULT_OK.
		startActivityForResult(intent, 2);
	}
	
	//拍照后显示
	private void loadCapturedPhoto() {
		try {
			InputStream in = getContentResolver().openInputStream(imageUri);
			Bitmap bm;
			try {
				// The stream is decoded with options computed from the file path, and it is closed
				// in finally even when decoding throws.
				bm = BitmapFactory.decodeStream(in, null, BitmapLoader.scaledOptions(cameraPath));
			} finally {
				if (in != null) {
					in.close();
				}
			}
			
			if(bm != null) {
				PhotoItem item = new PhotoItem();
				item.setBitmap(bm);
				item.setPath(cameraPath);
				
				//从相机返回数据
				if (toBeSentList.size() < MAX_PHOTO_COUNT) {
					PhotoSelection.selectedPhotos.add(item);
					toBeSentList.add(item);// 添加照片对象。会显示。
					commentAdapter.refresh();
					morePictureSending = false;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//获取已有评价数据
	public void loadGoodsInfo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(ApiClient.buildCommonParams());
		
		params.put("token", AppState.user.get("token"));
		params.put("doid", doId);
		params.put("interface", ApiUrls.clickEvaluatePath);
		
		// SignUtil.sign turns the whole parameter map, including the interface path, into the
		// request URL.
		String urlPath = SignUtil.sign(params);
		ListTask task = new ListTask("", null, null, urlPath);
		task.execute(new CommentLoadCallback(this, task));
	}
	
	/**
	 * 先获取token.
	 * @param msgKey 1.加载数据 2.提交返回
	 * */
	public void loadOrderInfo(int msgKey) {
		// msgKey is passed to OssConfigCallback unchanged: 1 on first load from initView, 2 when
		// submit() finds the configuration missing.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(ApiClient.buildCommonParams());

		params.put("interface", ApiUrls.getOSSPath);

		String urlPath = SignUtil.sign(params);
		MapTask task = new MapTask("", null, null, urlPath);
		task.execute(new OssConfigCallback(this, task, msgKey));
	}

	@SuppressLint("HandlerLeak")
	Handler commentSubmitHandler = new CommentSubmitHandler(this);

	/**
	 * 上传选中的图片，没有图片时直接提交
	 * */
	public void uploadPhotos(final ArrayList<PhotoItem> list) {
		// With no photos, nothing needs uploading, so the submit message is posted at once.
		if (list == null || list.size() == 0) {
			canSubmit = true;
			// 直接更新列表 直接发表
			Message msg = new Message();
			msg.what = 1;
			commentSubmitHandler.sendMessage(msg);
			
		} else {
			// The progress dialog is kept in sendingDialog so that code outside this method can
			// dismiss it after the background upload.
			sendingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.being_sent), true);
			
			Thread thread = new Thread(new ImageUploadTask(this, list));
			thread.start();
		}
	}

	/**
	 * Both the on-screen back button and the hardware back key lead here, so leaving always asks
	 * for confirmation.
	 */
	public void showExitDialog() {
		NoTitleDialog.NoTitleDialogBuilder dialogBuilder = new NoTitleDialog.NoTitleDialogBuilder(this);
		dialogBuilder.setMessage(getResources().getString(R.string.the_exit_edit));
		dialogBuilder.setPositiveButton(getResources().getString(R.string.the_out),
				new ExitConfirmClickListener(this));
		dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogDismissClickListener(this));
		dialogBuilder.create().show();
	}
	
	/**
	 * 图片选择popup
	 * */
	public void showPhotoPopup() {
		// Each call drops the old reference and builds a fresh PopupWindow; this method configures
		// the popup but makes no show call.
		if (popup != null) {
			popup = null;
		}
		popup = new PopupWindow(this);

		View view = this.getLayoutInflater().inflate(R.layout.item_popupwindows, null);

		popupLayout=(LinearLayout) view.findViewById(R.id.ll_popup);
		
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		//拍照布局
		RelativeLayout cameraLayout = (RelativeLayout) view.findViewById(R.id.item_popupwindows_camera);
		//相册布局
		RelativeLayout photoLayout = (RelativeLayout) view.findViewById(R.id.item_popupwindows_photo);
		//拍照button
		Button bt1 = (Button) view.findViewById(R.id.camera_btn);
		//打开相册button
		Button bt2 = (Button) view.findViewById(R.id.photo_btn);
		//取消按钮
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		//显示
		popupLayout.setVisibility(View.VISIBLE);
		bt3.setVisibility(View.VISIBLE);
		bt1.setText(getResources().getString(R.string.camera_picture));
		bt2.setText(getResources().getString(R.string.photo_picture));
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//半透明背景
		popup.setBackgroundDrawable(new ColorDrawable(0x30000000));
		// 设置PopupWindow可获得焦点
		popup.setFocusable(true);
		// 设置PopupWindow外部可触摸
		popup.setOutsideTouchable(true);
		// 设置PopupWindow的View
		popup.setContentView(view);
		// 监听
		// 跳转至拍照请求
		bt1.setOnClickListener(new CameraPermissionClickListener(this));

		// 跳转至拍照请求
		cameraLayout.setOnClickListener(new CameraShootClickListener(this));
		
		photoLayout.setOnClickListener(new AlbumOpenClickListener(this));
		bt2.setOnClickListener(new AlbumBrowseClickListener(this));
		//parent点击直接消失
		parent.setOnClickListener(new PopupCancelClickListener(this));
		bt3.setOnClickListener(new PopupDismissClickListener(this));
	}

	/**
	 * 提交评论
	 * */
	protected void submitComment() {
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.putAll(ApiClient.buildCommonParams());

		// Names are joined with ";" and no trailing separator: ["a.jpg","b.jpg"] gives
		// "a.jpg;b.jpg"; an empty list sends "".
		if (evaluationImages.size() > 0) {
			StringBuffer sb = new StringBuffer();
			int size = evaluationImages.size();
			for (int i = 0; i < size; i++) {
				if (i == size - 1) {
					sb.append(evaluationImages.get(i));
				} else {
					sb.append(evaluationImages.get(i) + ";");
				}
			}
			values.put("evaimg", String.valueOf(sb));
		} else {
			values.put("evaimg", "");
		}

		// 勾选匿名时为1，否则为2
		if (this.checkSelected.isChecked()) {
			values.put("anonymous", "1");
		} else {
			values.put("anonymous", "2");
		}

		// 分割的评分
		scoreQuality = (int) ratingBar.getStarMark();
		scoreDelivery=(int) deliverServiceBar.getStarMark();
		scoreService=(int) serviceAuditBar.getStarMark();
		StringBuffer sbScore = new StringBuffer();
		sbScore.append(scoreQuality + ";").append(scoreDelivery + ";").append(scoreService);
		values.put("score", String.valueOf(sbScore));
		
		// contentText was read from the edit box in submit(), so this sends the text that passed
		// the length check.
		values.put("comtent", contentText);
		values.put("gid", itemId);
		values.put("doid", doId);// 订单ID
		values.put("token", AppState.user.get("token"));
		values.put("interface", ApiUrls.addDetailEvaluatePath);

		String urlPath = SignUtil.sign(values);
		GetTask task = new GetTask("", null, null, urlPath);
		task.execute(new CommentAddCallback(this, task));
	}

	private GridCommentAdapter commentAdapter;
	boolean morePictureSending = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4:
			// Any result other than 1 from the permission screen opens the camera.
			if (resultCode != 1) {
				openCamera();
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				loadCapturedPhoto();
			}
			break;
		default:
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			showExitDialog();
			break;
		case R.id.right_text_btn:
			ViewUtils.bounceScale(rightTextView, 0.97f);
			// Without a token the login screen opens instead of submitting, because the request
			// builders read the token from AppState.user.
			if (AppState.user != null && AppState.user.get("token") != null) {
				submit();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_edit_comment_layout);
		
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		// The extras are read before initView, because initView branches on commentType and uses
		// goodsName, goodsImageUrl and doId.
		commentType=getIntent().getStringExtra("comment_type");
		itemId=getIntent().getStringExtra("gid");
		doId=getIntent().getStringExtra("id");
		goodsImageUrl=getIntent().getStringExtra("pic");
		goodsName=getIntent().getStringExtra("gname");
		
		initView();

		cameraHelper = new CameraHelper(this);
	}

	/**
	 * 实现返回功能
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 表示安卓机物理返回键
			showExitDialog();
			// Returning true consumes the back key, so the activity only closes through the exit
			// dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the activity comes back to the front, for example from the photo selector, the
		// local list is rebuilt from the shared static selection so both hold the same photos.
		toBeSentList.clear();
		toBeSentList.addAll(PhotoSelection.selectedPhotos);
		commentAdapter.refresh();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public class GridCommentAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<PhotoItem> photoList;
		private int maxCount;

		public GridCommentAdapter(Context c, ArrayList<PhotoItem> list, int maxCount) {
			inflater = LayoutInflater.from(c);
			this.photoList = list;
			this.maxCount = maxCount;
		}

		/**
		 * 刷新所有数据
		 * */
		public void refresh() {
			// notifyDataChanged goes through the activity's commentAdapter field, which is this
			// instance once it is assigned; while the field is null, nothing happens.
			this.notifyDataChanged();
		}

		public void notifyDataChanged() {
			if (CommentEditActivity.this.commentAdapter != null) {
				CommentEditActivity.this.commentAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// One extra cell holds the add-photo tile until the limit is reached: 2 photos give 3
			// cells, 6 photos give 6 cells, and a null list gives just the tile.
			return photoList != null ? (photoList.size() == maxCount ? maxCount : photoList.size() + 1) : 1;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Views are recycled through the holder tag, so visibility is reset to VISIBLE before
			// each bind.
			PicHolder h = null;
			if (convertView == null) {
				h = new PicHolder();
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);

				h.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				// 将要显示的对象加入到convertView中
				convertView.setTag(h);
			} else {
				h = (PicHolder) convertView.getTag();
			}
			h.image.setVisibility(View.VISIBLE);
			// The cell just after the last photo is the add-photo tile; it is hidden only when its
			// position equals MAX_PHOTO_COUNT.
			if (position == photoList.size()) {
				h.image.setImageBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
				if (position == MAX_PHOTO_COUNT) {
					h.image.setVisibility(View.GONE);
				}
			}else{
				h.image.setImageBitmap(photoList.get(position).getBitmap());
			}
			return convertView;
		}

		public class PicHolder {
			public ImageView image;
		}
	}
}
