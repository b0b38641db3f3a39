/*
 * Caches the four views of one chat row, found once when KefuMessageAdapter inflates the row and
 * kept as its tag for reuse.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class KefuViewHolder {
	
	final KefuActivity activity;

	/** 时间视图。 */
	public TextView timeView;
	
	/** 信息视图。 */
	public TextView messageView;
	
	/** 对齐布局。 */
	public LinearLayout alignLayout;
	
	/** 气泡布局。 */
	public LinearLayout bubbleLayout;
	
	public KefuViewHolder(KefuActivity activity) {
		this.activity = activity;
	}
}
