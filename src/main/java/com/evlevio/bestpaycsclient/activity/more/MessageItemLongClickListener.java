/*
 * Marks the long-pressed message as the only selected one and refreshes the adapter, always
 * returning false so the long click is not consumed.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.view.View;
import android.widget.AdapterView;

import com.evlevio.bestpaycsclient.entity.MessageEntity;

final class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final MessageCenterActivity activity;
	
	MessageItemLongClickListener(MessageCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(activity.groupExpanded) {
			int groupPosition = activity.expandedGroupPosition;
			// With g as the expanded group, rows at g+1 and g+2 select nothing; for g=3, positions
			// 4 and 5 change nothing.
			if(activity.expandedGroupPosition!=position-1&&activity.expandedGroupPosition!=position-2) {
				for(int i=0;i<activity.messages.size();i++) {
					MessageEntity msg = activity.messages.get(i);
					msg.setSelected(false);
				}
				// Rows past the expanded group shift by one more: with g=3, position 7 selects
				// message 5, while position 2 selects message 1.
				if(position-1>activity.expandedGroupPosition) {
					activity.messages.get(position-2).setSelected(true);
				} else {
					activity.messages.get(position-1).setSelected(true);
				}
				activity.adapter.notifyDataSetChanged();
			} else {
				return false;
			}
		} else {
			for(int i=0;i<activity.messages.size();i++) {
				activity.messages.get(i).setSelected(false);
			}
			// With no group expanded, every row maps to message position-1.
			activity.messages.get(position-1).setSelected(true);
			activity.adapter.notifyDataSetChanged();
		}
		return false;
	}

}
