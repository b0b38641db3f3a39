/*
 * Runnable that uploadImage starts on a new thread; it calls uploadImageSync, so decoding,
 * compression and the HTTP PUT run off the caller's thread and report through the loader's
 * listener.
 */
package com.evlevio.bestpaycsclient.util;

/**
 * @Title: UploadTask.java
 * @Description: 上传的任务线程
 */
final class UploadTask implements Runnable {
	final ImageLoader owner;
	private final String path;
	private final String suffix;
	private final String url;

	UploadTask(ImageLoader owner, String path, String suffix, String url) {
		this.owner = owner;
		this.path = path;
		this.suffix = suffix;
		this.url = url;
	}

	@Override
	public final void run() {
		owner.uploadImageSync(path, suffix,url);
	}
}
