/*
 * Runs the customer-service chat screen, which has an online tab (a message list with an input
 * box) and a phone tab. onCreate binds the views, loads an RSA public key and starts
 * FetchFeedbackTask. Sending or resending submits the text with a timestamp through
 * SubmitFeedbackTask, and startPolling schedules KefuTimerTask every ten seconds. Only the latest
 * AsyncTask is kept in currentTask; onPause cancels it along with the poll timer, and onDestroy
 * starts KefuLogoutTask when needsResend is set. Package-level static helpers let the listener and
 * task classes change this activity's flags.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.util.RsaEncryptor;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.DialogResultListener;
import com.evlevio.bestpaycsclient.view.SelectDialogBuilder;
import com.evlevio.bestpaycsclient.view.SelectDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import com.evlevio.bestpaycsclient.http.ServerAddress;

@SuppressLint("SimpleDateFormat")
public class KefuActivity extends BaseActivity implements
        View.OnClickListener, DialogResultListener {

    EditText messageInput;
    Button sendButton;
    ListView messageList = null;
    /**
     * All three lists are created empty in onCreate and are null before that.
     */
    List<Map<String, Object>> messages;
    List<Map<String, Object>> pendingMessages;
    List<Map<String, Object>> historyMessages;
    boolean active = true;
    boolean needsResend = false;
    Timer pollTimer;
    boolean polling = true;
    /**
     * Each new task overwrites this reference, so onPause can only cancel the most recent one.
     */
    AsyncTask<Object, Object, SparseArray<Object>> currentTask = null;
    int taskCount = 0;
    BestPayApplication app = null;
    UserInfo userInfo2 = null;
    private RelativeLayout onlineTab;
    private RelativeLayout phoneTab;
    private LinearLayout onlinePanel;
    private LinearLayout phonePanel;
    private Button phoneButton;
    int selectedPosition = 0;
    /**
     * selectedIndex starts at -1 and is passed to the copy/resend dialog as its checked item;
     * selectedText is what that dialog copies or resends.
     */
    int selectedIndex = -1;
    String selectedText = "";
    Handler messageHandler = new KefuStartHandler(this);
    /**
     * Static, so the value is shared by every instance in the process and survives recreation of
     * the activity.
     */
    static String chatToken;
    static String chatSessionId;

    public static String getChatUrl() {
        // The fixed address is passed through ServerAddress.resolve, so the URL returned is
        // whatever that method produces for it.
        return ServerAddress.resolve("http://203.0.113.10:8886/zhij/action/chatAction2.do");
    }

    static void refreshMessageList(KefuActivity activity) {
        // A new adapter replaces the old one on every call instead of notifying it. Stacking from
        // the bottom keeps the last rows in view.
        activity.messageList.setStackFromBottom(true);
        KefuMessageAdapter adapter = new KefuMessageAdapter(activity);
        activity.messageList.setAdapter(adapter);
    }

    /**
     * Each of these static helpers assigns a single field, so other classes in the package can
     * change this activity's state.
     */
    static void setInactive(KefuActivity activity) {
        activity.active = false;
    }

    static void clearPollTimer(KefuActivity activity) {
        activity.pollTimer = null;
    }

    static void stopPolling(KefuActivity activity) {
        activity.polling = false;
    }

    static void setNeedsResend(KefuActivity activity) {
        activity.needsResend = true;
    }

    // Offers "copy" and "resend" for the long-pressed message
    static void showSelectDialog(KefuActivity activity) {
        // The item order fixes the meaning of which in onDialogItemSelected: 0 copies and 1
        // resends. The tag routes the choice back to that method.
        String[] items = {"复制", "重发"};
        ((SelectDialogBuilder) SelectDialogBuilder.createBuilder(activity, activity.getSupportFragmentManager())
                .setItems(items, activity.selectedIndex).setTag("TAG_SELECT_INFO")).show();
    }

    @Override
    public final void onDialogItemSelected(String tag, int which) {
        String text;
        // Only the TAG_SELECT_INFO dialog and items 0 and 1 are handled. Both first check
        // selectedText and only toast when it is empty.
        if ("TAG_SELECT_INFO".equals(tag)) {
            switch (which) {
                case 0:
                    if (StringUtils.isEmpty(this.selectedText)) {
                        Toast.makeText(this, "选择内容为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Uses the older android.text.ClipboardManager, whose setText replaces the
                        // clipboard contents with plain text.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(this.selectedText);
                        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    if (StringUtils.isEmpty(this.selectedText)) {
                        Toast.makeText(this, "选择内容为空", Toast.LENGTH_SHORT).show();
                    } else {
                        text = this.selectedText;
                        // A resend is a new submission stamped with the current time, in the same
                        // yyyy-MM-dd HH:mm:ss form as a normal send.
                        String timeStr = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss").format(new Date());

                        this.currentTask = new SubmitFeedbackTask(this, this,
                                "");
                        // Params are [time, text], as in the send-button path, and the third
                        // constructor argument is also empty there.
                        this.currentTask.execute(new String[]{timeStr, text});
                    }
                    break;
            }
        }
    }

    public final void startPolling() {
        // The null check keeps at most one timer, so a call made while a timer exists does
        // nothing. polling is set true again because onPause and stopPolling clear it.
        if (this.pollTimer == null) {
            this.pollTimer = new Timer();
            this.polling = true;
            // The first run comes after 10,000 ms and then every 10,000 ms, on the Timer's own
            // background thread.
            this.pollTimer.schedule(new KefuTimerTask(this), 10000L, 10000L);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_myadvise_send:
                // The keyboard is hidden before the input is checked, so it closes even when the
                // text is rejected.
                InputMethodManager imm = (InputMethodManager) KefuActivity.this
                        .getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // The text is trimmed, so input of only spaces counts as empty and shows the note
                // instead of being sent.
                String text = this.messageInput.getText().toString().trim();
                if ("".equals(text)) {
                    String noteText = getString(R.string.account_advise_note1);
                    Toast.makeText(getApplicationContext(), noteText,
                            Toast.LENGTH_SHORT).show();
                } else {
                    String timeStr = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss").format(new Date());

                    this.currentTask = new SubmitFeedbackTask(this, this,
                            "");
                    this.currentTask.execute(new String[]{timeStr, text});
                }
                break;
            case R.id.btn_online_layout:

                // Online tab: shows the list and the input panel, hides the phone panel, and gives
                // the selected tab the pressed drawable.
                this.messageList.setVisibility(View.VISIBLE);
                this.onlinePanel.setVisibility(View.VISIBLE);
                this.phonePanel.setVisibility(View.GONE);

                this.onlineTab
                        .setBackgroundResource(R.drawable.btn_transfer_new_pressed);
                this.phoneTab
                        .setBackgroundResource(R.drawable.btn_pay_new_normal);
                break;
            case R.id.btn_phone_layout:

                // Phone tab: the mirror image of the online case.
                this.messageList.setVisibility(View.GONE);
                this.onlinePanel.setVisibility(View.GONE);
                this.phonePanel.setVisibility(View.VISIBLE);

                this.phoneTab
                        .setBackgroundResource(R.drawable.btn_transfer_new_pressed);
                this.onlineTab
                        .setBackgroundResource(R.drawable.btn_pay_new_normal);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kefu);
        this.messages = new ArrayList();
        this.pendingMessages = new ArrayList();
        this.historyMessages = new ArrayList();
        this.messageList = ((ListView) findViewById(R.id.account_myadvise_list));
        this.messageInput = ((EditText) findViewById(R.id.account_myadvise_centent));
        this.onlinePanel = ((LinearLayout) findViewById(R.id.ll_online_service));
        this.phonePanel = ((LinearLayout) findViewById(R.id.ll_phone_service));
        this.onlineTab = ((RelativeLayout) findViewById(R.id.btn_online_layout));
        this.phoneTab = ((RelativeLayout) findViewById(R.id.btn_phone_layout));

        // The online tab starts styled as the selected one.
        this.onlineTab
                .setBackgroundResource(R.drawable.btn_transfer_new_pressed);
        this.phoneTab.setBackgroundResource(R.drawable.btn_pay_new_normal);

        this.onlineTab.setOnClickListener(this);
        this.phoneTab.setOnClickListener(this);

        this.messageInput.requestFocus();

        this.phoneButton = ((Button) findViewById(R.id.btn_phone));
        this.phoneButton.setOnClickListener(new KefuDialClickListener(this));

        this.messageList
                .setOnItemLongClickListener(new KefuItemLongClickListener(this));

        this.app = ((BestPayApplication) getApplication());

        this.messageInput.setOnFocusChangeListener(new KefuFocusListener(this));
        this.sendButton = ((Button) findViewById(R.id.account_myadvise_send));
        this.sendButton.setOnClickListener(this);

        // A missing or unreadable key is only logged; the screen still opens and the fetch below
        // still runs.
        try {
            RsaEncryptor.loadPublicKey("cer/mepf_publickey.der");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fetches the history with a loading message. The task becomes currentTask so that onPause
        // can cancel it.
        this.currentTask = new FetchFeedbackTask(this, this, "加载中...");
        this.currentTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy and only if setNeedsResend was called. The task receives this
        // already-destroyed activity.
        if (this.needsResend) {
            this.currentTask = new KefuLogoutTask(this, this, "");
            this.currentTask.execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only a RUNNING task is cancelled, with interruption allowed; a task that is PENDING or
        // FINISHED is left alone.
        if ((this.currentTask != null)
                && (this.currentTask.getStatus() == AsyncTask.Status.RUNNING)) {
            this.currentTask.cancel(true);
        }
        // The timer is set to null so startPolling can create a new one later, because a cancelled
        // Timer cannot schedule again.
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
            this.pollTimer = null;
            this.polling = false;
        }
    }
}
