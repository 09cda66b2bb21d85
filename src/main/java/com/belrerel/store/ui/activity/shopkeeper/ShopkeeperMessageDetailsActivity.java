/*
 * Shows one customer conversation to the shopkeeper and lets them answer it. onCreate reads the
 * cid, name, uid and platform extras, then builds the views; each onResume requests the
 * conversation's messages through a signed ListTask whose result goes to MessageListCallback.
 * Tapping send posts the typed text as an answer through a GetTask, replying to the "id" of the
 * last entry in messages. canSend and messages are fields that the watchers and callbacks built
 * with this activity can reach. Send is ignored while canSend is false, and the reply id is empty
 * while messages is null.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shopkeeper.adapter.MessageDetailsAdapter;
import api2.ApiClient;
import api2.ApiUrls;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store238.R;
import app.data.DataMap;
import app.navigation.KeyboardUtil;
import app.navigation.ViewUtils;
import app.net.GetTask;
import app.net.ListTask;
import app.shop.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopkeeperMessageDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root container for the list; both network tasks get it as their ViewGroup, and its layout
     * changes are observed by MessageInputWatcher.
     */
    View listContainer;
    //返回
    private RelativeLayout backButton;
    //标题
    private TextView titleView;
    //没数据
    RelativeLayout noDataLayout;
    //聊天列表view
    ListView messageList;

    EditText messageInput;
    //发送
    TextView sendButton;
    MessageDetailsAdapter messageAdapter;

    /**
     * Rows of the conversation. Only the last element is read here, for its "id" when replying;
     * onCreate resets it to null.
     */
    ArrayList<DataMap<String, Object>> messages = null;

    /**
     * Checked on every send tap; while false the tap does nothing, even with text typed.
     */
    boolean canSend = false;
    /**
     * Sent as "ccid" when loading messages; stays "" unless the "cid" extra is non-empty.
     */
    String conversationId = "";
    private String titleName = "";
    private String platform = "";
    private String userId = "";

    /**
     * Binds the views and attaches the listeners. It must run after setContentView and after the
     * extras are read, because it sets the title from titleName.
     */
    private void initViews() {
        listContainer = findViewById(R.id.public_list);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        titleView = (TextView) findViewById(R.id.the_title);
        // titleName starts as "" and onCreate only replaces it with a non-empty extra, so in
        // practice this branch chooses between the generic title and the masked name.
        if (titleName == null || titleName.equals("")) {
            titleView.setText(getResources().getString(R.string.the_news));
        } else {
            titleView.setText(ViewUtils.maskPhone(titleName));
        }
        messageList = (ListView) findViewById(R.id.list_view);
        messageInput = (EditText) findViewById(R.id.et_sendmessage);
        sendButton = (TextView) findViewById(R.id.btn_send);

        // Both the text watcher and the layout listener receive the activity itself, so they work
        // on its fields rather than on copies.
        messageInput.addTextChangedListener(new MessageDetailsTextWatcher(this));
        ViewTreeObserver viewTreeObserver = listContainer.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new MessageInputWatcher(this));

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * Builds the request map, merges the shared parameters, sets the interface path and signs the
     * finished map. The ListTask receives only the signature and the container.
     */
    public void loadMessages(String uid, String platform, String cid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", AppState.user.get("token"));
        params.put("ccid", cid);
        params.put("uuid", uid);
        params.put("platform", platform);

        // The interface key is put after the common parameters, so it wins if they share that key.
        // Signing comes last so that it covers every entry.
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getMessageListByCidPath);
        String sign = SignUtil.sign(params);

        ListTask task = new ListTask("", ShopkeeperMessageDetailsActivity.this, (ViewGroup) listContainer, sign);
        // The callback also receives the task it belongs to.
        task.execute(new MessageListCallback(ShopkeeperMessageDetailsActivity.this, task));
    }

    /**
     * status is always "1". id is the message being answered and may be "" when no earlier message
     * has an id.
     */
    public void sendMessage(String uid, String platform, String id, String content) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", AppState.user.get("token"));
        params.put("id", id);
        params.put("an_content", content);
        params.put("status", "1");
        params.put("uuid", uid);
        params.put("platform", platform);

        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.answerMessagePath);
        String sign = SignUtil.sign(params);

        GetTask mTask = new GetTask("", ShopkeeperMessageDetailsActivity.this, (ViewGroup) listContainer,
                sign);

        // uid and platform go to the callback along with the task.
        mTask.execute(new MessageSendCallback(ShopkeeperMessageDetailsActivity.this, mTask, uid, platform));
    }

    //点击空白处关闭键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down, the keyboard is hidden when the tap falls outside the focused view.
        // The exception is when the send button holds focus, so that tapping send does not lose
        // the keyboard first. The event then takes the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (v != null && v.getId() != R.id.btn_send) {
                if (KeyboardUtil.shouldHideKeyboard(v, ev)) {
                    KeyboardUtil.hideKeyboard(this, v);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first; only if nothing there consumes them does the
        // activity's own onTouchEvent get them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                ViewUtils.bounceScale(backButton, 0.85f);
                finish();
                break;
            case R.id.btn_send:
                if (canSend) {
                    String content = messageInput.getText().toString();
                    // Both tests reject only empty text; whitespace such as "  " passes and is
                    // sent.
                    if (!content.equals("") && content.length() > 0) {
                        ViewUtils.bounceScale(sendButton, 0.95f);
                        String replyId = "";
                        // Example: if the last of three messages has id "57", replyId is "57". An
                        // empty or null list, or a missing or empty id, leaves it "".
                        if (messages != null && messages.size() != 0) {
                            if (messages.get(messages.size() - 1).get("id") != null && !messages.get(messages.size() - 1).get("id").equals("")) {
                                replyId = messages.get(messages.size() - 1).get("id").toString();
                            }
                        }
                        sendMessage(userId, platform, replyId, content);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_list_layout_edittext_view);
        StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
        messages = null;
        // Each extra replaces its default only when it is present and non-empty; otherwise the
        // empty-string default stays and is sent as is.
        if (getIntent().getStringExtra("cid") != null && !getIntent().getStringExtra("cid").equals("")) {
            conversationId = getIntent().getStringExtra("cid");
        }
        if (getIntent().getStringExtra("name") != null && !getIntent().getStringExtra("name").equals("")) {
            titleName = getIntent().getStringExtra("name");
        }
        if (getIntent().getStringExtra("uid") != null && !getIntent().getStringExtra("uid").equals("")) {
            userId = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("platform") != null && !getIntent().getStringExtra("platform").equals("")) {
            platform = getIntent().getStringExtra("platform");
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the conversation refreshes whenever the screen comes back
        // into view.
        loadMessages(userId, platform, conversationId);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
