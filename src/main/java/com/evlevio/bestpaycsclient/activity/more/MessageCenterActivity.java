package com.evlevio.bestpaycsclient.activity.more;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.adapter.MessageGroupAdapter;
import com.evlevio.bestpaycsclient.constants.UiConstants;
import com.evlevio.bestpaycsclient.entity.MessageEntity;
import com.evlevio.bestpaycsclient.entity.PageState;
import com.evlevio.bestpaycsclient.task.TaskLauncher;
import com.evlevio.bestpaycsclient.util.SharedPrefs;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.BadgeView;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;
import com.evlevio.bestpaycsclient.view.PullDownRefreshView;
import com.evlevio.bestpaycsclient.view.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MessageCenterActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, ResultCallback {

	/**
	 * Static so setBadgeCount and decreaseUnreadCount can reach the badges without an instance;
	 * onCreate reassigns both each time the screen is built.
	 */
	public static BadgeView publicNoticeBadge;// 公告消息小红点
	public static BadgeView messageBadge;// 业务消息小红点
	LinearLayout footerList;// 加载更多
	LinearLayout footerLoading;// 加载中
	TextView footerFinishText;// 已加载完毕
	/**
	 * Static and shared across instances; loadMessages picks between more, query/initial and
	 * refresh by this value, so set it before calling loadMessages.
	 */
	static String loadType = UiConstants.queryButtonLabel; // 加载标志：加载更多、查询、刷新
	/**
	 * typeCodeOne is notices, typeCodeTwo is messages, typeCodeThree is expired; setBadgeCount and
	 * the context menu only act on the first two.
	 */
	static String tabType = ""; // 当前标签：公告、消息、过期
	LinearLayout messageLayout2;
	TextView emptyText;
	LinearLayout emptyLayout;
	public static boolean pendingRefresh = false;
	static boolean refreshComplete = true;

	PageState pager = null; // 分页对象
	boolean loadingDone = false;// 是否已全部加载
	boolean groupExpanded = false;// 是否有展开的组
	int expandedGroupPosition = -1;// 当前展开列表的位置
	MessageGroupAdapter adapter;// 适配器
	List<MessageEntity> messages;// 绑定的数据对象
	String keyword = "";//关键词

	View footerView;
	private LinearLayout topButtonLayout;
	PullDownRefreshView listView;
	private Button publicNoticeButton;
	private Button messageButton;
	private Button outDateButton;
	private ImageView editButton;
	private RelativeLayout deleteBar;
	private Button deleteButton;
	private TextView selectAllText;
	private LinearLayout selectAllLayout;
	private CheckBox selectAllCheck;

	private AsyncTask<Object, Object, SparseArray<Object>> loadTask;
	private AsyncTask<Object, Object, SparseArray<Object>> deleteTask;
	private AsyncTask<Object, Object, SparseArray<Object>> refreshTask;

	AsyncTask<Object, Object, SparseArray<Object>> expandTask;
	private Handler handler = new UnreadCountHandler(MessageCenterActivity.this);
	private ExpandableListView.OnGroupExpandListener groupExpandListener = new MessageGroupExpandListener(this);
	private int selectedGroup;

	/**
	 * A null badgeView means use the badge of the current tab; on the expired tab nothing changes.
	 * Counts of 0 or less hide the badge, 1 to 9 show at size 12, 10 to 50 at size 10, and 51 or
	 * more show "50+" at size 8.
	 */
	public static void setBadgeCount(BadgeView badgeView, int pendingCount) {
		BadgeView badge = null;
		if (StringUtils.isNull(badgeView)) { // 未指定时按当前标签选择小红点
			if (StringUtils.isEqual((Object) tabType, (Object) UiConstants.typeCodeTwo)) {
				badge = messageBadge;
			} else if (StringUtils.isEqual((Object) tabType, (Object) UiConstants.typeCodeOne)) {
				badge = publicNoticeBadge;
			} else {
				return;
			}
		} else {
			badge = badgeView;
		}
		if (pendingCount <= 0) {
			badge.setVisibility(View.GONE);
		} else {
			badge.setVisibility(View.VISIBLE);
			badge.setBackgroundResource(R.drawable.msg_badge1);
			badge.setPadding(0, 0, 0, 0);
			if (pendingCount > 0 && pendingCount < 10) {
				badge.setTextSize(12);
				badge.setText(String.valueOf(pendingCount));
			} else if (pendingCount >= 10 && pendingCount <= 50) {
				badge.setTextSize(10);
				badge.setText(String.valueOf(pendingCount));
			} else { // >=51
				badge.setTextSize(8);
				badge.setText("50+");
			}
		}
	}

	/**
	 * 初始化列表底部的加载视图
	 */
	static void initFooterView(MessageCenterActivity activity) {
		activity.footerView = LayoutInflater.from(activity)
				.inflate(R.layout.more_msg_center_activity_footer, null);
		activity.footerList = (LinearLayout) activity.footerView.findViewById(R.id.list_footer);
		activity.footerLoading = (LinearLayout) activity.footerView.findViewById(R.id.layout_loading);
		activity.footerFinishText = (TextView) activity.footerView.findViewById(R.id.loaded_finish);
		activity.footerList.setVisibility(View.GONE);
		activity.listView.addFooterView(activity.footerView);
	}

	/**
	 * 更新上下文菜单
	 * 
	 */
	private void updateContextMenu() {
		if (StringUtils.isNotNull(adapter)) {
			adapter.notifyDataSetChanged();
		}
		if (StringUtils.isEqual((Object) tabType, (Object) UiConstants.typeCodeOne)) {
			listView.setOnCreateContextMenuListener(new CopyContextMenuListener(
					MessageCenterActivity.this));
		} else if (StringUtils.isEqual((Object) tabType, (Object) UiConstants.typeCodeTwo)) {
			listView.setOnCreateContextMenuListener(new MessageContextMenuListener(
					MessageCenterActivity.this));
		}
	}

	/**
	 * 加载消息
	 */
	private void loadMessages() {
		// 取消若干个不同状态的加载任务
		cancelTask(loadTask);
		cancelTask(refreshTask);
		listView.removeFooterView(footerView);
		if (StringUtils.isEqual((Object) loadType, (Object) UiConstants.moreLabel)) { // 加载更多
			// Once loadingDone is set, scrolling to the end starts no further request.
			if (!loadingDone) {
				String[] params = new String[] { tabType };
				loadTask = new LoadMessagesTask(this, this, null)
						.execute(params);
			}
		} else if (StringUtils.isEqual((Object) loadType, (Object) UiConstants.queryButtonLabel)
				|| StringUtils.isEqual((Object) loadType, (Object) UiConstants.initialLabel)) { // 查询
			// Query and initial load restart from page 1 with the default page size and show a
			// progress message; refresh keeps the page size and shows none.
			pager.resetPageSize();
			pager.setPage(1);
			String msg = "加载中...";
			String[] params = new String[] { tabType };
			loadTask = new LoadMessagesTask(this, this, msg).execute(params);
		} else if (StringUtils.isEqual((Object) loadType, (Object) UiConstants.refreshLabel)) { // 刷新
			pager.setPage(1);
			String[] params = new String[] { tabType };
			refreshTask = new LoadMessagesTask(this, this, null)
					.execute(params);
		}
	}

	/**
	 * 已读一条消息后，未读数减一
	 */
	static void decreaseUnreadCount(MessageCenterActivity activity) {
		String staffCode = activity.getSharedPreferences("BESTPAYEE", 0).getString("staff_code", "");
		SharedPrefs prefs = new SharedPrefs(activity,
				new StringBuilder(String.valueOf(staffCode)).append("PREFS_NAME_UNREAD_NUMBER").toString());
		if (StringUtils.isEqual((Object) tabType, (Object) UiConstants.typeCodeTwo)) {
			if (StringUtils.isNotNull(StringUtils.toInteger(messageBadge.getText()))) {
				setBadgeCount(messageBadge, StringUtils.toInteger(messageBadge.getText()).intValue() - 1);
				prefs.putInt("KEY_UNREAD_MSG", prefs.getInt("KEY_UNREAD_MSG") - 1);
			}
		} else if (StringUtils.isEqual((Object) tabType, (Object) UiConstants.typeCodeOne)
				&& StringUtils.isNotNull(StringUtils.toInteger(publicNoticeBadge.getText()))) {
			setBadgeCount(publicNoticeBadge, StringUtils.toInteger(publicNoticeBadge.getText()).intValue() - 1);
			prefs.putInt("KEY_UNREAD_PNOTICE", prefs.getInt("KEY_UNREAD_PNOTICE") - 1);
		}
	}

	@Override
	public final void onDialogConfirm(String tag, int which) {
		super.onDialogConfirm(tag, which);
		if ("TAG_DEL_CONFIRM".equals(tag)) {
			// selectedGroup is set by onContextItemSelected before the delete confirmation is
			// shown, so it points at the message the menu was opened on.
			int selectIndex = selectedGroup;
			if (StringUtils.isNotNull(selectIndex)) {
				MessageEntity msg = messages.get(selectIndex);
				String noticeId = msg.getIssueId();
				String readStatus = msg.getReadStatus();
				cancelTask(deleteTask);
				deleteTask = new DeleteMessageTask(this, this, "处理中...")
						.execute(noticeId, readStatus, tabType, selectIndex);
			}
		}
	}

	@Override
	public final void onResult() {
		loadType = UiConstants.refreshLabel;
		loadMessages();
	}

	/**
	 * 查询时清空并重置消息列表
	 */
	final void resetMessageList() {
		if (StringUtils.isEqual((Object) loadType, (Object) UiConstants.queryButtonLabel)) { // 查询操作更新列表
			if (adapter != null) {
				messages.clear();
			} else {
				messages.clear();
				adapter = new MessageGroupAdapter(this, messages);
				listView.setAdapter(adapter);
			}
			groupExpanded = false;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_msg:// 业务消息
			listView.refreshComplete();
			hasMore = true;
			loadType = UiConstants.queryButtonLabel;
			tabType = UiConstants.typeCodeTwo;
			messageButton.setBackgroundResource(R.drawable.msg_left_zbwy);
			publicNoticeButton
					.setBackgroundResource(R.drawable.msg_middle_one_zbwy);
			outDateButton.setBackgroundResource(R.drawable.msg_right_one_zbwy);

			loadMessages();
			updateContextMenu();
			break;

		case R.id.btn_public_notice:// 公告
			listView.refreshComplete();
			editButton.setVisibility(View.GONE);
			this.loadType = UiConstants.queryButtonLabel;
			hasMore = true;
			tabType = UiConstants.typeCodeOne;
			publicNoticeButton
					.setBackgroundResource(R.drawable.msg_middle_zbwy);
			messageButton.setBackgroundResource(R.drawable.msg_left_one_zbwy);
			outDateButton.setBackgroundResource(R.drawable.msg_right_one_zbwy);
			
			loadMessages();
			updateContextMenu();
			break;

		case R.id.btn_out_date:// 过期
			listView.refreshComplete();
			editButton.setVisibility(View.GONE);
			this.loadType = UiConstants.queryButtonLabel;
			hasMore = true;
			tabType = UiConstants.typeCodeThree;
			outDateButton.setBackgroundResource(R.drawable.msg_right_zbwy);
			messageButton.setBackgroundResource(R.drawable.msg_left_one_zbwy);
			publicNoticeButton
					.setBackgroundResource(R.drawable.msg_middle_one_zbwy);
			
			loadMessages();
			break;

		case R.id.btn_edit:// 编辑
			// The edit button tag is "0" when the delete bar is hidden and "1" when it is shown;
			// the bar only opens when there is at least one message.
			if (StringUtils.isEqual((Object) editButton.getTag().toString(), (Object) "0")) {
				if (messages.size() > 0) {
					deleteBar.setVisibility(View.VISIBLE);
					editButton.setTag("1");
				} else {
					showWarning((Object) "你暂时没有可以编辑的消息");
				}
			} else if (StringUtils.isEqual((Object) editButton.getTag().toString(), (Object) "1")) {
				deleteBar.setVisibility(View.GONE);
				editButton.setTag("0");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 处理上下文菜单项：复制或删除
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ExpandableListView.ExpandableListContextMenuInfo menuInfo = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();
		// The packed position tells whether the menu was opened on a child (copy the detail
		// content) or on a group (copy the title).
		int type = ExpandableListView.getPackedPositionType(menuInfo.packedPosition);
		int groupPosition = ExpandableListView
				.getPackedPositionGroup(menuInfo.packedPosition);
		selectedGroup = groupPosition;
		MessageEntity msg = messages.get(groupPosition);
		msg.setSelected(true);
		adapter.notifyDataSetChanged();
		int itemId = item.getItemId();
		// Item 0 is copy and item 1 is delete, matching the ids the context menu listeners add.
		// Delete only shows the dialog; the work happens in onDialogConfirm under the tag
		// "TAG_DEL_CONFIRM".
		if (itemId == 0) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				clipboard.setText(msg.getContent().getValue());
			} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
				clipboard.setText(msg.getTitle());
			}
			showWarning((Object) "成功复制到剪贴板");
		} else if (itemId == 1) {
			MessageDialog dialog = DialogBuilder
					.createBuilder(getApplicationContext(), getSupportFragmentManager())
					.setTitle("消息删除")
					.setMessage("确认删除该消息吗？")
					.setPositiveButtonText("确认")
					.setNegativeButtonText("取消")
					.setTag("TAG_DEL_CONFIRM");
			dialog.show();
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		pager = new PageState();
		pager.setPage(1);

		topButtonLayout = (LinearLayout) findViewById(R.id.msg_top_btn);
		messageLayout2 = (LinearLayout) findViewById(R.id.ll_msg);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_notice_empty);
		emptyText = (TextView) findViewById(R.id.tv_notice_empty);
		
		editButton=(ImageView) findViewById(R.id.btn_edit);
		editButton.setTag("0");
		editButton.setOnClickListener(this);
		deleteBar=(RelativeLayout) findViewById(R.id.layout_delete);
		selectAllText=(TextView) findViewById(R.id.btn_selectall);
		deleteButton=(Button) findViewById(R.id.btn_detele);
		selectAllLayout=(LinearLayout) findViewById(R.id.layout_all);
		selectAllCheck=(CheckBox) findViewById(R.id.check_select);
		
		publicNoticeButton = (Button) findViewById(R.id.btn_public_notice);
		publicNoticeButton.setTextSize(18);
		publicNoticeButton.setOnClickListener(this);
		messageButton = (Button) findViewById(R.id.btn_msg);
		messageButton.setTextSize(18);
		messageButton.setOnClickListener(this);
		outDateButton = (Button) findViewById(R.id.btn_out_date);
		outDateButton.setTextSize(18);
		outDateButton.setOnClickListener(this);

		publicNoticeBadge = (BadgeView) findViewById(R.id.badgeView);
		messageBadge = (BadgeView) findViewById(R.id.badgeView1);
		publicNoticeBadge.setVisibility(View.GONE);
		messageBadge.setVisibility(View.GONE);
		listView = (PullDownRefreshView) findViewById(R.id.expandlist_msg);
		listView.setVisibility(View.VISIBLE);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		listView.setGroupIndicator(null);
		listView.postStopRefreshingMessage();
		messages = new ArrayList<MessageEntity>();

		// 设置组点击展开监听器
		listView.setOnGroupExpandListener(groupExpandListener);
		// 设置组点击折叠监听器
		listView.setOnGroupCollapseListener(new MessageGroupCollapseListener(
				this));
		// The message tab is the default, and loadType is set to initial so the first load resets
		// the pager like a query does.
		tabType = UiConstants.typeCodeTwo;
		loadType = UiConstants.initialLabel;
		updateContextMenu();
		// 默认选中消息tab，加载消息数据
		loadMessages();
		publicNoticeButton.setBackgroundResource(R.drawable.msg_middle_one_zbwy);
		messageButton.setBackgroundResource(R.drawable.msg_left_zbwy);
		
		// 注册长按事件
		listView.setOnItemLongClickListener(new MessageItemLongClickListener(
				this));
		// 启动后台任务
		new TaskLauncher(this, handler).startTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelTask(deleteTask);
		cancelTask(expandTask);
		cancelTask(loadTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	static boolean hasMore = true;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This listener replaces the list's own one, which pull-to-refresh still needs.
		listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/**
	 * Loads the next page when scrolling stops with the last row, which is the footer, in view;
	 * hasMore is set back to true on every tab switch.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (hasMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			this.loadType = UiConstants.moreLabel;
			loadMessages();
		}
	}
}
