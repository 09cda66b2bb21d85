/*
 * Shows one video's detail screen: a player sized to a 16:9 strip of the screen width, an info
 * panel with an episode grid and recommendations, and a comment panel that cross-fades over it.
 * Callers fill the static playback fields through start or startLive, and onCreate reads them to
 * build the views, configure the player, install this screen's player listener and request the
 * video details and the first page of comments. The episode grid, recommendation list and comment
 * list each use an inner adapter, and every click goes through the single onClick switch. Leaving
 * by the back key or the header back control releases all players, and onDestroy does the same
 * unless keepPlaying is set.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import api2.ApiClient;
import api2.ApiUrls;
import image.ImageLoader;
import app.data.DataMap;
import app.net.GetTask;
import app.net.ListTask;
import app.net.MapTask;
import app.share.ShareHelper;
import app.shop.AppState;
import app.navigation.KeyboardUtil;
import app.navigation.ViewUtils;

import com.belrerel.store.common.util.DateUtils;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.sdk.ksyunplayer.PlayerListener;
import com.belrerel.store.sdk.ksyunplayer.PlayerManager;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.view.GridViewForScrollView;
import com.belrerel.store.ui.view.ListViewForScrollView;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频详情 播放
 * 
 */
@SuppressLint("InflateParams")
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Static so start and startLive can set it before the Intent is sent. For non-live playback
	 * setupPlayer passes it to player.setState. startLive always sets 3.
	 */
	public static int playType = -1;
	/**
	 * setupPlayer clears this on every create. When it is still false at onDestroy, all KSYun
	 * players are released.
	 */
	public static boolean keepPlaying = false;
	/**
	 * Picks the live branch in setupPlayer. start sets it false and startLive sets it true.
	 */
	static boolean isLive = false;
	/**
	 * Sent as "vid" by loadDetail (through onCreate), loadComments and postComment.
	 */
	static String videoId = "";
	/**
	 * Public and static, so one listener is shared by every instance. onDestroy clears it only
	 * while it still equals ownPlayerListener, so a newer instance's listener survives an older
	 * instance's teardown.
	 */
	public static PlayerListener playerListener;
	KSYunMediaPlayer player;
	
	NewPullToRefreshView commentRefreshView;
	TextView sendButton;
	ListView commentListView;
	CommentAdapter commentAdapter;
	LinearLayout loadingLayout;
	TextView noGoodsView;
	
	private View loadingView;
	
	private int screenWidth;
	private RelativeLayout backLayout;
	View rootLayout;
	private ScrollView infoScrollView;
	private LinearLayout commentLayout;
	TextView commentCountView;
	private ImageView collectionIcon;
	private ImageView shareIcon;
	RelativeLayout infoLayout;
	TextView titleView;
	TextView detailView;
	String[] episodes;
	RelativeLayout selectLayout;
	RelativeLayout recommendLayout;

	GridViewForScrollView episodeGrid;
	AnthologyAdapter anthologyAdapter;
	ListViewForScrollView recommendList;
	RecommendAdapter recommendAdapter;
	private LinearLayout allCommentLayout;
	private ImageView closeCommentIcon;
	private RoundImageView headImage;
	EditText commentInput;
	/**
	 * Rows read by CommentAdapter through the keys phone, nick, clogo, comtent and addtime.
	 */
	ArrayList<DataMap<String, Object>> comments = null;
	/**
	 * Reset to false by reloadComments, together with hasMoreComments set back to true, before the
	 * first page is requested.
	 */
	boolean loadingComments = false;
	boolean hasMoreComments = true;
	ArrayList<DataMap<String, Object>> recommendations = null;
	/**
	 * Index of the episode the grid draws with a play icon instead of its number.
	 */
	int currentEpisode = 0;
	/**
	 * Gates the send button: while false, tapping send does nothing, not even the press animation.
	 */
	boolean canComment = false;
	public static String videoUrl;
	public static String videoTitle;
	String lastTitle;
	/**
	 * These three fields are passed unchanged to ShareHelper.shareOneKey. They stay empty strings
	 * until something assigns them.
	 */
	String shareTitle = "";
	String shareContent = "";
	String shareUrl = "";
	
	/**
	 * Arguments go into static fields, not Intent extras, so the activity sees only the most
	 * recent call. A second call before onCreate runs overwrites the first call's values.
	 */
	public static void start(Context context, int playTypeValue, String url, String title,
			 String ID){
		playType = playTypeValue;
		videoUrl = url;
		videoTitle = title;
		isLive = false;
		videoId = ID;
		
		context.startActivity(new Intent(context, VideoDetailActivity.class));
	}
	
	/**
	 * Sets the same fields as start, but always uses playType 3 and marks the stream as live.
	 */
	public static void startLive(Context context, String url, String title, String ID){
		playType = 3;
		videoUrl = url;
		videoTitle = title;
		isLive = true;
		videoId = ID;
		context.startActivity(new Intent(context, VideoDetailActivity.class));
	}
	
	/**
	 * Requires initViews to have bound player. A live stream gets an empty title and setplay(2)
	 * and is not registered with PlayerManager. Any other video gets its title, the playType state
	 * and autostart, and then replaces PlayerManager's current player.
	 */
	private void setupPlayer() {
		keepPlaying = false;
		if (isLive)
		{
			player.setUp(videoUrl, "", false, "");
			player.setplay(2);
			player.setUp(videoUrl, "", false, "");
			player.setplay(2);
		}
		else
		{
			player.setUp(videoUrl, videoTitle, false, "");
			player.setState(playType);
			player.autoStart = true;
			player.startVideo();
			// The previously registered player is released before this one takes its place, so the
			// manager never holds two non-live players from this path.
			if (PlayerManager.getInstance().currentPlayer != null)
			{
				PlayerManager.getInstance().currentPlayer.releasePlayer();
			}
			
			PlayerManager.getInstance().currentPlayer = player;
		}
	}
	
	/**
	 * Must run after setContentView and after screenWidth is measured, because the player height
	 * is derived from the width.
	 */
	private void initViews()
	{
		rootLayout = (View) findViewById(R.id.layout);
		player = (KSYunMediaPlayer) findViewById(R.id.videoplayer);
		backLayout = (RelativeLayout) findViewById(R.id.left_return_btn);
		infoScrollView = (ScrollView) findViewById(R.id.video_all_info_rl);
		commentLayout = (LinearLayout)findViewById(R.id.the_comment_layout);
		commentCountView = (TextView)findViewById(R.id.comment_num_tv);
		collectionIcon = (ImageView)findViewById(R.id.collection_iv);
		shareIcon = (ImageView)findViewById(R.id.share_iv);
		infoLayout = (RelativeLayout)findViewById(R.id.video_info_rl);
		titleView = (TextView)findViewById(R.id.video_title_tv);
		detailView = (TextView)findViewById(R.id.video_detail_tv);
		selectLayout = (RelativeLayout) findViewById(R.id.video_select_rl);
		recommendLayout = (RelativeLayout) findViewById(R.id.video_recommend_rl);
		episodeGrid = (GridViewForScrollView) findViewById(R.id.video_list_gridview);
		recommendList = (ListViewForScrollView)findViewById(R.id.video_recommend_listview);
		allCommentLayout = (LinearLayout) findViewById(R.id.all_comment_rl);
		closeCommentIcon = (ImageView) findViewById(R.id.close_comment_iv);
		headImage = (RoundImageView) findViewById(R.id.head_image);
		commentInput = (EditText) findViewById(R.id.edit_comment_et);
		sendButton = (TextView)findViewById(R.id.btn_send);
		commentRefreshView = (NewPullToRefreshView) findViewById(R.id.comment_refresh_view);
		commentListView = (ListView) findViewById(R.id.all_comment_listview);
		// Inflated without a parent. It is later attached to the comment list as its footer.
		loadingView = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout)loadingView.findViewById(R.id.loading_lay);
		noGoodsView = (TextView)loadingView.findViewById(R.id.noGoods);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player.getLayoutParams();
		// The height is 9/16 of the screen width, multiplied before dividing so the integer
		// division loses less. For example, 1080 * 9 = 9720, and 9720 / 16 = 607 pixels.
		layoutParams.height = screenWidth*9/16;
		player.setLayoutParams(layoutParams);
		
		// On older Android versions ListView accepts a footer only before setAdapter, so this must
		// stay ahead of any setAdapter call on commentListView.
		commentListView.addFooterView(loadingView);
		commentListView.setOnScrollListener(new VideoDetailScrollListener(this));
		commentRefreshView.setOnHeaderRefreshListener(new CommentRefreshListener(this));
		commentInput.addTextChangedListener(new CommentTextWatcher(this));
		// Observes every layout pass of the root view. The listener gets this activity so it can
		// act on the screen's views.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
		
		// All six clickable views share one listener, and onClick tells them apart by view id.
		backLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		collectionIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		closeCommentIcon.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}
	
	/**
	 * Hides the empty-list text and resets the paging flags and comment adapter. It then asks for
	 * page 0 with rootLayout as the container, no animation, and not as a pull-to-refresh.
	 */
	final void reloadComments()
	{
		noGoodsView.setVisibility(View.GONE);
		loadingComments = false;
		hasMoreComments = true;
		recommendations = null;
		commentAdapter = null;
        loadComments(0, (ViewGroup)rootLayout, false, false);
    }
	
	/**
	 * Requests one page of ten comments: the page index goes out as "count" and the page size as
	 * "num". VideoListCallback receives the task along with the pull and animation flags.
	 */
	public void loadComments(int page, ViewGroup viewContainer, boolean animation, boolean onPullRequest) {
    	HashMap<String, Object> params = new HashMap();
    	params.put("vid", videoId);
    	params.put("num", 10);
    	params.put("count", page);
    	params.putAll(ApiClient.buildCommonParams());
    	// Put after putAll, so this path wins over any "interface" key in the common parameters.
    	params.put("interface", ApiUrls.getVideoCommentPath);
    	// Only the signed string is handed to the task, so every parameter must be in the map
    	// before this line.
    	String sign = SignUtil.sign(params);
        ListTask apiTsk = new ListTask("", this, viewContainer, sign);
        apiTsk.execute(new VideoListCallback(this, apiTsk, onPullRequest, animation));
    }
	
	/**
	 * Fetches the info for one video id. The task uses rootLayout as its container and passes its
	 * result to VideoDetailLoadCallback.
	 */
	public void loadDetail(String id) {
    	HashMap<String, Object> params = new HashMap();
    	params.put("vid", id);
    	params.putAll(ApiClient.buildCommonParams());
    	params.put("interface", ApiUrls.getVideoInfoPath);
    	String sign = SignUtil.sign(params);
        MapTask apiTsk = new MapTask("", this, (ViewGroup)rootLayout, sign);
        apiTsk.execute(new VideoDetailLoadCallback(this, apiTsk));
    }
	
	/**
	 * Reads the token from AppState.user, which onClick checks before calling this. The
	 * text is sent under the key "comtent", the same key the comment rows read.
	 */
	public void postComment(String comment) {
		HashMap<String, Object> params = new HashMap();
		params.put("token", AppState.user.get("token"));
		params.put("vid", videoId);
		params.put("comtent", comment);
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.addVideoCommentPath);
    	String sign = SignUtil.sign(params);
		GetTask apiTsk = new GetTask("", this, (ViewGroup)rootLayout, sign);
		apiTsk.execute(new CommentSubmitCallback(this, apiTsk));
	}
	
	/**
	 * Grid of episode entries. The entry at currentEpisode shows a play icon and no number, and
	 * every other entry shows its 1-based number.
	 */
	class AnthologyAdapter extends BaseAdapter{
		final VideoDetailActivity activity = VideoDetailActivity.this;
		String[] episodeNames;
		private LayoutInflater inflater = null;
		
		public AnthologyAdapter(Context context, String[] items) {
			episodeNames = items;
			inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null array counts as zero items, so an empty grid never calls getView.
			return episodeNames != null ? episodeNames.length:0;
		}

		@Override
		public Object getItem(int arg0) {
			return episodeNames[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AnthologyViewHolder holder;
			
			if (convertView == null)
			{
				holder = new AnthologyViewHolder();
				convertView = inflater.inflate(R.layout.video_detail_anthology_item_lay, null);
				holder.numberView = (TextView) convertView.findViewById(R.id.anthology_num);
				holder.playIcon = (ImageView) convertView.findViewById(R.id.play_image);
				convertView.setTag(holder);
			}
			else
			{
				holder = (AnthologyViewHolder) convertView.getTag();
			}
			
			// Reset first because a recycled cell may still show the icon from another position.
			holder.playIcon.setVisibility(View.GONE);
			if (episodeNames != null && episodeNames.length != 0)
			{
				if (position == currentEpisode)
				{
					holder.numberView.setText("");
					holder.playIcon.setVisibility(View.VISIBLE);
				}
				else 
				{
					// Position 0 shows "1" and position 4 shows "5".
					holder.numberView.setText((position+1) + "");
					holder.playIcon.setVisibility(View.GONE);
				}
				
				// Each bind attaches a new listener carrying this cell's position, so recycled
				// cells always report their current index.
				holder.numberView.setOnClickListener(new OrderListAdapter(this, position));
			}
			
			return convertView;
		}
		
		class AnthologyViewHolder {
			public TextView numberView;
			public ImageView playIcon;
		}
		
	}
	
	
	
	/**
	 * Recommendation rows built from the src, title and des keys of each DataMap.
	 */
	class RecommendAdapter extends BaseAdapter{
		final VideoDetailActivity activity = VideoDetailActivity.this;
		ArrayList<DataMap<String, Object>> items;
		private LayoutInflater inflater = null;
		
		public RecommendAdapter(Context context, ArrayList<DataMap<String, Object>> item_all) {
			items = item_all;
			inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items != null ? items.size():0;
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecommendViewHolder holder;
			
			if (convertView == null)
			{
				holder = new RecommendViewHolder();
				convertView = inflater.inflate(R.layout.video_detail_recommend_listview_item, null);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.listview_item);
				holder.picView = (ImageView) convertView.findViewById(R.id.pic);
				holder.nameView = (TextView) convertView.findViewById(R.id.the_name);
				holder.contentView = (TextView) convertView.findViewById(R.id.the_content);
				convertView.setTag(holder);
			}
			else
			{
				holder = (RecommendViewHolder) convertView.getTag();
			}
			
			if (items != null && items.size() != 0)
			{
				String picString = "";
				// When src is missing or empty, ImageLoader still receives an empty string.
				if (items.get(position).get("src") != null && !items.get(position).get("src").equals(""))
				{
					picString = items.get(position).get("src").toString();
				}
				ImageLoader.load(picString, holder.picView, ImageView.ScaleType.CENTER_CROP);
				
				String nameString = "";
				// Title and description are set only when their key holds a non-empty value.
				if (items.get(position).get("title") != null && !items.get(position).get("title").equals(""))
				{
					nameString = items.get(position).get("title").toString();
					holder.nameView.setText(nameString);
				}
				
				if (items.get(position).get("des") != null && !items.get(position).get("des").equals(""))
				{
					String contentString = items.get(position).get("des").toString();
					holder.contentView.setText(contentString);
				}
				
				// The click listener gets the row position and the title text, which is empty when
				// the row has no title.
				String itemId = nameString;
				holder.itemLayout.setOnClickListener(new RelatedVideoClickListener(this, position, itemId));
			}
			
			return convertView;
		}
		
		class RecommendViewHolder {
			public RelativeLayout itemLayout;
			public ImageView picView;
			public TextView nameView;
			public TextView contentView;
		}
		
	}
	
	/**
	 * Comment rows: the display name, avatar, text and send time all come from one DataMap per
	 * row.
	 */
	class CommentAdapter extends BaseAdapter{
		private ArrayList<DataMap<String, Object>> items;
		private LayoutInflater inflater = null;
		
		public CommentAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
			this.items = items;
			inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items != null ? items.size():0;
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder holder;
			
			if (convertView == null)
			{
				holder = new CommentViewHolder();
				convertView = inflater.inflate(R.layout.video_detail_comment_listview_item, null);
				holder.avatarView = (RoundImageView) convertView.findViewById(R.id.head_image);
				holder.nameView = (TextView) convertView.findViewById(R.id.the_name);
				holder.timeView = (TextView) convertView.findViewById(R.id.the_time);
				holder.contentView = (TextView) convertView.findViewById(R.id.the_content);
				convertView.setTag(holder);
			}
			else
			{
				holder = (CommentViewHolder) convertView.getTag();
			}
			
			if (items != null && items.size()!=0)
			{
				String phoneString = "", nickString = "";
				
				if (items.get(position).get("phone") != null && !items.get(position).get("phone").equals(""))
				{
					phoneString = items.get(position).get("phone").toString();
				}
				
				if (items.get(position).get("nick") != null && !items.get(position).get("nick").equals(""))
				{
					nickString = items.get(position).get("nick").toString();
				}
				// A nickname takes priority and is shown quoted after the user label and a tab.
				// With no nickname, the phone number is shown masked by ViewUtils.maskPhone.
				if (!nickString.equals(""))
				{
					holder.nameView.setText(getResources().getString(R.string.user)+"\t'"+nickString+"'");
				}
				else 
				{
					holder.nameView.setText(getResources().getString(R.string.user)+ViewUtils.maskPhone(phoneString));
				}
				
				String avatarUrl = "";
				// With no clogo value, the row uses the bundled default avatar instead.
				if (items.get(position).get("clogo") != null && !items.get(position).get("clogo").equals(""))
				{
					avatarUrl = items.get(position).get("clogo").toString();
					ImageLoader.load(avatarUrl, holder.avatarView, ImageView.ScaleType.CENTER_CROP);
				}
				else 
				{
					holder.avatarView.setImageResource(R.drawable.grzx_tx);
				}
				
				if (items.get(position).get("comtent") != null && !items.get(position).get("comtent").equals(""))
				{
					String commentString = items.get(position).get("comtent").toString();
					holder.contentView.setText(commentString);
				}
				
				String timeStr = "";
				// An addtime of "0" is treated like a missing one, so DateUtils.formatTime
				// receives an empty string.
				if (items.get(position).get("addtime") != null && !items.get(position).get("addtime").equals("") && !items.get(position).get("addtime").equals("0"))
				{
					timeStr = items.get(position).get("addtime").toString();
				}
				// The formatted time is inserted into the send_time string resource.
				holder.timeView.setText(String.format(getResources().getString(R.string.send_time), DateUtils.formatTime(timeStr)));
			}
			
			return convertView;
		}
		
		class CommentViewHolder {
			public RoundImageView avatarView;
			public TextView nameView, timeView, contentView;
		}
		
	}
	
	/**
	 * On every ACTION_DOWN, hides the keyboard if the touch falls outside the focused field as
	 * judged by KeyboardUtil. When the focus is on the send button, the keyboard stays open. Every
	 * other action goes straight to the window and falls back to onTouchEvent.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (view != null && view.getId() != R.id.btn_send) {
				if (KeyboardUtil.shouldHideKeyboard(view, event)) {
					KeyboardUtil.hideKeyboard(this, view);
				}
			}
			return super.dispatchTouchEvent(event);
		}
		
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}
	
	/**
	 * Back releases all players and closes the screen. The comment and close controls cross-fade
	 * the info and comment panels over 300 ms. Collect only animates, and share uses the current
	 * share fields.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.left_return_btn:
			ViewUtils.bounceScale(backLayout, 0.85f);
			KSYunMediaPlayer.isActive = false;
			KSYunMediaPlayer.releaseAll();
			finish();
			break;
			
		case R.id.the_comment_layout:
			ViewUtils.bounceScale(commentLayout, 0.9f);
			ViewUtils.fadeOutView(infoScrollView, 300);
			ViewUtils.fadeInView(allCommentLayout, 300);
			break;
			
		case R.id.collection_iv:
			ViewUtils.bounceScale(collectionIcon, 0.9f);
			break;
			
		case R.id.share_iv:
			ViewUtils.bounceScale(shareIcon, 0.9f);
			ShareHelper.shareOneKey(VideoDetailActivity.this, shareTitle, shareContent, shareUrl);
			break;
			
		case R.id.close_comment_iv:
			ViewUtils.bounceScale(closeCommentIcon, 0.85f);
			ViewUtils.fadeInView(infoScrollView, 300);
			ViewUtils.fadeOutView(allCommentLayout, 300);
			break;
			
		case R.id.btn_send:
			if (canComment)
			{
				String userComment = commentInput.getText().toString();
				// Empty input is ignored before any animation or login check.
				if (userComment.equals("") || userComment.length() <= 0)
				{
					return;
				}
				
				ViewUtils.bounceScale(sendButton, 0.9f);
				
				// check if logged in
				if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null || AppState.user.get("token").equals(""))
				{
					// With no user or token, login opens and this click ends. The typed text stays
					// in the input so it can be sent after logging in.
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				
				postComment(userComment);
			}
			break;
		}
	}

	/**
	 * The order matters here. The width is measured before initViews sizes the player, setupPlayer
	 * runs only once player is bound, and both requests go out after the views exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.video_detail_player);

		StatusBarUtil.setStatusBarColor(this, 0xff000000);
		
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		
		initViews();
		setupPlayer();
		playerListener = new VideoDetailPlayerCallback(this);
		// Records the listener this instance installed, so onDestroy can tell whether the shared
		// static still points to it.
		ownPlayerListener = playerListener;
		
		loadDetail(videoId);
		reloadComments();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (playerListener == ownPlayerListener)
		{
			playerListener = null;
		}
		ownPlayerListener = null;
		if (!keepPlaying)
		{
			KSYunMediaPlayer.isActive = false;
			KSYunMediaPlayer.releaseAll();
		}
	}
	
	/**
	 * The back key always releases every player and finishes, whatever keepPlaying holds. The key
	 * is consumed here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			KSYunMediaPlayer.isActive = false;
			KSYunMediaPlayer.releaseAll();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private PlayerListener ownPlayerListener;
	/**
	 * Makes onResume restart playback only after a pause by this instance, and not on the first
	 * resume after onCreate.
	 */
	private boolean wasPaused = false;
	@Override
	protected void onPause() {
		super.onPause();
		
		// Pauses the shared media player held by PlayerManager, then sets this view's state to 1.
		// onResume sets it back to 2.
		PlayerManager.getInstance().mediaPlayer.pause();
		player.setState(1);
		wasPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (wasPaused)
		{
			wasPaused = false;
			PlayerManager.getInstance().mediaPlayer.start();
			player.setState(2);
		}
	}
	
	/**
	 * Runs again on every return to the screen, so an avatar that appears after logging in is
	 * shown when the user comes back from LoginActivity.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		if (AppState.user != null && AppState.user.get("clogo") != null && !AppState.user.get("clogo").equals(""))
		{
			ImageLoader.load(AppState.user.get("clogo"), headImage, ImageView.ScaleType.CENTER_CROP);
		}
	}
	
	final String[] sampleUrls = new String[] {
    		"rtmp://live.hkstv.hk.lxdns.com/live/hks",
	    	"http://playback.ks.zb.mi.com/record/live/107578_1467605748/hls/107578_1467605748.m3u8",
	    	"http://video.example/2017-01-10_58749ddaebbfc.mp4"
    	};
}
