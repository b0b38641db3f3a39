/*
 * Queries the server for the user's QR code open flag and then, on the main thread, opens the
 * produce screen for 1, the open screen for 0, or shows a retry dialog on failure. doInBackground
 * calls queryTwoDimension, which fills a SparseArray with the status code at key 0, the message at
 * key 1 and the flag at key 2; handleResult, overriding BaseProgressTask, reads those keys. The
 * constructor hands its activity and tag to BaseProgressTask.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Intent;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.activity.twodimension.TwoDimensionOpenActivity;
import com.evlevio.bestpaycsclient.activity.twodimension.TwoDimensionProduceActivity;
import com.evlevio.bestpaycsclient.entity.request.parameters.QRCodeCreate;
import com.evlevio.bestpaycsclient.service2.QrCodeRequests;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

/**
 * 二维码开通状态查询。
 * 
 */
final class TwoDimensionQueryTask extends BaseProgressTask {

    final MainActivity mainActivity;
    
    /**
     * 构造方法。
     */
    public TwoDimensionQueryTask(MainActivity mainActivity, BaseActivity activity, String tag) {

        // The BaseActivity and tag go to BaseProgressTask, while mainActivity supplies the user
        // data and starts the next screen.
        super(activity, tag);

        this.mainActivity = mainActivity;
    }
    
    /**
     * 二维码开通状态查询。
     */
    private SparseArray<Object> queryTwoDimension() {

        SparseArray<Object> map = new SparseArray<Object>();

        try {

            QrCodeRequests requests = new QrCodeRequests(mainActivity.getApplication());

            // The request uses the staff and customer codes of mainActivity.userInfo, so userInfo
            // must be set before the task runs.
            QRCodeCreate qrCodeCreate = new QRCodeCreate(mainActivity.userInfo.getStaffCode(), mainActivity.userInfo.getCustCode());

            String result = requests.queryQrCollect(mainActivity.userInfo, qrCodeCreate);

            map = ResponseParser.parseXmlResponseStatus(result);

            if ("000000".equals(map.get(0))) {

                // A 000000 status with no parsable flag becomes 091102, so whenever the status
                // stays 000000 key 2 holds a non-null flag, which handleResult relies on when it
                // calls equals.
                String isOpen = ResponseParser.parseIsOpen(result);// 0/1
                if (isOpen != null) {
                    map.put(2, isOpen);
                } else {
                    map.put(0, "091102");
                    map.put(1, "未知错误");
                }
            }

        } catch (Exception e) {

            // Failures are not logged; the status just becomes 091102 with an unknown-error
            // message.
            map.put(0, "091102");
            map.put(1, "未知错误");
        }

        return map;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evlevio.bestpaycsclient.task.BaseProgressTask#handleResult(android.util.SparseArray)
     */
    @Override
    protected final void handleResult(SparseArray<Object> result) {
        
        super.handleResult(result);
        
        // Nothing is shown for a null or one-entry result, or after cancellation.
        if (result == null || result.size() <= 1 || isCancelled()) {
            return;
        }
        
        String statusCode = (String) result.get(0);
        String statusMessage = (String) result.get(1);
        
        if ("000000".equals(statusCode)) {

            String isOpen = (String) result.get(2);

            // Example: a flag of "1" opens TwoDimensionProduceActivity, "0" opens
            // TwoDimensionOpenActivity, and any other text such as "2" only shows a data-format
            // toast.
            if (isOpen.equals("1")) {

                Intent intent = new Intent(mainActivity, TwoDimensionProduceActivity.class);

                mainActivity.startActivity(intent);

            } else if (isOpen.equals("0")) {

                Intent intent = new Intent(mainActivity, TwoDimensionOpenActivity.class);

                mainActivity.startActivity(intent);

            } else {
                mainActivity.showToastText("数据格式不正确");
            }
            
        } else {
            
            // Any status other than 000000 shows a failure dialog with message and code, for
            // example "未知错误(091102)", a retry button and the tag TAG_DIALOG_QUERY_TWO_DIMENSION.
            DialogBuilder
                    .createBuilder(mainActivity.getApplication(), mainActivity.getSupportFragmentManager())
                    .setTitle("加载失败")
                    .setMessage(statusMessage + "(" + statusCode + ")")
                    .setPositiveButton(R.string.two_dimension_again)
                    .setNegativeButton(R.string.cancel)
                    .setTag("TAG_DIALOG_QUERY_TWO_DIMENSION")
                    .show();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected final Object doInBackground(Object... params) {

        return queryTwoDimension();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evlevio.bestpaycsclient.task.BaseProgressTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute() {

        super.onPreExecute();
    }
}
