/*
 * Runs a balance query on the service's worker thread. It fetches the user info and balance XML
 * through BalanceService and checks the response status with ResponseParser. On success it
 * replaces the stored balance row through the content resolver. Callers start it with
 * startBalanceQuery, and the IntentService base handles queued requests one after another. Each
 * handled query ends with one local broadcast, success or failure, and BestPayApplication.active
 * stays true while a query is in progress.
 */
package com.evlevio.bestpaycsclient.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.entity.AccountBalanceInfo;
import com.evlevio.bestpaycsclient.entity.FundAccountItem;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.d.ProviderUris;
import com.evlevio.bestpaycsclient.service2.BalanceService;
import com.evlevio.bestpaycsclient.util.ResponseParser;

/**
 * <p>
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p>
 */
public class BalanceQueryService extends IntentService {

    /**
     * The query action is the only one onHandleIntent acts on; the two result actions name the
     * local broadcasts sent when a query ends.
     */
    private static final String ACTION_QUERY_BALANCE = "com.evlevio.bestpayeeclient.action.QUERY_BALANCE";
    private static final String ACTION_QUERY_BALANCE_SUCCEED = "com.evlevio.bestpayeeclient.action.QUERY_BALANCE_SUCCEED";
    private static final String ACTION_QUERY_BALANCE_FAILURE = "com.evlevio.bestpayeeclient.action.QUERY_BALANCE_FAILURE";

    public BalanceQueryService() {
        super("BalanceQueryIntentService");
    }

    /**
     * Starts this service to perform action Query Balance. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startBalanceQuery(Context context) {
        // An explicit intent to this class; repeated calls while a query runs are queued, not run
        // in parallel.
        Intent intent = new Intent(context, BalanceQueryService.class);
        intent.setAction(ACTION_QUERY_BALANCE);
        context.startService(intent);
    }

    /**
     * Queries the balance, stores it and broadcasts whether the query succeeded.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_QUERY_BALANCE.equals(action)) {
                // Set for the whole query and cleared after the result broadcast; every exception
                // inside the try is caught, so the reset is reached once the try begins.
                BestPayApplication.active = true;
                Intent broadcastIntent = null;
                try {
                    BalanceService balanceService = new BalanceService(getApplication());
                    UserInfo userInfo = balanceService.getUserInfo();
                    // The same XML is parsed twice: once here for the status, then again for the
                    // account data.
                    String balanceXml = balanceService.queryBalance(userInfo);
                    SparseArray<Object> statusList = ResponseParser.parseXmlResponseStatus(balanceXml);
                    // "000000" is the only status treated as success; a status without a code
                    // takes the failure branch below.
                    if ("000000".equals(statusList.get(0))) {
                        // The parse uses the user's bank mode; a null result counts as failure and
                        // is turned into the exception below.
                        AccountBalanceInfo balanceInfo = ResponseParser.parseAccountInfo(balanceXml, userInfo.getBankMode());
                        if (balanceInfo != null) {
                            // 保存账户余额信息
                            ContentResolver contentResolver = getContentResolver();
                            // The old balance rows are deleted with no selection just before the
                            // new row is inserted, so a query that fails before this point leaves
                            // the previous values in place.
                            contentResolver.delete(ProviderUris.USER_BALANCE_URI, null, null);
                            Uri uri_balance = ProviderUris.USER_BALANCE_URI;

                            String staff_code = userInfo.getStaffCode();
                            // Only the fund account stored under this key is saved; if none is
                            // stored, the calls below throw and the catch reports failure.
                            FundAccountItem fundAccountItem = balanceInfo.getFundAccountItems().get("0007");
                            String acct_type = fundAccountItem.getAcctType();
                            String acct_stat = fundAccountItem.getAcctStat();
                            String balance = fundAccountItem.getBalance();
                            String active_balance = fundAccountItem.getActiveBalance();
                            String frozen_balance = fundAccountItem.getFrozenBalance();
                            String bank_mode = balanceInfo.getBankMode();
                            String day_limit = balanceInfo.getDayLimit();
                            String day_total = balanceInfo.getDayTotal();
                            String mother_board = balanceInfo.getMotherBoard();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("staff_code", staff_code);
                            contentValues.put("acct_type", acct_type);
                            contentValues.put("acct_stat", acct_stat);
                            contentValues.put("balance", balance);
                            contentValues.put("active_balance", active_balance);
                            contentValues.put("frozen_balance", frozen_balance);
                            contentValues.put("bank_mode", bank_mode);
                            contentValues.put("day_limit", day_limit);
                            contentValues.put("day_total", day_total);
                            contentValues.put("mother_board", mother_board);
                            contentResolver.insert(uri_balance, contentValues);

                            // 查询余额信息成功
                            broadcastIntent = new Intent(ACTION_QUERY_BALANCE_SUCCEED);
                        } else {
                            // Both failure paths throw so that the single catch below builds the
                            // failure broadcast.
                            throw new RuntimeException("查询余额失败！");
                        }
                    } else {
                        throw new RuntimeException("查询余额失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 查询余额信息失败
                    broadcastIntent = new Intent(ACTION_QUERY_BALANCE_FAILURE);
                }

                // broadcastIntent is never null here, because either the success path or the catch
                // has set it. LocalBroadcastManager delivers it only to receivers registered in
                // this process.
                LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(broadcastIntent);
                BestPayApplication.active = false;
            }
        }
    }
}
