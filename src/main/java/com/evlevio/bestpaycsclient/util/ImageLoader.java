/*
 * Decodes images from files or byte arrays into downsampled bitmaps and keeps them in a
 * memory-bounded LRU cache; images from files are also turned upright from their EXIF tag. It also
 * uploads a recompressed JPEG of a file by HTTP PUT. Uploads report through the ResultListener
 * given to setListener, which must be set before any upload call. uploadImage checks the file on
 * the caller's thread, then starts an UploadTask thread that runs uploadImageSync.
 */
package com.evlevio.bestpaycsclient.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PutMethod;

/**
 * @Title: ImageLoader.java
 * @Description: 图片加载器
 */
public final class ImageLoader {
	private static ImageLoader instance;
	private int socketTimeout = 10 * 1000;
	private int connectTimeout = 10 * 1000;

	private static int sequence = 0;
	private ResultListener listener;
	/**
	 * Capacity and entry sizes are both in kilobytes: capacity is one eighth of the maximum heap
	 * (256 MB gives 32768 KB), and sizeOf counts row bytes times height. A byte-array key matches
	 * only the same array instance, since arrays compare by identity.
	 */
	private LruCache<Object, Bitmap> bitmapCache = new LruCache<Object, Bitmap>(
			(int) Runtime.getRuntime().maxMemory() / 1024 / 8) {
		@Override
		protected int sizeOf(Object key, Bitmap value) {
			return value.getRowBytes() * value.getHeight() / 1024;
		}
	};

	private ImageLoader() {
	}

	/**
	 * Images within 400 pixels on both sides stay at factor 1; otherwise the smaller of the
	 * rounded height and width ratios to 400 is used, e.g. 1600x1200 gives min(3, 4) = 3.
	 */
	private static int calculateInSampleSize(Options options) {
		int inSampleSize = 1;
		if (options.outHeight > 400 || options.outWidth > 400) {
			inSampleSize = Math.round((float) options.outHeight / 400);
			int widthRatio = Math.round((float) options.outWidth / 400);
			inSampleSize = inSampleSize < widthRatio ? inSampleSize
					: widthRatio;
		}
		return inSampleSize;
	}

	public static ImageLoader getInstance() {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}

	/**
	 * Calls the listener directly, so setListener must have been called first.
	 */
	private void notifyListener(int resultCode, String resultMessage) {
		listener.onResult(resultCode, resultMessage);
	}

	/**
	 * Maps the EXIF orientation to clockwise degrees; normal, mirrored or missing orientations and
	 * read failures all give 0, so no rotation is applied.
	 */
	private static int readExifRotation(String path) {
		int rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			case ExifInterface.ORIENTATION_NORMAL:
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}

	/**
	 * Decodes twice, first only the bounds to choose inSampleSize, then the pixels; a cache hit
	 * skips both. After an OutOfMemoryError it returns whatever the cache holds for the path,
	 * possibly null.
	 */
	public final Bitmap loadBitmap(String path) {
		try {
			Bitmap bitmap = bitmapCache.get(path);
			if (bitmap == null) {
				Options options = new Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				options.inSampleSize = calculateInSampleSize(options);
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeFile(path, options);
				int rotation = readExifRotation(path);
				if (rotation != 0) {
					// Rotates about the center, then subtracts the leftover translation
					// (values[2], values[5]) so the turned image starts at the origin: a 400x300
					// bitmap turned 90 degrees leaves (350, -50), and the post-translate makes it
					// (300, 0), putting the old top-left corner at the top-right of the 300x400
					// result.
					Matrix matrix = new Matrix();
					matrix.setRotate(rotation, bitmap.getWidth() / 2.0F,
							bitmap.getHeight() / 2.0F);
					float translateX = 0;
					float translateY = 0;
					if (rotation == 90) {
						translateX = bitmap.getHeight();
						translateY = 0;
					} else if (rotation == 180) {
						translateX = bitmap.getWidth();
						translateY = bitmap.getHeight();
					} else {
						translateX = 0;
						translateY = bitmap.getWidth();
					}
					float[] values = new float[9];
					matrix.getValues(values);
					translateX -= values[2];
					translateY -= values[5];
					matrix.postTranslate(translateX, translateY);

					// Width and height are swapped for a quarter turn; a half turn keeps them.
					boolean halfTurn = rotation == 180;
					Bitmap rotated = Bitmap.createBitmap(halfTurn ? bitmap.getWidth() : bitmap.getHeight(),
							halfTurn ? bitmap.getHeight() : bitmap.getWidth(), Bitmap.Config.ARGB_8888);
					Paint paint = new Paint();
					Canvas canvas = new Canvas(rotated);
					canvas.drawBitmap(bitmap, matrix, paint);
					bitmap = rotated;
				}
				// Only successful decodes are cached, so a failed decode is tried again on the
				// next call.
				if (bitmap != null) {
					bitmapCache.put(path, bitmap);
				}
			}
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
			Log.e("BestPayEEClient", "内存不足");
		}
		return bitmapCache.get(path);
	}

	/**
	 * 获取Bitmap
	 */
	public final Bitmap loadBitmap(byte[] data) {
		// Uses the same two-pass decode as the path variant but applies no EXIF rotation.
		try {
			if (bitmapCache.get(data) == null) {
				Options options = new Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				options.inSampleSize = calculateInSampleSize(options);
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length, options);
				if (bitmap != null) {
					bitmapCache.put(data, bitmap);
				}
			}
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
			Log.e("BestPayEEClient", "内存不足");
		}
		return bitmapCache.get(data);
	}

	/**
	 * 设置结果监听器
	 */
	public final void setListener(ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * 上传图片
	 */
	public final void uploadImage(String path, String suffix, String url) {
		// A null or missing path is reported with code 2 on the caller's thread and no thread is
		// started.
		if (path == null) {
			notifyListener(2, "文件不存在");
		} else {
			try {
				if (!new File(path).exists())
					throw new IOException(path);
			} catch (Exception e) {
				e.printStackTrace();
				notifyListener(2, "文件不存在");
				return;
			}
			new Thread(new UploadTask(this, path, suffix, url)).start();
		}
	}

	/**
	 * Downsamples by the same rule as loadBitmap, re-encodes as JPEG at quality 60 and sends the
	 * bytes as the PUT body, with the suffix as a query parameter; failures report code 3.
	 */
	public final void uploadImageSync(String path, String suffix, String url) {
		HttpClient client = new HttpClient();
		PutMethod method = new PutMethod(url);
		Options options = new Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = calculateInSampleSize(options);
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bm = BitmapFactory.decodeFile(path, options);
			if (bm == null) {
				notifyListener(3, "上传失败");
				return;
			}
			String before = "压缩前:" + bm.getWidth() * bm.getHeight() / 1024;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 60, bos);
			byte[] data = bos.toByteArray();
			String after = "压缩后:" + data.length / 1024;
			InputStreamRequestEntity entity = new InputStreamRequestEntity(new ByteArrayInputStream(data));
			method.setRequestEntity(entity);
			client.getHttpConnectionManager().getParams().setConnectionTimeout(60 * 1000);
			method.setRequestEntity(entity);
			NameValuePair nameValuePair = new NameValuePair("suffix",suffix);
			method.setQueryString(new NameValuePair[]{nameValuePair});
		}catch(OutOfMemoryError oome){
			notifyListener(3, "上传失败：error=" + oome.getMessage());
			oome.printStackTrace();
			return;
		}

        int statusCode = 0;
        try {
            statusCode = client.executeMethod(method);
        } catch (HttpException e) {
        	notifyListener(3, "上传失败：error=" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
        	notifyListener(3, "上传失败：error=" + e.getMessage());
            e.printStackTrace();
        }
        String result = "";
        // The reply counts only if it is non-empty and passes CommonUtils.isAllDigits; it is then
        // joined with the suffix, so body 1024 and suffix jpg give 1024|jpg.
        try {
            result = method.getResponseBodyAsString();
            if(TextUtils.isEmpty(result)){
                notifyListener(3, "上传失败" + result);
                return;
            }else{
                // 检测是否全为数字
                if(!CommonUtils.isAllDigits(result)){
                    notifyListener(3, "上传失败" + result);
                    return;
                }else {
                    result = result + "|" + suffix;
                }
            }
        } catch (IOException e) {
        	notifyListener(3, "上传失败：error=" + e.getMessage());
            e.printStackTrace();
        }
        // 根据状态码和结果决定返回值
        if (statusCode != 0 && statusCode == 200
				&& result != null) {
        	notifyListener(1, result);
        }
	}
	
}
