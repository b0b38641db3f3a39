/*
 * Queries the user's card-binding state in the background and, on failure, asks the Bangfutong
 * screen to show a failure dialog. The background step loads the user and builds a query parameter
 * from its customer and staff codes with query type "1". It sends the query and parses the
 * response codes. On success it stores the returned bind state on the user, on the
 * application-wide user field and in the user store. Results use SparseArray keys: 0 for the code,
 * 1 for the message and 2 for the bind state. A successful result changes nothing on screen.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.text.TextUtils;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.QueryParameter;
import com.evlevio.bestpaycsclient.service2.AccountService;
import com.evlevio.bestpaycsclient.service2.UserInfoStore;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser3;

/**
 * 账户绑卡查询异步任务
 */
final class BindingCardStatusTask2 extends BaseProgressTask {
	final BindingCardBangfutongActivity cardActivity;

	public BindingCardStatusTask2(BindingCardBangfutongActivity cardActivity,
			BaseActivity activity, String message, String tag) {
		super(activity, message, tag);
		this.cardActivity = cardActivity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return queryBindingCardStatus();
	}

	// 处理异步任务结果
	@Override
	protected final void handleResult(SparseArray<Object> results) {
		super.handleResult(results);

		// Fewer than two entries means there is no code and message pair, so nothing is shown. A
		// cancelled task also stays silent.
		if (results != null && results.size() > 1) {
			if (!isCancelled()) {
				String resultCode = results.get(0).toString();
				if ("000000".equals(resultCode)) {
					// 查询成功
				} else {
					// 查询失败
					cardActivity.showQueryFailureDialog();
				}
			}
		}
	}

	// 后台执行查询操作
	private SparseArray<Object> queryBindingCardStatus() {
		SparseArray<Object> status = new SparseArray<Object>();
		try {
			AccountService service = new AccountService(
					cardActivity.getApplication());

			// 查询账户绑卡状态
			UserInfo userInfo = service.getUserInfo();
			QueryParameter p = new QueryParameter();
			p.CUSTCODE = userInfo.getCustCode();
			p.STAFFCODE = userInfo.getStaffCode();
			p.QUERYTYPE = "1";
			String xml = service.queryBindingCardStatus(userInfo, p);
			status = ResponseParser3.parseResponseCodes(xml);
			// A success without a bind state becomes an error code and message, so the caller sees
			// a failure and the saved user is left untouched.
			if ("000000".equals(status.get(0))) {
				String BINDSTATE = ResponseParser3.parseBindState(xml);
				if (TextUtils.isEmpty(BINDSTATE)) {
					status.put(0, "091101");
					status.put(1, "数据返回错误");
				} else {
					status.put(2, BINDSTATE);

					userInfo.setBindCard(BINDSTATE);
					// Setting the shared field and persisting the user keeps later screens and
					// later launches on the same bind state.
					BestPayApplication.userInfo = userInfo;
					UserInfoStore store = new UserInfoStore(cardActivity.getApplication());
					store.saveUserInfo(userInfo);
				}
			}
		} catch (Exception e) {
			// Any exception, including a null user or a parse failure, is turned into a generic
			// error code and message instead of ending the task.
			e.printStackTrace();
			status.put(0, "091102");
			status.put(1, "未知错误");
		}
		return status;
	}
}
