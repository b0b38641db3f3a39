/*
 * Feeds the help screen's expandable list directly from activity.parentItems, with no copy. Each
 * ItemGroup is a group row labelled by its subtitle, and each KeyValueItem in its items list is a
 * question-and-answer child row. Changes to those lists appear once the list is refreshed, as
 * HelpRefreshHandler does with notifyDataSetChanged. Rows are inflated once and reused through
 * convertView, so every property that varies between rows is set again on each call.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.entity.ItemGroup;
import com.evlevio.bestpaycsclient.entity.KeyValueItem;

/**
 * 可展开列表数据填充
 */
final class HelpExpandableAdapter extends BaseExpandableListAdapter {
	final HelpActivity activity;

	/**
	 * 可展开列表数据填充
	 */
	HelpExpandableAdapter(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		// Both parentItems and the group's items must be non-null, and an index past the end
		// throws from List.get.
		return ((ItemGroup) activity.parentItems.get(groupPosition)).items
				.get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so they are unique within a group but change if items move.
		return childPosition;
	}

	/**
	 * 列表子View数据填充
	 */
	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		KeyValueItem keyValueItem = (KeyValueItem) getChild(
				groupPosition, childPosition);
		
		if (convertView == null) {
			convertView = ((LayoutInflater) activity.getSystemService("layout_inflater"))
					.inflate(R.layout.list_item_problem_child, null);
		}
		
		TextView question = (TextView) convertView.findViewById(R.id.question);
		
		TextView questionTxt = (TextView) convertView
				.findViewById(R.id.questionTxt);
		
		TextView answer = 
				(TextView) convertView.findViewById(R.id.answer);
	
		TextView answerTxt = 
				(TextView) convertView.findViewById(R.id.answerTxt);
		
		// A null item leaves the texts of a recycled row as they were.
		if (null != keyValueItem) {
			// The question comes from value and the answer from type, trimmed. Labels count from
			// 1, so childPosition 0 shows 问题1： and 答案1：.
			questionTxt.setText(keyValueItem.value);
			answerTxt.setText(keyValueItem.type.trim());
			question.setText("问题" + (childPosition + 1) + "：");
			answer.setText("答案" + (childPosition + 1) + "：");
		}

		LinearLayout line = 
				(LinearLayout) convertView.findViewById(R.id.line);

		// The divider is hidden under the last child and shown again otherwise, because a recycled
		// row keeps its old visibility.
		if (isLastChild) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return ((ItemGroup) activity.parentItems.get(groupPosition)).items.size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		// The group object is the subtitle, which getGroupView turns into the label.
		// HelpGroupExpandListener uses the title instead as the key for loading children.
		return ((ItemGroup) activity.parentItems.get(groupPosition)).subtitle;
	}

	@Override
	public final int getGroupCount() {
		return activity.parentItems.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 列表填充父View
	 */
	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = ((LayoutInflater) activity
					.getSystemService("layout_inflater"))
					.inflate(R.layout.list_item_problem_parent, null);
		}

		TextView parentLabel = 
				(TextView) convertView.findViewById(R.id.parent);
		
		parentLabel.setText(getGroup(groupPosition).toString());

		// Both branches set the arrow icon and the background, because a reused row may carry the
		// other state.
		if (isExpanded) {
			// 展开状态
			ImageView direction = 
					(ImageView) convertView.findViewById(R.id.direction);
			
			 direction.setImageResource(R.drawable.problem_on);

			RelativeLayout layout = 
					(RelativeLayout) convertView.findViewById(R.id.parentId);
			
			layout.setBackgroundResource(R.drawable.lv_item_selected2);
		} else {
			// 折叠状体
			ImageView direction = 
					(ImageView) convertView.findViewById(R.id.direction);
			
			direction.setImageResource(R.drawable.problem_under);
			
			RelativeLayout layout = 
					(RelativeLayout) convertView.findViewById(R.id.parentId);
			
			layout.setBackgroundResource(R.drawable.lv_item_normal);
		}

		return convertView;
	}

	/**
	 * 是否拥有稳定ID
	 */
	@Override
	public final boolean hasStableIds() {
		return true;
	}

	/**
	 * 是否子项目可选择
	 */
	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
