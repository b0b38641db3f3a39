/*
 * Runs one blocking image fetch on whichever thread executes it and replies by sending the
 * caller's prepared Message once, with null in obj on any caught failure. The Message needs a
 * target handler and must not be sent elsewhere, since sendToTarget hands it off.
 */
package com.evlevio.bestpaycsclient.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.evlevio.bestpaycsclient.http.ServerAddress;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 按上传返回的图片id（"id|后缀"）从图片服务器下载图片，下载结果（Bitmap，失败时为null）放在obj中发回。
 */
public final class PictureLoadTask implements Runnable {

	private final String picId;
	private final Message message;

	public PictureLoadTask(String picId, Message message) {
		this.picId = picId;
		this.message = message;
	}

	@Override
	public final void run() {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			int index = picId.indexOf('|');
			// Only the part before the first '|' is the id: "A17|jpg" queries "A17", and a value
			// without '|' is used whole. A null picId throws here, is caught, and the reply
			// carries null.
			String id = index < 0 ? picId : picId.substring(0, index);
			// The id is encoded and appended after resolve, so a server override changes only the
			// scheme, host and port.
			String url = ServerAddress.resolve("http://203.0.113.2:4443/MPicUpload") + "?id="
					+ URLEncoder.encode(id, "UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			// A non-200 reply leaves bitmap null, and decodeStream also returns null for data it
			// cannot decode.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		message.obj = bitmap;
		message.sendToTarget();
	}
}
