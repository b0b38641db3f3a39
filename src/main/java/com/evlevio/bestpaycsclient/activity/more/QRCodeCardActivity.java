/*
 * Screen that requests a QR code for the user's staff and customer codes and lets the user save it
 * or ask again. onCreate builds the request parameters once and starts a QRCodeLoadTask, and a
 * retry click sends the same parameters again. showLayout makes exactly one of the loading, QR and
 * retry layouts visible. The save button passes the bytes in qrBytes to SaveQRCodeTask after
 * checking two storage flags. Those flags are refreshed in onResume and by a StorageStateReceiver
 * registered there for media mounted and removed broadcasts and removed in onPause.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.NavUtils;
import android.text.format.Formatter;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.request.parameters.QRCodeCreate;

public class QRCodeCardActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout qrLayout;
	LinearLayout loadingLayout;
	LinearLayout recreateLayout;
	ImageView qrImage;
	/**
	 * Image bytes handed to SaveQRCodeTask when the save button is pressed.
	 */
	byte[] qrBytes;
	
	private QRCodeCreate qrParams;
	private AsyncTask<Object, Object, SparseArray<Object>> qrTask;
	BroadcastReceiver mediaReceiver;
	/**
	 * Set by checkStorageState; writable implies available, so onClick tests available first to
	 * pick the right toast.
	 */
	boolean sdcardAvailable = false;
	boolean sdcardWritable = false;
	
	/**
	 * 只显示指定的布局：加载中、二维码或重新生成
	 */
	static void showLayout(QRCodeCardActivity activity, int layoutId) {
		switch (layoutId) {
		case R.id.laytLoading:
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.qrLayout.setVisibility(View.GONE);
			activity.recreateLayout.setVisibility(View.GONE);
			break;
		case R.id.laytQRCode:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.qrLayout.setVisibility(View.VISIBLE);
			activity.recreateLayout.setVisibility(View.GONE);
			break;
		case R.id.laytRecreateQRCode:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.qrLayout.setVisibility(View.GONE);
			activity.recreateLayout.setVisibility(View.VISIBLE);
			break;
		// Unknown ids leave visibility unchanged.
		default:
			break;
		}
	}
	
	/**
	 * The stored task goes to cancelTask before being overwritten, so an earlier request is not
	 * left running untracked after a retry.
	 */
	private void requestQrCode(QRCodeCreate params) {
		cancelTask(qrTask);
		qrTask = new QRCodeLoadTask(this, this).execute(params);
	}

	/**
	 * Mounted gives available and writable, read-only mounted gives available only, and any other
	 * state clears both.
	 */
	final void checkStorageState() {
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state)) {
			sdcardWritable = sdcardAvailable = true;
		} else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			sdcardAvailable = true;
			sdcardWritable = false;
		} else {
			sdcardWritable = sdcardAvailable = false;
		}
	}
	
	public final String getExternalAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		// Block size is a long, so the product is computed in long: 4096-byte blocks times
		// 1,000,000 blocks gives 4,096,000,000 bytes without int overflow.
		long availableSize = blockSize*stat.getAvailableBlocks();
		return Formatter.formatFileSize(this, availableSize);
	}
	
	public final String getInternalAvailableSize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableSize = blockSize*stat.getAvailableBlocks();
		return Formatter.formatFileSize(this, availableSize);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnSaveToPhotoAlbum:
			if(!sdcardAvailable) {
				showToast(R.string.toast_sdcard_not_available, Toast.LENGTH_SHORT);
				return;
			}
			if(!sdcardWritable) {
				showToast(R.string.toast_sdcard_not_writable, Toast.LENGTH_SHORT);
				return;
			}
			new SaveQRCodeTask(this, (byte) 0).execute(qrBytes);
			break;
		case R.id.btnRecreateQRCode:
			// Retries with the same parameters built in onCreate.
			requestQrCode(qrParams);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_card);
		qrLayout = (LinearLayout) findViewById(R.id.laytQRCode);
		loadingLayout = (LinearLayout) findViewById(R.id.laytLoading);
		recreateLayout = (LinearLayout) findViewById(R.id.laytRecreateQRCode);
		qrImage = (ImageView) findViewById(R.id.imgQRCode);
		findViewById(R.id.btnSaveToPhotoAlbum).setOnClickListener(this);
		findViewById(R.id.btnRecreateQRCode).setOnClickListener(this);
		// Needs userInfo from BaseActivity to be set by this point.
		qrParams = new QRCodeCreate(userInfo.getStaffCode(), userInfo.getCustCode());
		requestQrCode(qrParams);
	}

	@Override
	protected void onDestroy() {
		cancelTask(qrTask);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume, which creates a new receiver each time, so this removes the one
		// from the latest resume.
		unregisterReceiver(mediaReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mediaReceiver = new StorageStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		registerReceiver(mediaReceiver, filter);
		// Broadcasts only arrive on later mount changes, so the flags are set from the current
		// state here.
		checkStorageState();
	}
}
