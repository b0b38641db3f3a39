/*
 * Lets the user pick an image from the gallery (request 6) or take one with the camera (request
 * 7), shows it with its path, and uploads it to uploadUrl through ImageLoader. The chosen path
 * lives in the static picturePath, which the static startUpload reads. The upload button posts
 * what 1 to CramerProHandler. ImageLoader reports back through onResult, which dismisses the
 * progress dialog and posts what 2 with the status and message. The camera output URI is also
 * stored in OnlineRegistrationStepSecondActivity.imageUri, and onActivityResult falls back to it
 * when the returned intent carries no data.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;
import com.evlevio.bestpaycsclient.util.ImageLoader;
import com.evlevio.bestpaycsclient.util.ResultListener;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;
import com.evlevio.bestpaycsclient.http.ServerAddress;

public class CramerProActivity extends SimpleBaseActivity implements
		View.OnClickListener, ResultListener{

	private Button selectImageButton;
	private Button uploadButton;
	private Button cameraButton;
	private Button backButton;
	private ImageView imageView;
	private Uri imageUri;
	/**
	 * Static, so the value outlives this instance. onCreate overwrites it from the photo_path
	 * extra, and a rejected pick sets it to null.
	 */
	public static String picturePath = "";
	String uploadUrl = "";
	private TextView pathTextView = null;
	private Handler handler = new CramerProHandler(this);

	/**
	 * 创建UI
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carmer_pro);
		// Both comparisons are between two differing constants, so only the last branch runs and
		// the URL always comes from ServerAddress.resolve.
		if ("PRODUCTION".equals("PUBLIC")) {
			uploadUrl = "http://203.0.113.1:8383/MPicUpload";
		} else if ("PRODUCTION".equals("PRIVATE")) {
			uploadUrl = "http://192.168.87.3:8383/MPicUpload";
		} else {
			uploadUrl = ServerAddress.resolve("http://203.0.113.2:4443/MPicUpload");
		}
		pathTextView = (TextView) findViewById(R.id.txt1);
		selectImageButton = (Button) findViewById(R.id.selectImage);
		uploadButton = (Button) findViewById(R.id.uploadImage);
		imageView = (ImageView) findViewById(R.id.imageView);
		cameraButton = (Button) findViewById(R.id.camera);
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		selectImageButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		// toSafeString turns a missing extra into a value that isEmpty treats as empty, in which
		// case no image is shown at start.
		picturePath = StringUtils.toSafeString(getIntent().getStringExtra(
				"photo_path"));
		Log.w("uploadImage", "onCreate() picPath =" + picturePath);
		if(!TextUtils.isEmpty(picturePath)){
			showImage(picturePath);
		}

	}

	/**
	 * 显示图片并打印文件路径
	 */
	private void showImage(String picPath) {
		if (picPath != null) {
			// Clears the previous bitmap first, so a failed load does not leave the old picture
			// beside the new path.
			imageView.setImageBitmap(null);
			pathTextView.setText("文件路径" + picPath);
			Log.w("uploadImage", "showImg() picPath =" + picPath);
			Bitmap bt = ImageLoader.getInstance().loadBitmap(picPath);
			imageView.setImageBitmap(bt);
		} else {
			Toast.makeText(this, "选择文件不正确!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 显示上传进度并上传当前图片
	 */
	static void startUpload(CramerProActivity activity) {
		((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(activity.getApplicationContext(),
				activity.getSupportFragmentManager()).setMessage("上传中,请稍候...")
				.setTag("tag_progress_upload")).show();
		// Takes the text after the last dot, so "/sdcard/a.jpg" gives "jpg". With no dot,
		// lastIndexOf is -1 and the whole path is used.
		String extension = picturePath.substring(picturePath.lastIndexOf('.') + 1);
		ImageLoader uploader = ImageLoader.getInstance();
		// Sets this activity as the listener of the shared ImageLoader instance so that onResult
		// receives the outcome.
		uploader.setListener(activity);
		uploader.uploadImage(picturePath, extension, activity.uploadUrl);
	}

	/**
	 * 返回时的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imagedata) {
		// 选择图片或拍照返回
		if (resultCode == RESULT_OK && (requestCode == 7 || requestCode == 6)) {
			Uri uri = null;
			if (imagedata != null && imagedata.getData() != null) {
				uri = imagedata.getData();
			}
			// A camera capture written to EXTRA_OUTPUT may return no data URI, so the URI stored
			// before the capture is used instead.
			if (uri == null && OnlineRegistrationStepSecondActivity.imageUri != null) {
				uri = OnlineRegistrationStepSecondActivity.imageUri;
			}
			if (uri != null) {
				String[] dataStr = { MediaStore.Images.Media.DATA };
				// 管理多媒体
				Cursor cursor = managedQuery(uri, dataStr, null, null, null);
				if (cursor != null) {
					int index = cursor.getColumnIndexOrThrow(dataStr[0]);
					cursor.moveToFirst();
					picturePath = cursor.getString(index);// 获取到图片路径
					Log.w("uploadImage", "doPhoto() picPath =" + picturePath);
					try {
						// Closes the cursor by hand only below SDK 14. A cursor from managedQuery
						// is otherwise left to the activity to manage.
						if (Integer.parseInt(Build.VERSION.SDK) < 14) {
							cursor.close();
						}
					} catch (Exception e) {
					}
				}
				String imagePath = "imagePath = " + picturePath;
				// The extension test is case-sensitive per variant: ".jpg" and ".JPG" pass, but
				// ".Jpg" is rejected.
				if (picturePath != null
						&& (picturePath.endsWith(".png")
						|| picturePath.endsWith(".PNG")
						|| picturePath.endsWith(".jpg")
						|| picturePath.endsWith(".JPG")
						|| picturePath.endsWith(".jpeg")
						|| picturePath.endsWith(".JPEG")
						|| picturePath.endsWith(".gif")
						|| picturePath.endsWith(".GIF")
						|| picturePath.endsWith(".bmp")
						|| picturePath.endsWith(".BMP"))) {
					showImage(picturePath);
				} else {
					// Clearing the path makes the upload button show its path-error toast instead
					// of uploading the rejected file.
					picturePath = null;
					Toast.makeText(CramerProActivity.this,
							"请选择格式为PNG,JPG,JPEG,GIF,BMP的图片上传", Toast.LENGTH_LONG)
							.show();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, imagedata);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AlertDialog.Builder backdialog = new AlertDialog.Builder(
					CramerProActivity.this);
			backdialog.setIcon(android.R.drawable.ic_dialog_info);
			backdialog.setMessage("确定要退出?");
			backdialog.setTitle("提示");
			backdialog.setPositiveButton("确认", new CramerCancelListener(CramerProActivity.this));
			backdialog.setNegativeButton("取消", new DismissClickListener(CramerProActivity.this));
			backdialog.create().show();
			break;

		case R.id.selectImage:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, 6);
			break;

		case R.id.camera:
			// The camera path needs mounted external storage, because the output goes into the
			// external MediaStore.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Intent intentCarema = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				ContentValues values = new ContentValues();
				// Inserts an empty MediaStore image row to obtain a URI for the camera to write
				// the photo into.
				imageUri = this
						.getContentResolver()
						.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
				OnlineRegistrationStepSecondActivity.imageUri = imageUri;
				intentCarema.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intentCarema, 7);
			} else {
				Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.uploadImage:
			if (!TextUtils.isEmpty(picturePath)) {
				// The upload is not started here; what 1 goes to CramerProHandler instead.
				handler.sendEmptyMessage(1);
			} else {
				Toast.makeText(this, "上传的文件路径出错", Toast.LENGTH_LONG)
						.show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public final void onResult(int status, final String msg) {
		// Uses the same tag startUpload gave the progress dialog.
		dismissDialog("tag_progress_upload");
		Message message = Message.obtain();
		message.what = 2;
		message.arg1 = status;
		message.obj = msg;
		handler.sendMessage(message);
	}
}
