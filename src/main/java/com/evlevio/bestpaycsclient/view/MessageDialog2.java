/*
 * Shows a message as a Toast instead of a dialog, with the message given either as text or as a
 * string resource id, and the display length chosen by type.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息框：不依附于页面，按提示显示一段时间后自动消失
 */
public class MessageDialog2
{
	private final Context context;
	/**
	 * 提示内容：文字，或字符串资源id
	 */
	public final Object message;
	/**
	 * 0为信息，1为警告
	 */
	private final int type;

	public MessageDialog2(Context context, Object message, int type) {
		this.context = context;
		this.message = message;
		this.type = type;
	}

	/**
	 * A warning stays on screen longer than an information message.
	 */
	public void show() {
		// An Integer message is read as a resource id; anything else goes through String.valueOf,
		// so a null message shows the text "null".
		CharSequence text = message instanceof Integer ? context.getText((Integer) message)
				: String.valueOf(message);
		// Only type 1 gets LENGTH_LONG; 0 and any other value, such as 2, get LENGTH_SHORT.
		Toast.makeText(context, text, type == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
