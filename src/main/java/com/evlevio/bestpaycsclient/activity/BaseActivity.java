/*
 * Base screen for signed-in pages, built on the support ActionBarActivity. It replaces the action
 * bar with a custom layout whose back, message-center, badge, date-spinner and QR-code parts are
 * found each time setContentView runs. The same setContentView call then loads the current user.
 * onCreate registers the activity in ActivityStack and opens the "BESTPAYEE" preferences, and
 * onDestroy removes it from the stack. Dialog callbacks, login redirect and data clearing share
 * one sequence: reset the application session, unregister its receivers, delete cached user rows,
 * then finish every tracked activity. Info and warning dialogs pass through a static throttle that
 * ResetHandler clears one second later.
 */
package com.evlevio.bestpaycsclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.main.LoginActivity;
import com.evlevio.bestpaycsclient.activity.main.SplashActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.d.ProviderUris;
import com.evlevio.bestpaycsclient.service2.PayRequestClient;
import com.evlevio.bestpaycsclient.util.ActivityStack;
import com.evlevio.bestpaycsclient.util.DateUtils;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.BadgeView;
import com.evlevio.bestpaycsclient.view.MessageDialog2;
import com.evlevio.bestpaycsclient.view.RequestErrorListener;
import com.evlevio.bestpaycsclient.view.ResponseErrorListener;

import java.util.Calendar;
import java.util.Stack;

public class BaseActivity extends ActionBarActivity
		implements RequestErrorListener, ResponseErrorListener {

	// 控件部分
	private FrameLayout messageLayout;// 消息layout
	/**
	 * Current user, copied from BestPayApplication.userInfo by onResult each time setContentView
	 * runs.
	 */
	public UserInfo userInfo;
	private TextView titleView;
	public ImageView backImageView;
	private View actionBarView;
	// 系统消息显示控件
	private BadgeView badgeView;
	/**
	 * One Toast is reused so that a new message replaces the visible text instead of queueing
	 * another toast.
	 */
	private Toast toast;

	// 控制提示信息
	static boolean messageSent = false;
	/**
	 * Text of the last dialog shown; "-1" means nothing is being suppressed, and ResetHandler
	 * restores that value after one second.
	 */
	static String lastMessageKey = "-1";
	/**
	 * Private "BESTPAYEE" preferences file, opened in onCreate, so it is null until onCreate has
	 * run.
	 */
	public SharedPreferences preferences;
	/**
	 * Set in onCreate; onPostResume depends on it being set.
	 */
	public BestPayApplication application;
	// 横横时间控件
	private TextView timeView;
	private FrameLayout timeLayout;
	// 主要针对于月、年
	private FrameLayout chooseTimeLayout;
	/**
	 * Shared by the MONTH and YEAR modes of setupTimeSpinner; only DAY uses the separate day
	 * spinner.
	 */
	private Spinner chooseTimeSpinner;
	// 主要针对于日
	private FrameLayout chooseDayLayout;
	private Spinner chooseDaySpinner;
	// 二维码layout；
	protected FrameLayout twoDimensionLayout;
	// 二维码title
	public TextView twoDimensionTitle;

	
    /**
     * Every setContentView overload builds the custom bar after the content is set and then loads
     * the user. A subclass that sets its content any other way gets no bar fields and no userInfo.
     */
    public void setContentView(int layoutResID){
    	super.setContentView(layoutResID);
		initActionBar();
		// Runs after initActionBar, so a missing user throws only once the views have been built.
		onResult();
    }

    public void setContentView(View view){
    	super.setContentView(view);
		initActionBar();
		onResult();
    }
    
    public void setContentView(View view, ViewGroup.LayoutParams params){
    	super.setContentView(view, params);
		initActionBar();
		onResult();
    }
    
    /**
     * 加载当前用户信息，缓存中没有时从本地恢复
     */
    private void onResult(){
    	// Uses the in-memory user first. The saved copy is read only when the application has
    	// none, for example after the process was restarted.
    	userInfo = BestPayApplication.userInfo;
		if (userInfo == null){
			PayRequestClient cl = new PayRequestClient(this.getApplication());
			// After a successful load the static field is read again, because the load is expected
			// to fill it. A failed load stops the screen with a RuntimeException instead of
			// leaving userInfo null.
			if(!cl.loadSavedUser()){
				throw new RuntimeException("用户数据丢失！");
			}
			userInfo = BestPayApplication.userInfo;
		}
    }
    
	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		// 获取actionbar
		ActionBar bar = getSupportActionBar();

		// With no action bar, for example under a theme without one, every bar field stays null.
		// The null checks in setTitle, setBadgeCount and the visibility setters exist for this
		// case.
		if (bar == null) {
			return;
		}

		// Keeps only the custom view: the home icon and the system title are turned off so that
		// they do not appear next to the inflated layout.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		LayoutInflater inflater = this.getLayoutInflater();

		// 自定义文字style
		actionBarView = inflater.inflate(R.layout.custom_action_bar, null);
		
		titleView = (TextView) actionBarView.findViewById(R.id.txtTitle);
		backImageView = (ImageView) actionBarView.findViewById(R.id.imgGoBack);

		messageLayout = (FrameLayout) actionBarView.findViewById(R.id.fl_Msg);
		badgeView = (BadgeView) actionBarView.findViewById(R.id.main_badgeView);
		timeLayout = (FrameLayout) actionBarView.findViewById(R.id.fl_time);
		timeView = (TextView) actionBarView.findViewById(R.id.tv_time);
		chooseTimeLayout = (FrameLayout) actionBarView
				.findViewById(R.id.fl_choose_time);
		chooseTimeSpinner = (Spinner) actionBarView
				.findViewById(R.id.spn_choose_time);
		chooseDayLayout = (FrameLayout) actionBarView
				.findViewById(R.id.fl_choose_time_day);
		chooseDaySpinner = (Spinner) actionBarView
				.findViewById(R.id.spn_choose_time_day);
		twoDimensionLayout= (FrameLayout) actionBarView.findViewById(R.id.fl_two_dimension_tv);
		twoDimensionTitle=(TextView) actionBarView.findViewById(R.id.fl_two_dimenson_title_tv);
		// Copies the activity title as it is at build time; later setTitle calls update the view
		// through the overrides below.
		titleView.setText(super.getTitle());
		backImageView.setOnClickListener(new BackClickListener(this));
		messageLayout.setOnClickListener(new MessageCenterClickListener(this));
		// The custom view is stretched to fill the bar in both directions.
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		bar.setCustomView(actionBarView, layout);

	}

	/**
	 * The framework title is updated as well as the custom view, so both stay in step. Before the
	 * bar is built, only the framework title changes.
	 */
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		if (titleView != null) {
			titleView.setText(titleId);
		}
	}

	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setTitleColor(int color) {
		super.setTitleColor(color);
		if (titleView != null) {
			titleView.setTextColor(color);
		}
	}

	/**
	 * 页面加载
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Adds this activity to the ActivityStack. The stack is created first if it is still null,
		// so the first activity does not fail, and finishAll can later close every screen that
		// registered here.
		super.onCreate(savedInstanceState);
		// 添加到Activity栈中
		ActivityStack.getInstance();
		if (ActivityStack.activities == null) {
			ActivityStack.activities = new Stack<>();
		}
		ActivityStack.activities.push(this);
		preferences = getSharedPreferences("BESTPAYEE",
				Context.MODE_PRIVATE);
		application = (BestPayApplication) super.getApplication();
	}

	@Override
	protected void onPostResume(){
		super.onPostResume();
		// Runs the application's check after every resume; it relies on application having been
		// set in onCreate.
		application.sendCheckMessage();
	}
	/**
	 * 页面销毁
	 */
	@Override
	protected void onDestroy() {
		// 从栈中移除
		ActivityStack.getInstance().finishActivity(this);
		// The activity is removed from the stack before the framework teardown, so finishAll never
		// reaches an activity that is already destroyed.
		super.onDestroy();
	}

	/**
	 * 清楚用户信息
	 */
	protected final void clearUserData() {
		//重置会话信息
		BestPayApplication baseApplication = (BestPayApplication) super.getApplication();
		// Resets the session timestamp and unregisters both application receivers before the data
		// is deleted and the screens close, so nothing is left listening after logout.
		baseApplication.resetTimestamp();
		baseApplication.unregisterCloseDialogReceiver();
        baseApplication.unregisterScreenOffReceiver();
		
		
		//清楚数据库中缓存的用户信息
		clearCachedData();
		
		//退出程序
		ActivityStack.getInstance().finishAll();
	}
	
	/**
	 * 设置标识
	 * 
	 * @param badgeCount
	 */
	public final void setBadgeCount(int badgeCount) {
		// Example: 0 or a negative number hides the badge; 7 shows "7" at size 12; 25 shows "25"
		// at size 10; 51 shows "50+" at size 8.
		if (badgeView == null) {
			return;
		}

		if (badgeCount <= 0) {
			badgeView.setVisibility(View.GONE);
		} else {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.msg_badge1);
			badgeView.setPadding(0, 0, 0, 0);
			if (badgeCount > 0 && badgeCount < 10) {
				badgeView.setTextSize(12);
				badgeView.setText(String.valueOf(badgeCount));
			} else if (badgeCount >= 10 && badgeCount <= 50) {
				badgeView.setTextSize(10);
				badgeView.setText(String.valueOf(badgeCount));
			} else {
				badgeView.setTextSize(8);
				badgeView.setText("50+");
			}
		}
	}

	/**
	 * 显示信息提示框
	 */
	public final void showInfo(Object message) {
		// The dialog is built on the application context rather than this activity. It goes
		// through the shared one-second throttle, so the same text is not shown twice in a row.
		showDialogOnce(new MessageDialog2(this.getApplicationContext(),message,
				0));
	}
	

	/**
	 * 显示警告提示框
	 */
	public final void showWarning(Object message) {
		// Same as showInfo but uses type 1, the warning style, with the same throttle.
		showDialogOnce(new MessageDialog2(this.getApplicationContext(),message,
				1));
	}

	/**
	 * 显示提示信息
	 * 
	 * @param message
	 *            提示内容
	 * @param duration
	 *            显示时长
	 */
	public final void showToast(int message, int duration) {
		// The first call creates the toast with this activity as context. Later calls only change
		// its text and duration and show it again.
		if (toast == null) {
			toast = Toast.makeText(this, message, duration);
		} else {
			toast.setText(message);
			toast.setDuration(duration);
		}
		toast.show();
	}

	/**
	 * @param message  显示的信息
	 */
	public final void showToastText(String message) {
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		} else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}

	public final void dismissDialog(String tag) {
		FragmentManager fm = getSupportFragmentManager();
		DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
		
		if (dialog != null) {
			// commitAllowingStateLoss lets the dialog be removed even after the activity has saved
			// its state, where a plain commit would throw.
			fm.beginTransaction()
					.remove(dialog)
					.commitAllowingStateLoss();
		}
	}

	/**
	 * 对话框确认处理
	 */
	@Override
	public void onDialogConfirm(String tag, int which) {
		// "token_invalid" leads to the login screen, and a locked password clears the data and
		// closes the app. The two restart tags open the splash or login screen before closing
		// every tracked activity. Any other tag does nothing.
		if("token_invalid".equals(tag)){
			redirectToLogin();
		} else if ("password_error_locked".equals(tag)) {
			clearUserData();
		} else if (StringUtils.isEqual("TAG_RESTARTAPPLICATION", tag)) {
			startActivity(new Intent(this, SplashActivity.class));
			ActivityStack.getInstance().finishAll();
		} else if (StringUtils.isEqual("TAG_RELOGINAPPLICATION", tag)) {
			startActivity(new Intent(this, LoginActivity.class));
			ActivityStack.getInstance().finishAll();
		}
	}
	
	@Override
	public void onDialogError(String tag, int which) {
		// On an error, both the invalid-token and locked-password dialogs end in a full logout
		// without opening the login screen.
		if ("token_invalid".equals(tag)
				|| "password_error_locked".equals(tag)
				) {
			clearUserData();
		}
	}
	
	@Override
	public void onDialogCancel(String tag, int which) {
		// Cancelling the invalid-token dialog logs the user out without going to the login screen.
		if ("token_invalid".equals(tag)) {
			BestPayApplication baseApplication = (BestPayApplication) super.getApplication();
			baseApplication.resetTimestamp();
			clearUserData();
		}
	}
	
	/**
	 * 启动登录页面
	 */
	protected final void redirectToLogin(){
		//重置会话信息
		BestPayApplication baseApplication = (BestPayApplication) super.getApplication();
		// Follows the same teardown as clearUserData, but also starts LoginActivity before every
		// tracked activity is finished.
		baseApplication.resetTimestamp();
		baseApplication.unregisterCloseDialogReceiver();
        baseApplication.unregisterScreenOffReceiver();
		
		//清楚缓存用户信息
		clearCachedData();
		
		//跳转到登录页面
		Intent intent = new Intent(this, LoginActivity.class);
		// NEW_TASK lets the login screen start as its own task while every activity in the current
		// stack is being finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

		//退出应用
		ActivityStack.getInstance().finishAll();
	}
	
	
	/**
	 * 清除缓存的用户信息
	 */
	protected final void clearCachedData(){
		// Deletes every row of the cached user entry and user balance data, because the selection
		// is null.
		getContentResolver().delete(ProviderUris.USER_ENTRY_URI, null, null);
		getContentResolver().delete(ProviderUris.USER_BALANCE_URI, null, null);
	}
	

	/**
	 * 设置二维码控件visible
	 */
	public final void setTwoDimensionVisible(boolean isVisible) {
		// Does nothing when the bar was never built. The visibility is only changed when it
		// differs from the current one.
		if (twoDimensionLayout != null) {
			if (isVisible) {
				if (twoDimensionLayout.getVisibility() != View.VISIBLE) {
					twoDimensionLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (View.GONE != twoDimensionLayout.getVisibility()) {
					twoDimensionLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * 设置月、日、年控件
	 */
	protected final void setupTimeSpinner(Handler handler, final String type,
			final Calendar current) {
		// 当前选择日期
		if (StringUtils.isEqual("DAY", type)) {
			// Must be called after setContentView, because the spinners and layouts are found in
			// initActionBar. The listener receives the same items array as the adapter, so the
			// selected position indexes the shown text. A type other than DAY, MONTH or YEAR
			// changes nothing.
			final String[] items = DateUtils.getRecentDays(current);
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
					this, R.layout.spinner_day_item, items);
			chooseDaySpinner.setAdapter(adapter);
			// The first entry is selected before the listener is attached.
			chooseDaySpinner.setSelection(0);
			chooseDaySpinner
					.setOnItemSelectedListener(new DayItemSelectedListener(this, items,
							handler));

			chooseDayLayout.setVisibility(View.VISIBLE);
		} else if (StringUtils.isEqual("MONTH", type)) {
			// Month mode fills the shared time spinner with the recent months, then shows its
			// layout.
			final String[] items = DateUtils.getRecentMonths(current);
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
					this, R.layout.spinner_month_item, items);
			chooseTimeSpinner.setAdapter(adapter);
			chooseTimeSpinner.setSelection(0);
			chooseTimeSpinner
					.setOnItemSelectedListener(new MonthItemSelectedListener(this, items,
							handler));

			chooseTimeLayout.setVisibility(View.VISIBLE);
		} else if (StringUtils.isEqual("YEAR", type)) {

			// Year mode reuses the month spinner and its item layout, filled with this year and
			// last year.
			final String[] items = DateUtils.getThisAndLastYear(current);
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
					this, R.layout.spinner_month_item, items);
			chooseTimeSpinner.setAdapter(adapter);
			chooseTimeSpinner.setSelection(0);
			chooseTimeSpinner
					.setOnItemSelectedListener(new YearItemSelectedListener(this, items,
							handler));

			chooseTimeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 相同内容的提示在1秒内只显示一次
	 */
	private static void showDialogOnce(MessageDialog2 dialog) {
		// Example: the first call with text "A" shows the dialog and stores "A". A second "A"
		// within one second matches the key, so messageSent becomes false and nothing is shown.
		// After ResetHandler runs the key is "-1", so "A" shows again. A different text always
		// shows, and each shown dialog schedules its own reset.
		messageSent = true;
		if (StringUtils.isEqual(lastMessageKey, StringUtils.toText(dialog.message))) {
			messageSent = false;
		}
		if (messageSent) {
			lastMessageKey = StringUtils.toText(dialog.message);
			dialog.show();
			// The Handler binds to the looper of the calling thread, so this must be called on a
			// thread that has one, such as the main thread.
			final ResetHandler handler = new ResetHandler();
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}


	
	/**
	 * @param visible
	 *            显示状态标识
	 */
	public final void setMessageVisible(boolean visible) {
		if (messageLayout != null) {
			if (visible) {
				if (messageLayout.getVisibility() != View.VISIBLE) {
					messageLayout.setVisibility(View.VISIBLE);
					// A badge that is not visible is set to GONE, so a hidden count takes no space
					// when the message icon appears.
					if (badgeView.getVisibility() != View.VISIBLE) {
						badgeView.setVisibility(View.GONE);
					}
				}
			} else {
				if (View.GONE != messageLayout.getVisibility()) {
					messageLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 关闭异步
	 */
	public void cancelTask(AsyncTask<?, ?, ?> task) {
		if (task == null) {
			return;
		}

		// Only a RUNNING task is cancelled, and its thread may be interrupted. PENDING and
		// FINISHED tasks are left as they are.
		if (task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
	}

}
