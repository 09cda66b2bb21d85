/*
 * Search screen that keeps a history of words as JSON under the "search" preference key. onStart
 * reloads the list from that key each time the screen is shown and rebuilds the history with
 * addSearchTags, one clickable tag per word. The search button records a new word at the front,
 * saves the list, opens CommonGoodsListActivity with the word and finishes. The empty button wipes
 * both the key and the list. initView must run before onStart, because onStart uses emptyImage and
 * historySearchFlow.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.view.flowlayout.lib.FlowLayout;
import com.belrerel.store.ui.view.VScrollView;
import com.belrerel.store238.R;
import app.shop.AppState;
import app.navigation.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout leftReturnBtn;
	EditText searchEdit;
	private TextView searchBtn;
	ImageView cleanWordBtn;
	private ImageView emptyImage;
	private VScrollView scrollView;
	private FlowLayout hotSearchFlow, historySearchFlow;

	/**
	 * Newest first. It is cleared in onStart and replaced by the parsed list when the key holds
	 * JSON.
	 */
	private List<String> searchHistory = new ArrayList<String>();

	private void initView() {
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchBtn = (TextView) findViewById(R.id.search_btn);
		cleanWordBtn = (ImageView) findViewById(R.id.clean_word);
		emptyImage = (ImageView) findViewById(R.id.the_empty);
		scrollView = (VScrollView) findViewById(R.id.scrollview);
		hotSearchFlow = (FlowLayout) findViewById(R.id.hot_search_flowlayout);
		historySearchFlow = (FlowLayout) findViewById(R.id.historical_search_flowlayout);

		emptyImage.setVisibility(View.GONE);

		scrollView.setScrollViewListener(new HistoryScrollListener(SearchActivity.this));

		searchEdit.addTextChangedListener(new SearchTextWatcher(SearchActivity.this));

		leftReturnBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		cleanWordBtn.setOnClickListener(this);
		emptyImage.setOnClickListener(this);
	}

	// 遍历搜索历史列表
	private void addSearchTags(List<String> tags, FlowLayout searchFlow) {
		LayoutInflater inflater = getLayoutInflater();
		int size = tags.size();
		for (int i = 0; i < size; i++) {
			View searchView = inflater.inflate(R.layout.search_item_layout,
					searchFlow, false);
			TextView selectText = (TextView) searchView
					.findViewById(R.id.select_text);
			String hotstring = tags.get(i);
			selectText.setText(hotstring);
			// 点击事件
			selectText.setOnClickListener(new SearchClickListener(
					SearchActivity.this, hotstring));
			searchFlow.addView(searchView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(leftReturnBtn, 0.80f);
			finish();
			break;
		case R.id.search_btn:
			// 点击关键字搜索,跳转到搜索结果界面
			ViewUtils.bounceScale(searchBtn, 0.75f);
			String word = searchEdit.getText().toString().trim();
			if (word.length() == 0) {
				Toast.makeText(SearchActivity.this,
						getResources().getString(R.string.please_enter),
						Toast.LENGTH_SHORT).show();
				return;
			}else{
				// A word already in the list leaves it unchanged, not even moved. A new word is
				// written only once the loop reaches the last entry without a match. With history
				// [a, b], searching c gives [c, a, b]; searching a breaks at index 0.
				if(searchHistory != null && searchHistory.size() != 0){
					int size = searchHistory.size();
					List<String> tempList = new ArrayList<String>();
					for(int i = 0; i < size; i++){
						if(!searchHistory.get(i).equals(word)){
							if(i == size - 1){
								for(int j = 0; j < size + 1; j++){
									if(j == 0){
										tempList.add(word);
									}else{
										tempList.add(searchHistory.get(j - 1));
									}
								}
								if(searchHistory != null){
									searchHistory.removeAll(searchHistory);
								}
								searchHistory.addAll(tempList);
								String json = SignUtil.toJson(searchHistory);
								PrefsManager.getInstance().getEditor().putString("search", json).commit();
							}
						}else{
							break;
						}
					}
				} else{
					// The first word on an empty list is stored and saved straight away.
					searchHistory.add(word);
					String json = SignUtil.toJson(searchHistory);
					PrefsManager.getInstance().getEditor().putString("search", json).commit();
				}
			}
			Intent intent = new Intent(SearchActivity.this,
					CommonGoodsListActivity.class);
			// Keys are spelt exactly as shown, "search_wrod" included.
			intent.putExtra("search_wrod", word);
			intent.putExtra("from", "3");
			startActivity(intent);
			finish();
			break;
		case R.id.clean_word:
			// 清空edittext里的内容
			ViewUtils.bounceScale(cleanWordBtn, 0.75f);
			searchEdit.setText("");
			break;
		case R.id.the_empty:
			// 清空搜索历史
			ViewUtils.bounceScale(emptyImage, 0.75f);
			// Storing "" makes onStart skip loading, so the history stays empty on return.
			// INVISIBLE keeps the flow's space in the layout, unlike GONE.
			PrefsManager.getInstance().getEditor().putString("search", "").commit();
			if(searchHistory != null){
				searchHistory.removeAll(searchHistory);
			}
			emptyImage.setVisibility(View.GONE);
			historySearchFlow.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		initView();
	}

	/**
	 * activity destroy
	 * */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 接收返回键
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back, like any other key, still goes on to super.onKeyDown.
		case KeyEvent.KEYCODE_BACK:
			event.getAction();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(searchHistory != null){
			searchHistory.removeAll(searchHistory);
		}
		// An empty or missing value leaves the list empty and the views as they were.
		String json = PrefsManager.getInstance().getPreferences().getString(
				"search", "");
		if (!json.equals("") && json.length() != 0) {
			emptyImage.setVisibility(View.VISIBLE);
			historySearchFlow.setVisibility(View.VISIBLE);
			searchHistory = SignUtil.fromJson(json,
					new SearchHistoryTask(SearchActivity.this));
			String[] tags = new String[searchHistory.size()];
			searchHistory.toArray(tags);
			if (searchHistory != null && searchHistory.size() != 0) {
				historySearchFlow.removeAllViews();
				addSearchTags(searchHistory, historySearchFlow);
			}
		}
	}
}
