/*
 * Starts a detail lookup for a tapped row in the results list. It marks the action as a detail
 * query and records the tapped OrderItem on the activity, which DetailQueryTask reads. It then
 * cancels the running task and starts a new DetailQueryTask, kept as the activity's queryTask.
 */
package com.evlevio.bestpaycsclient.activity.account.paymentsquery;

import android.view.View;
import android.widget.AdapterView;

import com.evlevio.bestpaycsclient.constants.UiConstants;
import com.evlevio.bestpaycsclient.entity.OrderItem;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    final PaymentsQueryActivity activity;

    public ItemClickListener(PaymentsQueryActivity activity) {
        this.activity = activity;
    }

    /**
     * 交易查询单条点击事件
     * @param parent 交易列表
     * @param view 视图
     * @param position 序号
     * @param id id号
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PaymentsQueryActivity.actionType = UiConstants.detailQueryLabel;
        this.activity.selectedItem = (OrderItem)activity.resultAdapter.getItem(position);
        // Passes the previous task to cancelTask before the field is replaced by the new one.
        activity.cancelTask(activity.queryTask);
        this.activity.queryTask = (new DetailQueryTask(this.activity, this.activity)).execute();
    }
}
