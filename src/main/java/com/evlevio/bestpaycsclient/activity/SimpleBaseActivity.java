/*
 * Lighter base screen that needs no signed-in user, for example the login screen. Like
 * BaseActivity, every setContentView overload installs the custom action bar, but only the title
 * and back image are used. onCreate opens the same "BESTPAYEE" preferences, which getStaffCode
 * reads. The dialog callbacks are empty so subclasses can override them. The class keeps its own
 * static dialog throttle, cleared by SimpleResetHandler, apart from the one in BaseActivity, so
 * the two throttles never block each other.
 */
package com.evlevio.bestpaycsclient.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.d.ProviderUris;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.MessageDialog2;
import com.evlevio.bestpaycsclient.view.RequestErrorListener;
import com.evlevio.bestpaycsclient.view.ResponseErrorListener;

public class SimpleBaseActivity extends ActionBarActivity
		implements RequestErrorListener, ResponseErrorListener {

	// 控件部分
	private View actionBarView;
	private TextView titleView;
	private ImageView backImageView;
	private Toast toast;
	/**
	 * Opened in onCreate, so getStaffCode can only be used after onCreate has run.
	 */
	public SharedPreferences preferences;
	// 控制提示信息
	static boolean messageSent = false;
	static String lastMessageKey = "-1";

    /**
     * Each overload builds the bar once the content view is set. Unlike BaseActivity, no user is
     * loaded here.
     */
    public void setContentView(int layoutResID){
    	super.setContentView(layoutResID);
		initActionBar();
    }

    public void setContentView(View view){
    	super.setContentView(view);
		initActionBar();
    }
    
    public void setContentView(View view, ViewGroup.LayoutParams params){
    	super.setContentView(view, params);
		initActionBar();
    }
    
	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		// 获取actionbar
		ActionBar bar = getSupportActionBar();
		// Without an action bar, the title and back fields stay null, and hideBackImage and
		// setTitle skip them.
		if (bar == null) {
			return;
		}
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		LayoutInflater inflater = this.getLayoutInflater();
		// 自定义文字style
		actionBarView = inflater.inflate(R.layout.custom_action_bar, null);
		titleView = (TextView) actionBarView.findViewById(R.id.txtTitle);
		backImageView = (ImageView) actionBarView.findViewById(R.id.imgGoBack);
		// Shows the activity title as it is when the bar is built; later setTitle calls update the
		// view.
		titleView.setText(super.getTitle());
		backImageView.setOnClickListener(new SimpleBackClickListener(this));
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		bar.setCustomView(actionBarView, layout);
	}

	/**
	 * Removes the back image from the layout so the screen offers no back button. It only works
	 * after setContentView has built the bar.
	 */
	protected final void hideBackImage() {
		if (backImageView != null){
			if (View.GONE != backImageView.getVisibility()) {
				backImageView.setVisibility(View.GONE);
			}
		}
	}

	public void setTitle(int titleId) {
		super.setTitle(titleId);
		if (titleView != null){
			titleView.setText(titleId);
		}
	}

	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (titleView != null){
			titleView.setText(title);
		}
	}

	public void setTitleColor(int color) {
		super.setTitleColor(color);
		if (titleView != null){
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
		super.onCreate(savedInstanceState);
		// 初始化
		preferences = getSharedPreferences("BESTPAYEE", Context.MODE_PRIVATE);
	}

	protected final String getStaffCode() {
		// Returns "" when no staff code has been stored, and fails if preferences has not been
		// opened yet.
		return preferences.getString("staff_code", "");
	}

	/**
	 * 显示信息提示框
	 */
	public final void showInfo(Object message) {
		// Built on the application context and throttled, so the same text within one second is
		// shown only once.
		showDialogOnce(new MessageDialog2(this.getApplicationContext(),message,
				0));
	}

	/**
	 * 显示提示信息
	 */
	protected final void showToast(int message) {
		// Reuses one Toast so that repeated calls replace its text instead of queueing more
		// toasts.
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		} else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_LONG);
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
	
	
	/**
	 * 清除缓存的用户信息
	 */
	public final void clearCachedData(){
		// Deletes every cached user entry row and user balance row, because the selection is null.
		getContentResolver().delete(ProviderUris.USER_ENTRY_URI, null, null);
		getContentResolver().delete(ProviderUris.USER_BALANCE_URI, null, null);
	}
	

	/**
	 * 关闭异步
	 */
	public static void cancelTask(AsyncTask<?, ?, ?> task) {
		if (task == null) {
			return;
		}

		// Only a RUNNING task is cancelled, with interruption allowed. Null, PENDING and FINISHED
		// tasks are left as they are.
		if (task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
	}

	/**
	 * Intentionally empty; subclasses override these callbacks to react to the dialog tags they
	 * use.
	 */
	@Override
	public void onDialogConfirm(String tag, int which) {
	}

	@Override
	public void onDialogError(String tag, int which) {
	}

	@Override
	public void onDialogCancel(String tag, int which) {
	}

	/**
	 * 消除dialog
	 * @param tag dialog的名称
	 */
	public final void dismissDialog(String tag) {
		FragmentManager fm = getSupportFragmentManager();
		DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
		// commitAllowingStateLoss avoids the exception a plain commit throws after the state has
		// been saved.
		if (dialog != null) {
			fm.beginTransaction()
					.remove(dialog)
					.commitAllowingStateLoss();
		}
	}

	/**
	 * 相同内容的提示在1秒内只显示一次
	 */
	public static void showDialogOnce(MessageDialog2 dialog) {
		// Same rule as in BaseActivity, applied to this class's own state. Text matching the last
		// shown text is dropped until SimpleResetHandler restores the "-1" key one second later.
		messageSent = true;
		if (StringUtils.isEqual(lastMessageKey, StringUtils.toText(dialog.message))) {
			messageSent = false;
		}
		if (messageSent) {
			lastMessageKey = StringUtils.toText(dialog.message);
			dialog.show();
			// Created on the calling thread, which therefore needs a Looper, such as the main
			// thread.
			final SimpleResetHandler handler = new SimpleResetHandler();
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}
}
