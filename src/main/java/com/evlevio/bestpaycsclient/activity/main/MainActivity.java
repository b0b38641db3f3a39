/*
 * Serves as the home screen after login. It reads the merchant's card binding status and product
 * type from userInfo and quits for types 0 and 2. For types 1, 3 and 4 it fills a ViewPager with
 * an account feature tab and a more tab, tied to a RadioGroup through two listeners.
 * reportProgress turns a numeric feature id into the screen to open, and recharge and withdrawal
 * also depend on the binding status. Titles, feature lists and the selected tab survive recreation
 * through onSaveInstanceState, while a TaskLauncher fetches the unread count that onResume later
 * reads back from preferences.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.activity.account.AccountInfoActivity;
import com.evlevio.bestpaycsclient.activity.account.AccountWithdrawDepositActivity;
import com.evlevio.bestpaycsclient.activity.account.BalanceQueryActivity;
import com.evlevio.bestpaycsclient.activity.account.BindingCardLocalActivity;
import com.evlevio.bestpaycsclient.activity.account.ReceivableActivity;
import com.evlevio.bestpaycsclient.activity.account.TransfersActivity;
import com.evlevio.bestpaycsclient.activity.account.dsfsign.SignSelectorActivity;
import com.evlevio.bestpaycsclient.activity.account.orderquery.QRCodeEntryActivity;
import com.evlevio.bestpaycsclient.activity.account.paymentsquery.PaymentsQueryActivity;
import com.evlevio.bestpaycsclient.activity.account.pwdmanage.PswManagementActivity;
import com.evlevio.bestpaycsclient.activity.account.recharge.AccountRechargeSelectorActivity;
import com.evlevio.bestpaycsclient.activity.account.recharge.FundAccountRechargeActivity;
import com.evlevio.bestpaycsclient.adapter.FragmentTabAdapter;
import com.evlevio.bestpaycsclient.entity.BusinessFeature;
import com.evlevio.bestpaycsclient.task.TaskLauncher;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.SharedPrefs;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;

public class MainActivity extends BaseActivity implements ProgressCallback {
    /**
     * 应用和账户的功能列表
     */
    private SparseArray<BusinessFeature> appFeatures, accountFeatures;

    /**
     * 获取商户的产品类型
     */
    private int productType;

    /**
     * 获取当前银账户的绑定状态
     */
    private String bindingStatus;
    /**
     * Holds the TwoDimensionQueryTask. It is cancelled before each restart, on a progress_default
     * dialog error and in onDestroy.
     */
    private AsyncTask<Object, Object, SparseArray<Object>> loadTask;

    /**
     * Pairs an icon array with a title string array and lets CommonUtils.buildFeatures turn them
     * into the feature list. Types 1 and 3, and type 4 without ws_sign_contract, get nine
     * features. Type 4 with ws_sign_contract gets ten, with the sign entry sixth. Each icon must
     * line up with the title at the same index of its string array, so adding a feature means
     * editing both. Any other type leaves both arrays null.
     */
    private SparseArray<BusinessFeature> buildFeatures(int mProductType) {
        int[] iconsId = null;
        String[] titles = null;
        String productType = "=============productType================"
                + mProductType;
        switch (mProductType) {
            case 1:
            case 3:
                // 图片id数组
                iconsId = new int[]{R.drawable.ic_account_recharge,
                        R.drawable.ic_account_withdraw,
                        R.drawable.ic_transfer_payments,
                        R.drawable.ic_receivables,
                        R.drawable.ic_balance_inquiry,// 余额查询
                        R.drawable.ic_account_info,
                        R.drawable.ic_password_manages,
                        R.drawable.ic_payments_query,
                        R.drawable.ic_order_query};

                // 文字标题数组
                titles = getResources().getStringArray(R.array.account_enterprise);
                break;
            case 4:
                String private_url = "=======================private url========="+userInfo.getPrivUri();
                // This is a plain substring test, so for type 4 getPrivUri must not return null.
                if (userInfo.getPrivUri().contains("ws_sign_contract")){

                    iconsId = new int[] { R.drawable.ic_account_recharge,
                            R.drawable.ic_account_withdraw,
                            R.drawable.ic_transfer_payments,
                            R.drawable.ic_receivables,
                            R.drawable.ic_balance_inquiry,// 余额查询
                            R.drawable.ic_dsf_sign,
                            R.drawable.ic_account_info,
                            R.drawable.ic_password_manages,
                            R.drawable.ic_payments_query,
                            R.drawable.ic_order_query};

                    // 文字标题数组
                    titles = getResources().getStringArray(R.array.account_dsf);
                }else {
                    // 图片id数组
                    iconsId = new int[]{R.drawable.ic_account_recharge,
                            R.drawable.ic_account_withdraw,
                            R.drawable.ic_transfer_payments,
                            R.drawable.ic_receivables,
                            R.drawable.ic_balance_inquiry,// 余额查询
                            R.drawable.ic_account_info,
                            R.drawable.ic_password_manages,
                            R.drawable.ic_payments_query,
                            R.drawable.ic_order_query};

                    // 文字标题数组
                    titles = getResources().getStringArray(R.array.account_enterprise);
                }
                break;
        }
        return CommonUtils.buildFeatures(iconsId, titles);
    }

    /**
     * 页面切换监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new MainPageChangeListener(this);
    /**
     * Both tab listeners receive this activity and are attached together near the end of onCreate,
     * after the adapter is set.
     */
    private RadioGroup.OnCheckedChangeListener tabCheckListener = new MainCheckedChangeListener(this);

    /**
     * 加载二维码查询列表
     */
    final void startTwoDimensionQuery() {
        // Cancelling first means a repeated request never leaves two queries running.
        cancelTask(loadTask);
        loadTask = new TwoDimensionQueryTask(this, this, "加载中...").execute();
    }

    @Override
    public final void onDialogConfirm(String tag, int returnCode) {
        super.onDialogConfirm(tag, returnCode);
        if ("app_quit".equals(tag)) {
            BestPayApplication bestApp = (BestPayApplication) getApplication();
            bestApp.unregisterCloseDialogReceiver();
            bestApp.unregisterScreenOffReceiver();

            // 退出之前把上次登录的时间戳改为0
            Editor editor = preferences.edit();
            editor.putLong("timestamp", 0);
            editor.commit();
            // 清除本地数据
            clearUserData();
        }
        // This is a separate if rather than an else. Confirming this dialog starts the query
        // again, and startTwoDimensionQuery cancels any query still running.
        if ("TAG_DIALOG_QUERY_TWO_DIMENSION".equals(tag)) {
            startTwoDimensionQuery();
        }
    }

    @Override
    public final void reportProgress(int progress) {
        // Stays null when a warning or toast is shown instead, so only real targets are started.
        Intent target = null;
        // An id without a case throws IllegalArgumentException, so every new feature id needs a
        // case here.
        switch (progress) {
            case 2000:
                target = new Intent(this, AccountInfoActivity.class);
                break;
            case 2001:
                // Status 1 goes on to recharge and status 2 only shows a toast. Any other value,
                // including null, opens card binding first, because the constant-first equals
                // never throws.
                if ("1".equals(bindingStatus)) {
                    final int _productType = productType;
                    String productType = "productType-==========" + _productType;
                    // Types 1 and 4 open the fund recharge screen, type 3 (with the IPOS
                    // account) the choice of account; any other type only shows a warning.
                    switch (_productType) {
                        case 1:
                            target = new Intent(this,
                                    FundAccountRechargeActivity.class);
                            break;
                        case 3:
                            target = new Intent(this,
                                    AccountRechargeSelectorActivity.class);
                            break;
                        case 4:
                            target = new Intent(this,
                                    FundAccountRechargeActivity.class);
                            break;
                        default:
                            showWarning((Object) "产品类型不正确");
                            break;
                    }
                } else if ("2".equals(bindingStatus)) {
                    showToast(R.string.toast_account_in_binding_card,
                            Toast.LENGTH_LONG);
                } else {
                    target = new Intent(this, BindingCardLocalActivity.class);
                }
                break;
            case 2002:

                // Uses the same three-way binding check as recharge, but without a split by
                // product type.
                if ("1".equals(bindingStatus)) {
                    target = new Intent(this,
                            AccountWithdrawDepositActivity.class);
                } else if ("2".equals(bindingStatus)) {
                    showToast(R.string.toast_account_in_binding_card,
                            Toast.LENGTH_LONG);
                } else {
                    target = new Intent(this, BindingCardLocalActivity.class);
                }
                break;
            case 2003:
                target = new Intent(this, BalanceQueryActivity.class);
                break;
            case 2010:
                target = new Intent(this, TransfersActivity.class);
                break;
            case 2013:
                target = new Intent(this, SignSelectorActivity.class);
                break;
            case 2009:
                target = new Intent(this, ReceivableActivity.class);
                break;
            case 2012:
                target = new Intent(this, QRCodeEntryActivity.class);
                break;
            case 2006:
                target = new Intent(this, PswManagementActivity.class);
                break;
            case 2008:
                target = new Intent(this, PaymentsQueryActivity.class);
                // Passes this fixed label under PAYMENTSQUERY_TYPE to the query screen.
                target.putExtra("PAYMENTSQUERY_TYPE", "资金账户");
                break;
            default:
                throw new IllegalArgumentException("出错了，没有找到对应的FeatureId!");
        }
        if (null != target) {
            startActivity(target);
        }
    }

    @Override
    public final void onDialogError(String tag, int returnCode) {
        super.onDialogError(tag, returnCode);
        // Only the default progress dialog cancels loadTask.
        if (tag.equals("progress_default")) {
            cancelTask(loadTask);
        }
    }

    @Override
    public void onBackPressed() {
        final MessageDialog dialog = DialogBuilder.createBuilder(this,
                getSupportFragmentManager()).setTitle(R.string.title_app_quit).setPositiveButtonText(
                R.string.yes).setNegativeButtonText(R.string.no).setTag("app_quit");
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 获取当前银账户的绑定状态 1-已绑定，2-绑定处理中
        bindingStatus = userInfo.getBindCard();

        // 获取当前商家的产品类型
        productType = userInfo.getProductType();

        // 产品类型为0或2时直接退出
        if (productType == 0
                || 2 == productType) {
            // The return matters because finish alone would not stop the rest of onCreate from
            // running.
            finish();
            return;
        }
        // The home screen has nothing to go back to, so the back image is hidden.
        if (null != backImageView && View.GONE != backImageView.getVisibility()) {
            backImageView.setVisibility(View.GONE);
        }

        // 如果是从后台恢复，则恢复titles、功能列表和选中的tab
        if (savedInstanceState != null) {
            titles = savedInstanceState.getIntArray("titles");
            appFeatures = savedInstanceState.getSparseParcelableArray("apps");
            accountFeatures = savedInstanceState.getSparseParcelableArray("account");
            // 恢复上次选中的tab，以免旋转屏幕等造成重新初始化
            currentTab = savedInstanceState.getInt("current_select", 0);
        }

        mainPager = (ViewPager) findViewById(R.id.mainViewPager);
        tabGroup = (RadioGroup) findViewById(R.id.mainRadioGroup);

        userInfo.getAproStat();
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), this);

        // 根据不同的产品类型添加不同的fragments
        switch (productType) {
            case 1:
            case 3:
                // Replaces the group's buttons with the radio_main_tag layout. The two tabs added
                // below match the two entries in titles.
                tabGroup.removeAllViews();
                getLayoutInflater().inflate(R.layout.radio_main_tag, tabGroup);
                // Restored titles and features are kept, and only missing or empty ones are
                // rebuilt.
                if (null == titles || titles.length <= 0) {
                    // 文字标题数组
                    titles = new int[]{R.string.tag_account, R.string.tag_more};
                }

                if (accountFeatures == null || accountFeatures.size() <= 0) {
                    accountFeatures = buildFeatures(productType);
                }

                Bundle account = new Bundle();
                account.putSparseParcelableArray("fragment_args", accountFeatures);
                adapter.addTab(BusinessFeatureFragment.class, account);
                Bundle arguments = new Bundle();
                // 根据传进来的产品类型获取相应type的titles
                arguments.putInt("fragment_args", productType);
                adapter.addTab(MoreFragment.class, arguments);

                break;
            // Builds the same two tabs as types 1 and 3. The only difference is buildFeatures(4),
            // which checks the private URI for the sign entry.
            case 4:
                // 账户fragment
                tabGroup.removeAllViews();
                getLayoutInflater().inflate(R.layout.radio_main_tag, tabGroup);
                if (null == titles || titles.length <= 0) {
                    // 文字标题数组
                    titles = new int[]{R.string.tag_account, R.string.tag_more};
                }
                if (accountFeatures == null || accountFeatures.size() <= 0) {
                    accountFeatures = buildFeatures(productType);
                }
                Bundle accountArgs = new Bundle();
                accountArgs.putSparseParcelableArray("fragment_args", accountFeatures);
                adapter.addTab(BusinessFeatureFragment.class, accountArgs);

                Bundle moreArgs = new Bundle();
                moreArgs.putInt("fragment_args", productType);
                adapter.addTab(MoreFragment.class, moreArgs);
                break;

            // Types 0 and 2 returned earlier, so only other unknown types reach this branch. It
            // warns, clears cached data and finishes, and still starts the unread-count task
            // before returning.
            default:// 默认处理
                showWarning((Object) "请检查商户产品线是否正确！");
                // 清除本地数据
                clearCachedData();
                finish();
                // 启动任务检查新消息个数
                new TaskLauncher(this, messageHandler).startTask();
                return;
        }

        mainPager.setAdapter(adapter);
        mainPager.setOnPageChangeListener(pageChangeListener);
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
        // Moves to the tab restored from a saved state, or to tab 0 on a fresh start.
        mainPager.setCurrentItem(currentTab, true);
        // 二维码的点击事件的监听器
        twoDimensionLayout.setOnClickListener(new MainActivityClickListener(this));
        // 设置初始标题
        setTitle(titles[currentTab]);
        // 设置二维码和消息的可见性
        switch (currentTab) {
            // Tab 0 shows the two-dimension entry and hides messages, and tab 1 does the reverse.
            // Any other value changes neither.
            case 0:
                setMessageVisible(false);
                setTwoDimensionVisible(true);
                break;
            case 1:
                setMessageVisible(true);
                setTwoDimensionVisible(false);
                break;
        }

        // 启动任务检查新消息个数
        new TaskLauncher(this, messageHandler).startTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTask(loadTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // firstResume is static, so it is shared by every MainActivity instance. Once the first
        // one resumes it stays false, and later instances read the stored count even on their
        // first resume.
        if (!firstResume) {
            String staffCode = getSharedPreferences("BESTPAYEE", MODE_PRIVATE).getString("staff_code", "");
            // Unread counts are stored per staff code, in a preferences file whose name starts
            // with that code.
            SharedPrefs sharedPrefs = new SharedPrefs(this, staffCode + "PREFS_NAME_UNREAD_NUMBER");
            int notice = sharedPrefs.getInt("KEY_UNREAD_MSG");
            int msg = sharedPrefs.getInt("KEY_UNREAD_PNOTICE");
            // A sum of -2 starts a new fetch and anything else becomes the badge. For example, -1
            // and -1 give -2 and refetch, while 2 and 3 show a badge of 5.
            int unreadCount = notice + msg;
            // 判断是否要去读取消息
            if (unreadCount == -2) {
                // 启动任务检查新消息个数
                new TaskLauncher(this, messageHandler).startTask();
            } else {
                setBadgeCount(unreadCount);
            }
        }
        // Cleared after the check, so the resume that follows onCreate, which already started the
        // fetch, skips the reread.
        firstResume = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate: titles, apps, account and
        // current_select.
        super.onSaveInstanceState(outState);
        // 保存标题、功能列表和当前选中的tab
        outState.putIntArray("titles", titles);
        outState.putSparseParcelableArray("apps", appFeatures);
        outState.putSparseParcelableArray("account", accountFeatures);
        outState.putInt("current_select", currentTab);
    }

    /**
     * 指示是否是第一次onResume
     */
    public static Boolean firstResume = true;
    /**
     * 用来展示界面的ViewPager
     */
    ViewPager mainPager;

    /**
     * 切换界面的RadioGroup
     */
    RadioGroup tabGroup;

    /**
     * 当前显示界面的索引，默认为0
     */
    int currentTab;

    /**
     * 标签标题
     */
    int[] titles;

    /**
     * Handler for receiving new message count
     */
    private Handler messageHandler = new UnreadHandler(this);
}
