/*
 * Loads the province list through the activity's bankHelper on a background thread, stores the
 * list and its names on the activity, and on the UI thread shows a warning when loading failed.
 */
package com.evlevio.bestpaycsclient.activity.account.dsfsign;

import android.os.AsyncTask;

final class DataLoadTask extends AsyncTask {


    DsfSignSecondActivity activity;


    DataLoadTask(DsfSignSecondActivity activity) {
        this.activity = activity;
    }

    /**
     * 加载数据
     */
    private Boolean loadData() {
        // Stays false on a null or empty province list or on any exception; provinceNames is set
        // only when the list has entries.
        Boolean result = false;
        try {
            activity.provinces = activity.bankHelper.listProvinces();
            if (activity.provinces != null && !activity.provinces.isEmpty()) {
                activity.provinceNames = activity.bankHelper.getProvinceNames(activity.provinces);
                result = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadData();
    }

    /**
     * 处理结果
     *
     * @param result
     */
    @Override
    protected void onPostExecute(Object result) {
        Boolean dataReady = (Boolean) result;
        super.onPostExecute(dataReady);
        // A cancelled task is reported as a failure too.
        if (isCancelled()) {
            dataReady = false;
        }

        if (!dataReady) {
            //加载数据错误
            activity.showWarning("程序加载数据出错了！");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
