/*
 * Downloads one file on a new thread for each call and writes it to a fixed name in the app's
 * external files directory, reporting progress and the outcome to the Handler. getApkPath is
 * public so other code can find the same file after the completion message.
 */
package com.evlevio.bestpaycsclient.task;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包。进度、结果以消息通知Handler：9052705 进度（obj 文件总大小 Long，arg1 已下载字节数），
 * 9052701 下载完成，9052703 下载结束但没有得到文件，9052704 下载出错。
 */
public final class ApkDownloader {

	private final Context context;
	private final Handler handler;

	public ApkDownloader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 安装包保存路径
	 */
	public static String getApkPath(Context context) {
		// getExternalFilesDir returns null when storage is unavailable; the path is then just the
		// bare name, getParentFile in downloadSync returns null, and the download ends with the
		// error message.
		return new File(context.getExternalFilesDir(null), "BestPayEE.apk").getPath();
	}

	/**
	 * 在后台线程下载url指向的安装包
	 */
	public final void download(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadSync(url);
			}
		}).start();
	}

	private void downloadSync(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			// getResponseCode sends the request. Any status other than 200, e.g. 404, is reported
			// as "no file" rather than as an error, and nothing is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				handler.sendEmptyMessage(9052703);
				return;
			}
			// getContentLength is -1 when the server sends no length, so the progress receiver has
			// to allow a negative total.
			long total = conn.getContentLength();
			File file = new File(getApkPath(context));
			file.getParentFile().mkdirs();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				// One progress message per chunk of at most 8192 bytes. Example: a 20000-byte file
				// gives at least three messages, the last with arg1 20000.
				handler.obtainMessage(9052705, count, 0, Long.valueOf(total)).sendToTarget();
			}
			out.flush();
			// A 200 reply with an empty body leaves an empty file behind and reports "no file",
			// not completion.
			if (count == 0) {
				handler.sendEmptyMessage(9052703);
			} else {
				handler.sendEmptyMessage(9052701);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(9052704);
		} finally {
			// Cleanup also runs after the early non-200 return, when both streams are still null,
			// hence the null checks.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
