/*
 * A video column that inflates a layout with a single large player area and a two-item thumbnail
 * area, both hidden at construction. bindData hides both again, then reads pointData's "next" map
 * for "videoList", an optional "ratio" and "mid". A "mid" of 79 shows up to two thumbnail items
 * through bindVideoItem; any other "mid" plays the first list entry in the embedded
 * KSYunMediaPlayer at a computed height. A rebind with missing data therefore leaves the view
 * blank.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store238.R;

import app.data.DataMap;
import image.ImageLoader;
import app.navigation.ViewUtils;

import java.util.ArrayList;

/**
 * 视频栏
 *
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class ColumnViewVideoPlay extends LinearLayout {

	Context context;
	private RelativeLayout videoItemLayout; // 单个的时候
	private KSYunMediaPlayer player; // 视频播放
	private LinearLayout videoItemLayout2; // 多视频布局
	private RelativeLayout firstItemLayout; // 第一个
	private ImageView firstThumb;
	private TextView firstTitle, firstContent;
	private RelativeLayout secondItemLayout; // 第二个
	private ImageView secondThumb;
	private TextView secondTitle, secondContent;
	// Reset at the start of each bind that has data; videoList is only reset when "next" is
	// non-empty.
	private DataMap<String, Object> nextData = null;
	private ArrayList<DataMap<String, Object>> videoList = null;

	public ColumnViewVideoPlay(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewVideoPlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public ColumnViewVideoPlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_item_lay_video_play_3, this);
		videoItemLayout = (RelativeLayout) findViewById(R.id.videoitem_lay); // 大视窗 单个
		player = (KSYunMediaPlayer) findViewById(R.id.videoplayer);
		videoItemLayout.setVisibility(View.GONE);

		videoItemLayout2 = (LinearLayout) findViewById(R.id.videoitem_lay2);
		firstItemLayout = (RelativeLayout) findViewById(R.id.video_item_layout); // 第一个
		firstThumb = (ImageView) findViewById(R.id.thumb_image);
		firstTitle = (TextView) findViewById(R.id.the_title);
		firstContent = (TextView) findViewById(R.id.the_content);

		secondItemLayout = (RelativeLayout) findViewById(R.id.video_item_layout_2); // 第二个
		secondThumb = (ImageView) findViewById(R.id.thumb_image_2);
		secondTitle = (TextView) findViewById(R.id.the_title_2);
		secondContent = (TextView) findViewById(R.id.the_content_2);
		videoItemLayout2.setVisibility(View.GONE);
	}

	/**
	 * 	@param pointData 栏目数据, 从 next 中提取 videoList、ratio、mid
	 * 	@param videoWidth 控件的宽度
	 * 	@param videoAspectRatio 大于0时高度为 videoWidth / videoAspectRatio, 否则按 16:9
	 *  @param columnStyle 为0时不留上边距
	 */
	public void bindData(DataMap<String, Object> pointData, int videoWidth, int videoAspectRatio, int columnStyle) {
		// Both areas start hidden, so only the branch that finds usable data makes one of them
		// visible.
		videoItemLayout.setVisibility(View.GONE); // 单个
		videoItemLayout2.setVisibility(View.GONE); // 多个
		// 视频
		int videoHeight = videoWidth * 9 / 16;
		if (videoAspectRatio > 0) {
			videoHeight = videoWidth * 1 / videoAspectRatio;
		}
		if (pointData == null || pointData.size() == 0) {
		} else {

			nextData = null;
			if (pointData.get("next") == null || pointData.get("next").equals("")) {
			} else {
				nextData = (DataMap<String, Object>) pointData.get("next");
			}
			if (nextData == null || nextData.size() == 0) {
			} else {
				// 视频列表
				videoList = null;
				if (nextData.get("videoList") == null || nextData.get("videoList").equals("")) {
				} else {
					videoList = (ArrayList<DataMap<String, Object>>) nextData.get("videoList");// 视频列表
				}

				// 宽高比例 ratio
				if (nextData.get("ratio") == null || nextData.get("ratio").equals("")) {
				} else {
					String ratio = nextData.get("ratio").toString();// 比例
					// The "ratio" string is handed to ViewUtils.divideBy, and the result replaces
					// the height only when it is positive.
					if (ViewUtils.divideBy(videoWidth, ratio) > 0) {
						videoHeight = ViewUtils.divideBy(videoWidth, ratio);
					}
				}

				if (videoList == null || videoList.size() <= 0) {
				} else {

					// 渲染视频的样式
					if (nextData.get("mid") == null || nextData.get("mid").equals("")) {
					} else {
						// "mid" is parsed as a float and truncated, so non-numeric text throws
						// NumberFormatException.
						int midStyle = (int) Float.parseFloat(nextData.get("mid").toString());

						if (midStyle == 79) { // 多视频横式
							videoItemLayout2.setVisibility(View.VISIBLE);
							if (columnStyle == 0) {
								ViewUtils.setMargins2(videoItemLayout2, 0, 0, 0, 0);
							} else {
								ViewUtils.setMargins2(videoItemLayout2, 0, ViewUtils.dpToPx(context, 8.0F), 0, 0);
							}

							// Entries beyond the second are ignored. With exactly one entry, the
							// second slot is hidden.
							if (videoList.size() >= 2) { // 大于等于2个
								firstItemLayout.setVisibility(View.VISIBLE); // 第一个
								bindVideoItem(videoList, 0, firstItemLayout, firstThumb, firstTitle, firstContent);
								secondItemLayout.setVisibility(View.VISIBLE); // 第二个
								bindVideoItem(videoList, 1, secondItemLayout, secondThumb, secondTitle, secondContent);

							} else {
								firstItemLayout.setVisibility(View.VISIBLE); // 第一个
								secondItemLayout.setVisibility(View.GONE);
								bindVideoItem(videoList, 0, firstItemLayout, firstThumb, firstTitle, firstContent);
							}

						} else { // 单个大视频窗口
							// The single-window branch uses only the first list entry. Missing
							// fields fall back to empty strings.
							String vid = "";
							if (videoList.get(0).get("vid") == null || videoList.get(0).get("vid").equals("")) {
							} else {
								vid = videoList.get(0).get("vid").toString(); // 视频
							}
							String videoPath = "";
							if (videoList.get(0).get("link") == null || videoList.get(0).get("link").equals("")) {
							} else {
								videoPath = videoList.get(0).get("link").toString(); // 视频链接
							}
							// "link" may hold several addresses separated by ";"; only the first
							// piece is played. If the split yields no pieces, the player area
							// stays hidden.
							String[] videoPathList = ViewUtils.splitSafe(videoPath, ";");

							String videoCover = "";
							if (videoList.get(0).get("src") == null || videoList.get(0).get("src").equals("")) {
							} else {
								// src 视频封面地址
								videoCover = videoList.get(0).get("src").toString();
							}
							String videoTitle = "";
							if (videoList.get(0).get("title") == null || videoList.get(0).get("title").equals("")) {

							} else {
								videoTitle = videoList.get(0).get("title").toString(); // title 视频标题
							}
							if (videoPathList == null || videoPathList.length == 0) {
							} else {
								videoItemLayout.setVisibility(View.VISIBLE);
								// Only the height of the player's existing layout params is
								// changed; the width comes from the layout.
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player.getLayoutParams();
								params.height = videoHeight; // 视频窗口高度
								player.setLayoutParams(params);

								// columnStyle 0 puts the window flush at the top; any other value
								// adds an 8dp top margin.
								if (columnStyle == 0) {
									ViewUtils.setMargins2(videoItemLayout, 0, 0, 0, 0);
								} else {
									ViewUtils.setMargins2(videoItemLayout, 0, ViewUtils.dpToPx(context, 8.0F), 0, 0);
								}

								// videoPathList[0] 视频 videoCover 封面
								player.setUp(videoPathList[0], videoTitle, true, vid);

								// The cover image goes into the player's own thumbnail view.
								ImageLoader.load(videoCover, player.thumbImage, ImageView.ScaleType.CENTER_CROP);
							}
						}
					}
				}
			}
		}
		this.invalidate();
	}

	// 绑定单个视频条目
	public void bindVideoItem(ArrayList<DataMap<String, Object>> videoItems, int index, RelativeLayout relativeLayout,
			ImageView thumbImage, TextView theTitle, TextView theContent) {
		if (videoItems == null || videoItems.size() == 0) {
		} else {
			final int viewIndex = index;
			String videoCover = "";
			if (videoItems.get(viewIndex).get("src") == null || videoItems.get(viewIndex).get("src").equals("")) {
			} else {
				// src 视频封面地址
				videoCover = videoItems.get(viewIndex).get("src").toString();
			}
			ImageLoader.load(videoCover, thumbImage, ImageView.ScaleType.CENTER_CROP); // 图片加载
			String videoTitle = "";
			if (videoItems.get(viewIndex).get("title") == null || videoItems.get(viewIndex).get("title").equals("")) {

			} else {
				videoTitle = videoItems.get(viewIndex).get("title").toString(); // title
																				// 视频标题
			}
			theTitle.setText(videoTitle);

			// Cleared first so that an item without "des" does not keep text from an earlier bind.
			theContent.setText("");
			if (videoItems.get(viewIndex).get("des") == null || videoItems.get(viewIndex).get("des").equals("")) {

			} else {
				theContent.setText(videoItems.get(viewIndex).get("des").toString());
			}

			String vid = "";
			if (videoItems.get(viewIndex).get("vid") == null || videoItems.get(viewIndex).get("vid").equals("")) {
			} else {
				vid = videoItems.get(viewIndex).get("vid").toString(); // 视频
			}

			String videoPath = "";
			if (videoItems.get(viewIndex).get("link") == null || videoItems.get(viewIndex).get("link").equals("")) {
			} else {
				videoPath = videoItems.get(viewIndex).get("link").toString(); // 视频链接
			}
			String[] videoPathList = ViewUtils.splitSafe(videoPath, ";"); // link
			// 点击打开视频
			relativeLayout.setOnClickListener(new VideoDetailClickListener(ColumnViewVideoPlay.this, videoPathList,
					videoTitle, vid));
		}

	}

}
