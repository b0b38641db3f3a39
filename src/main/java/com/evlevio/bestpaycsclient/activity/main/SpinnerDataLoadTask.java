/*
 * Loads the province list for OnlineRegistrationStepFirstActivity in the background and stores it
 * on activity.provinces. onPreExecute shows the loading view and hides the form. onPostExecute
 * either binds the list to spinnerProvince and swaps the views back, or shows an error message.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;

import com.evlevio.bestpaycsclient.R;

final class SpinnerDataLoadTask extends AsyncTask {

	SpinnerDataLoadTask(OnlineRegistrationStepFirstActivity activity) {
		this.activity = activity;
	}

	private Boolean loadSpinnerItems() {
		boolean loaded = false;
		try {
			// 加载省份数据
			activity.provinces = activity.areaLoader.listProvinces();
			// A null or empty list counts as a failure, as does any exception caught here.
			loaded = activity.provinces != null && !activity.provinces.isEmpty();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loaded;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// 补充说明：此处把加载Spinner数据放在后台进行
		return loadSpinnerItems();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected final void onPostExecute(Object result) {
		/* 参数说明通过doInBackground返回的result转化为相应类型 */
		Boolean loaded = (Boolean) result;
		super.onPostExecute(loaded);
		if (!this.isCancelled() && loaded) {
			activity.spinnerProvince.setAdapter(new ArrayAdapter(activity, // context
					R.layout.spinner_list_item_checked, // list_view_resource项布局文件，必须包含TextView
					activity.provinces));
			activity.loadingView.setVisibility(View.GONE);
			activity.regFormView.setVisibility(View.VISIBLE);
		} else {
			// In this branch the loading view stays visible and the form stays hidden.
			activity.showMessage("程序加载数据出错了！");
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.regFormView.setVisibility(View.GONE);
	}

	final OnlineRegistrationStepFirstActivity activity;
}
