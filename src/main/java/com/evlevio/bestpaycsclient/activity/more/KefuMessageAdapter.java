/*
 * Lists the chat history in activity.messages, one row per entry, reading the list directly on
 * every call. Each entry is a Map: FEEDBACKMSG and FEEDBACKTIME fill the two texts, and
 * FEEDBACKTYPE picks the side. A type of 0 gives a left-aligned request bubble, and anything else
 * gives a right-aligned response bubble.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;

import java.util.Map;

/**
 * 消息适配器。
 */
public final class KefuMessageAdapter extends BaseAdapter {

	/** 活动。 */
	final KefuActivity activity;

	public KefuMessageAdapter(KefuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created on every call but kept only when a row is inflated. Recycled rows
		// use the holder stored in their tag.
		KefuViewHolder holder = new KefuViewHolder(activity);
		
		if (convertView == null) {
			LayoutInflater inflater = 
					(LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// The parent supplies layout params, and attachToRoot stays false because the list
			// attaches its rows itself.
			convertView = inflater.inflate(R.layout.kefu_listitem, parent,
					false);

			holder.alignLayout = 
					(LinearLayout) convertView
								.findViewById(R.id.account_advise_list_layout_0);
			
			holder.bubbleLayout = 
					(LinearLayout) convertView
									.findViewById(R.id.account_advise_list_layout_bg);
			
			holder.messageView = 
					(TextView) convertView
									.findViewById(R.id.account_advise_list_msg);
			
			holder.timeView = 
					(TextView) convertView
									.findViewById(R.id.account_advise_list_msg_time);

			convertView.setTag(holder);
		} else {
			holder = (KefuViewHolder) convertView.getTag();
		}

		// Each map must hold all three keys, because a missing key makes toString throw.
		if ((activity.messages != null) &&
				(activity.messages.size() > position)) {
			
			holder.messageView.setText(((Map) activity.messages.get(position))
					.get("FEEDBACKMSG").toString());
			
			holder.timeView.setText(((Map) activity.messages.get(position))
					.get("FEEDBACKTIME").toString());

			String tag = ((Map) activity.messages.get(position))
					.get("FEEDBACKTYPE").toString();

			// The type is compared as text, so a stored "0" and an Integer 0 both select the left
			// side.
			if (tag.equals("0")) {
				holder.alignLayout.setGravity(Gravity.LEFT);
				holder.bubbleLayout
						.setBackgroundResource(R.drawable.advise_request_bg);
			} else {
				holder.alignLayout.setGravity(Gravity.RIGHT);
				holder.bubbleLayout
						.setBackgroundResource(R.drawable.advise_response_bg);
			}
		}
		return convertView;
	}
}
