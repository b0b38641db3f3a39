/*
 * Shows a list of MessageEntity items as expandable groups, each with exactly one child holding
 * the message content. Group rows show the title, a date and a time split from the entity's
 * date-time string, a background chosen from expansion and highlight state, and an icon chosen by
 * read status. The child row shows the content as HTML, and MessageCenterActivity.pendingRefresh
 * decides whether the content or a waiting indicator is visible.
 */
package com.evlevio.bestpaycsclient.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.more.MessageCenterActivity;
import com.evlevio.bestpaycsclient.entity.MessageEntity;
import com.evlevio.bestpaycsclient.entity.StringHolder;
import com.evlevio.bestpaycsclient.util.StringUtils;

import java.util.List;

public final class MessageGroupAdapter extends BaseExpandableListAdapter {

	private List<MessageEntity> groups;
	private Context context;


	public MessageGroupAdapter(Context context, List<MessageEntity> list) {
		this.groups = list;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child is the group's content, which getChildView casts to StringHolder;
		// childPosition is ignored because each group has a single child.
		return groups.get(groupPosition).getContent();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {

		final StringHolder holder = (StringHolder) getChild(groupPosition, childPosition);

		if (view == null) {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.msg_list_child, null);
		}

		final TextView tvContent = (TextView) view.findViewById(R.id.tv_info_content);
		final LinearLayout tvWait = (LinearLayout) view.findViewById(R.id.menu_notice_waiting);
		final ImageView groupImage = (ImageView) view.findViewById(R.id.iv_msg_group_arrow);

		if (holder != null && StringUtils.isNotEmpty(holder.getValue())) {
			tvContent.setText(Html.fromHtml(holder.getValue()));
			tvContent.setVisibility(View.VISIBLE);
			tvWait.setVisibility(View.GONE);
		}

		// This branch runs after the one above and sets the visibility of the content and waiting
		// views in every case, so their final visibility depends only on pendingRefresh.
		if (MessageCenterActivity.pendingRefresh) {
			tvContent.setVisibility(View.VISIBLE);
			tvWait.setVisibility(View.GONE);
			groupImage.setVisibility(View.VISIBLE);
		} else {
			tvContent.setVisibility(View.GONE);
			tvWait.setVisibility(View.VISIBLE);
			groupImage.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		if (view == null) {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.msg_list_parent, null);
		}

		final MessageEntity entry = (MessageEntity) getGroup(groupPosition);

		//标题
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_msg_title);

		//接收日期，时间
		TextView tvDate = (TextView) view.findViewById(R.id.tv_info_date);

		TextView tvTime = (TextView) view.findViewById(R.id.tv_info_time);

		String date = "";
		String time = "";

		//截取日期
		if (StringUtils.isNotEmpty(entry.getDateTime()) && entry.getDateTime().length() > 15) {
			date = entry.getDateTime().substring(0, 10).trim();
			time = entry.getDateTime().substring(10).trim();
			//时间处理
			if (StringUtils.isNotEmpty(time) && time.endsWith(".0")) {
				time = time.substring(0, time.length() - 2);
			}
		}

		//标题转义符转义
		String title = entry.getTitle().replaceAll("&quot;", "\"").replaceAll("&apos;", "'");

		tvTitle.setText(title);
		tvDate.setText(date);
		tvTime.setText(time);

		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_parentId);

		// A row counts as highlighted only when the highlight value is present and true.
		Boolean isReaded = (StringUtils.isNotEmpty(entry.getHighlight()) && entry.getHighlight()) ? true : false;

		// Expanded rows always get lv_item_selected; collapsed rows get lv_item_selected2 when
		// highlighted and lv_item_normal otherwise.
		if (isExpanded && isReaded) {
			rl.setBackgroundResource(R.drawable.lv_item_selected);
		} else if (isExpanded && !isReaded) {
			rl.setBackgroundResource(R.drawable.lv_item_selected);
		} else if (!isExpanded && isReaded) {
			rl.setBackgroundResource(R.drawable.lv_item_selected2);
		} else if (!isExpanded && !isReaded) {
			rl.setBackgroundResource(R.drawable.lv_item_normal);
		}

		//标记重置为false
		entry.setHighlight(false);

		ImageView iv = (ImageView) view.findViewById(R.id.direction);

		//设置方向
		if (StringUtils.isEqual(entry.getReadStatus(), "0")) {
			iv.setImageResource(R.drawable.msg_icon_yellowl);
		} else {
			iv.setImageResource(R.drawable.msg_icon_while);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}
}
