/*
 * Collects the first registration step: phone number with an SMS code, registration channel, an
 * area from three spinners, a warehouse agent, company name and contact address. Dialog choices
 * arrive in onDialogItemSelected and are written both into queryRequest, which drives the agent
 * list query, and into registerRequest, which is also published on
 * BestPayApplication.requestParams. Agent lists are cached by product, channel and area, so
 * reopening the picker for the same choices skips the query. Network work goes through the single
 * queryTask field, and an SMS observer and a countdown timer are torn down when the screen
 * finishes.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;
import com.evlevio.bestpaycsclient.entity.request.parameters.EnterpriseInfoParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.RegVerifyParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.RegionRegisterParameter;
import com.evlevio.bestpaycsclient.entity.response.RegistrationAgent;
import com.evlevio.bestpaycsclient.sms.SmsObserver;
import com.evlevio.bestpaycsclient.util.CardNumberWatcher2;
import com.evlevio.bestpaycsclient.util.City;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.County;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.Province;
import com.evlevio.bestpaycsclient.util.RegionDatabase;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.DialogResultListener;
import com.evlevio.bestpaycsclient.view.MessageDialog;
import com.evlevio.bestpaycsclient.view.MessageDialog2;
import com.evlevio.bestpaycsclient.view.SelectDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity类，第一步注册信息填写
 *
 */
public class OnlineRegistrationStepFirstActivity extends SimpleBaseActivity implements View.OnClickListener, DialogResultListener {

    /**
     * Loads the area spinner data at creation; kept so onStop can cancel it when the screen
     * finishes.
     */
    private AsyncTask<Void, Void, Boolean> initTask;
    /**
     * Holds whichever network task is current: agent list, SMS code or account verify. Each
     * launcher cancels the previous one first, so starting one abandons any other still in flight.
     */
    private AsyncTask<Object, Void, SparseArray<Object>> queryTask;
    private SmsObserver smsObserver;

    /**
     * Position in productNames; -1 means nothing chosen yet, and the value is part of the agent
     * cache key.
     */
    int selectedProduct = -1;
    /**
     * Position in regTypeNames; -1 means no channel chosen, which the next-step checks reject.
     */
    int selectedRegType = -1;

    ArrayList<Province> provinces;
    ArrayList<City> cities;
    ArrayList<County> counties;
    Spinner spinnerProvince;
    Spinner spinnerCity;
    Spinner spinnerCounty;
    private Button productsButton;
    private Button regTypeButton;
    private CustomEditText phoneEdit;
    CustomEditText verifyCodeEdit;
    private CustomEditText enterNameEdit;
    private CustomEditText contactAddressEdit;
    Button acquireSmsButton;

    View regFormView;
    View loadingView;

    /**
     * Area positions, -1 until an item is chosen.
     */
    int selectedProvince = -1;
    int selectedCity = -1;
    int selectedCounty = -1;
    /**
     * Position in the agent list last shown; -1 when no agent is chosen, and passed to the picker
     * as its preselected item.
     */
    int selectedAgentIndex = -1;
    Button agentCodeButton;
    ActivityMessageHandler smsHandler;
    /**
     * Seconds left in the SMS resend countdown, set to 30 by startCountdown.
     */
    int countdownSeconds;
    /**
     * Non-null only while a countdown runs; initActionBar cancels the timer and clears both
     * fields.
     */
    Timer countdownTimer;
    TimerTask countdownTask;

    EnterpriseInfoParameter registerRequest;
    /**
     * Agent list query; PDMLINE and REGTYPE are set from dialog choices, and AREACODE is read as
     * part of the cache key.
     */
    RegionRegisterParameter queryRequest = new RegionRegisterParameter();

    private String[] productNames;//产品的名字
    private String[] regTypeNames;//渠道注册的名字

    RegionDatabase areaLoader;

    /**
     * Agent lists keyed "product,regtype,areacode", e.g. "0,1," followed by AREACODE for the first
     * product and second channel; the cache lives only as long as this activity.
     */
    HashMap<String, SparseArray<RegistrationAgent>> agentCodeCache = new HashMap<String, SparseArray<RegistrationAgent>>();
    /**
     * Built at field initialization with this activity and attached to the spinners in onCreate.
     */
    private AdapterView.OnItemSelectedListener provinceSelectListener = new ProvinceSelectedListener(this);
    private AdapterView.OnItemSelectedListener citySelectListener = new CitySelectedListener(this);
    private AdapterView.OnItemSelectedListener countySelectListener = new AgentSelectedListener(this);

    /**
     * 显示可选的仓库代码列表
     * @param agents 返回的仓库列表
     */
    void showAgentCodeDialog(SparseArray<RegistrationAgent> agents) {
        // Reads keys 0 to size-1 with get, so the list must be keyed by consecutive positions from
        // 0; a dialog position then maps back to the same key. showAllowingStateLoss lets the
        // dialog commit even after the activity has saved its state.
        int length = agents.size();
        String[] agentNames = new String[length];//仓库名数组
        for (int index = 0; index < length; ++index) {
            agentNames[index] = agents.get(index).getAgentName();
        }
        ((SelectDialogBuilder) SelectDialogBuilder.createBuilder(this, getSupportFragmentManager())
                .setTitle(R.string.title_select_agentcode)
                .setItems(agentNames, selectedAgentIndex).setTag("select_agent_list"))//选择仓库代码id
                .showAllowingStateLoss();//显示仓库名list
    }

    /**
     * 显示提示信息
     * @param message 提示内容
     */
    void showMessage(Object message) {
        SimpleBaseActivity.showDialogOnce(new MessageDialog2(getApplicationContext(), message, 1));
    }

    /**
     * 地区改变后清除已选的仓库代码
     */
    final void resetDependentFields() {
        // An agent picked earlier belongs to the previous area's list, so its index and label are
        // cleared.
        selectedAgentIndex = -1;
        agentCodeButton.setText("");
    }

    final void initActionBar() {//关闭定时器
        // Does nothing when no countdown runs, so it serves both before a new countdown and during
        // teardown.
        if (null != countdownTimer) {
            // cancel stops the timer thread; nulling the fields marks that no countdown is active.
            countdownTimer.cancel();
            countdownTimer = null;
            countdownTask = null;
        }
    }

    /**
     * 开始获取验证码的30秒倒计时，期间按钮不可点击
     */
    void startCountdown() {
        // Cancels any running countdown first so two timers never tick at once.
        initActionBar();
        countdownSeconds = 30;
        acquireSmsButton.setClickable(false);
        countdownTask = new HandlerMessageTask(this);
        // Daemon timer, so its thread does not keep the process alive; the first tick comes after
        // 500 ms, then one every 1000 ms.
        countdownTimer = new Timer(true);
        countdownTimer.schedule(countdownTask, 500L, 1000L);
    }

    @Override
    public final void onDialogConfirm(String requestId, int modifiedOptions) {//是，放弃注册
        // The base class sees the confirmation first; only the give_up_register tag finishes this
        // screen.
        super.onDialogConfirm(requestId, modifiedOptions);
        if ("give_up_register".equals(requestId)) {
            finish();
        }
    }

    @Override
    public final void onDialogItemSelected(String requestId, int selection) {//选择产品、渠道注册方式、仓库代码
        // The inequality guard keeps the chosen agent when the same product is picked again; a
        // different product clears it because the agent cache key includes the product.
        if ("select_products".equals(requestId) && selectedProduct != selection) {//选择产品
            selectedProduct = selection;//选择的产品
            selectedAgentIndex = -1;//选择仓库代码id
            registerRequest.AGENTCODE = "";//仓库代号
            agentCodeButton.setText("");
            productsButton.setText(productNames[selection]);//产品名选一个
            // Position 0 gives "104", position 2 gives "100|104", and any other position, such as
            // 1, gives "100".
            queryRequest.PDMLINE = selection == 0 ? "104" : (selection == 2 ? "100|104" : "100");
            registerRequest.PRODUCTS = queryRequest.PDMLINE;//产品的id
        }
        // As with the product, a different channel clears the agent because the cached list
        // depends on the channel.
        if ("select_regtype".equals(requestId) && selectedRegType != selection) {//选择注册渠道类型
            selectedRegType = selection;
            selectedAgentIndex = -1;
            registerRequest.AGENTCODE = "";
            agentCodeButton.setText("");
            regTypeButton.setText(regTypeNames[selection]);//所选的渠道注册的名字
            // Position 1 gives "PRT1002"; every other position gives "PRT1001".
            queryRequest.REGTYPE = selection == 1 ? "PRT1002" : "PRT1001";//渠道注册方式的id
            registerRequest.REGTYPE = queryRequest.REGTYPE;//渠道注册方式的id
        }
        if ("select_agent_list".equals(requestId)) {//选择仓库代码
            selectedAgentIndex = selection;
            // The cache key joins the product, the reg type and the area code, the key the list
            // was stored under.
            SparseArray<RegistrationAgent> agents = agentCodeCache.get(selectedProduct + "," + selectedRegType + "," + queryRequest.AREACODE);
            // selection is the dialog position, which equals the SparseArray key because
            // showAgentCodeDialog listed keys 0 to size-1 in order.
            RegistrationAgent agent = agents.get(selection);
            registerRequest.AGENTCODE = agent.getAgentCode();
            agentCodeButton.setText(agent.getAgentName());
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action with a confirmation; the give_up_register tag routes
        // the positive answer to onDialogConfirm, which finishes the screen.
        DialogBuilder.createBuilder(this, getSupportFragmentManager()).setTitle("温馨提示").setMessage("要放弃注册吗？").setPositiveButtonText("是").setNegativeButtonText("否")
                .setTag("give_up_register").show();
    }

    @Override
    public void onClick(View v) {
        // Loaded on every click and used by every failed check below to shake the field at fault.
        final Animation shake = AnimationUtils.loadAnimation(OnlineRegistrationStepFirstActivity.this, R.anim.shake);
        switch (v.getId()) {

            case R.id.btnSelectRegtype:
                ((SelectDialogBuilder) SelectDialogBuilder.createBuilder(getApplicationContext(), getSupportFragmentManager())
                        .setTitle(R.string.title_select_regtype)
                        .setItems(regTypeNames, selectedRegType).setTag("select_regtype")).show();
                break;
            case R.id.btnSelectAgentCode:
                // The agent query here uses product line "104", whatever the product dialog set.
                queryRequest.PDMLINE = "104";
                // The channel must be chosen first because it is part of both the query and the
                // cache key.
                if (TextUtils.isEmpty(queryRequest.REGTYPE)) {
                    showToast(R.string.toast_please_select_regtype);
                    regTypeButton.startAnimation(shake);
                    break;
                }
                SparseArray<RegistrationAgent> agents = agentCodeCache.get(selectedProduct + "," + selectedRegType + "," + queryRequest.AREACODE);
                // A non-empty cached list for the current product, channel and area is shown at
                // once; otherwise the list is queried.
                if (null != agents && agents.size() > 0) {
                    showAgentCodeDialog(agents);
                    break;
                }
                cancelTask(queryTask);
                queryTask = new AgentListQueryTask(this, (byte) 0);
                queryTask.execute(queryRequest);
                break;
            case R.id.btnAcquireSms:
                // Spaces are removed before counting, so an entry such as "123 4567 8901" still
                // has 11 characters.
                String custName = CommonUtils.removeSpaces(phoneEdit.getText().toString());

                if (TextUtils.isEmpty(custName)) {
                    showToast(R.string.toast_please_enter_regist_phone_number);//请填写注册时的手机号
                    phoneEdit.startAnimation(shake);
                    phoneEdit.requestFocus();
                    break;
                }

                // Checks run in order (empty, length, then format) and the first failure stops at
                // break without sending anything.
                if (custName.length() != 11) {
                    showToast(R.string.toast_phone_number_length);//手机号码为11位
                    phoneEdit.startAnimation(shake);
                    phoneEdit.requestFocus();
                    break;
                }
                if (!CommonUtils.isValidMobile(custName))
                {
                    phoneEdit.startAnimation(shake);
                    phoneEdit.requestFocus();
                    showToast(R.string.phone_no_format_error);// 号码输入有误，请重新输入
                    break;
                }
                // Clears the old code so a stale one is not submitted alongside the new request.
                verifyCodeEdit.setText("");
                cancelTask(queryTask);
                queryTask = new SmsCodeSendTask(this, custName, "2");
                queryTask.execute();
                break;
            case R.id.btnNextStep:
                // The phone is checked again on submit because it may have changed since the code
                // was sent; this path uses isValidMobileRegex.
                custName = CommonUtils.removeSpaces(phoneEdit.getText().toString());
                String verifyCode = CommonUtils.removeSpaces(verifyCodeEdit.getText().toString());
                String enterName = CommonUtils.removeSpaces(enterNameEdit.getText().toString());
                String enterAddress = CommonUtils.removeSpaces(contactAddressEdit.getText().toString());

                if (TextUtils.isEmpty(custName)) {
                    phoneEdit.startAnimation(shake);
                    phoneEdit.requestFocus();
                    showToast(R.string.toast_please_enter_regist_phone_number);// 请填写注册时的手机号
                    break;
                }

                if (custName.length() != 11) {
                    phoneEdit.startAnimation(shake);
                    phoneEdit.requestFocus();
                    showToast(R.string.toast_phone_number_length);// 手机号码为11位
                    break;
                }
                if (!CommonUtils.isValidMobileRegex(custName))
                {
                    phoneEdit.startAnimation(shake);
                    phoneEdit.requestFocus();
                    showToast(R.string.phone_no_format_error);// 号码输入有误，请重新输入
                    break;
                }
                // Exactly 4 characters after space removal.
                if (verifyCode.length() != 4) {
                    verifyCodeEdit.startAnimation(shake);
                    verifyCodeEdit.requestFocus();
                    showToast(R.string.toast_verify_code_length);// 验证码为4位
                    break;
                }

                if (selectedRegType == -1) {
                    regTypeButton.startAnimation(shake);
                    showToast(R.string.toast_please_select_regtype);// 请选择渠道注册方式
                    break;
                }


                if (TextUtils.isEmpty(enterName)) {
                    enterNameEdit.startAnimation(shake);
                    enterNameEdit.requestFocus();
                    showToast(R.string.toast_please_enter_entername);// 请输入企业名称
                    break;
                }
                // Limits count characters after space removal: a 30-character name passes and 31
                // fails; the address allows up to 64.
                if (enterName.length() > 30) {
                    enterNameEdit.startAnimation(shake);
                    enterNameEdit.requestFocus();
                    showToast(R.string.toast_entername_length);// 企业名称不能超过30个字符
                    break;
                }
                if (TextUtils.isEmpty(enterAddress)) {
                    showToast(R.string.toast_pleanse_enter_contact_address);//请输入联系地址
                    contactAddressEdit.startAnimation(shake);
                    contactAddressEdit.requestFocus();
                    break;
                }
                if (enterAddress.length() > 64) {
                    showToast(R.string.toast_contact_address_length);// 联系地址过长
                    contactAddressEdit.startAnimation(shake);
                    contactAddressEdit.requestFocus();
                    break;
                }
                // Values reach the shared registerRequest only after every check passes; PRODUCTS
                // is set to "104" here, replacing the value from the product dialog.
                registerRequest.CUSTNAME = custName;
                registerRequest.VERIFYCODE = verifyCode;
                registerRequest.ENTERNAME = enterName;
                registerRequest.ENTERADDRESS = enterAddress;
                registerRequest.PRODUCTS = "104";
                // The phone number goes in as STAFFCODE with the entered code, and
                // AccountVerifyTask sends it in the background.
                RegVerifyParameter verify = new RegVerifyParameter();
                verify.STAFFCODE = custName;
                verify.REGVERIFYCODE = verifyCode;
                cancelTask(queryTask);
                queryTask = new AccountVerifyTask(this);
                queryTask.execute(verify);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_registration_step_first);

        // The handler is passed to the observer, so it must exist before the observer is built.
        smsHandler = new ActivityMessageHandler((OnlineRegistrationStepFirstActivity) this);
        smsObserver = new SmsObserver(smsHandler, this, "11888");
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);//监听短信，获取验证码

        registerRequest = new EnterpriseInfoParameter();//注册客户信息填写对象
        // Published before any choice is made, so the dialog and next-step handlers fill the same
        // object that the application field refers to.
        BestPayApplication.requestParams = registerRequest;//全局保存注册参数

        loadingView = findViewById(R.id.viewLoading);
        regFormView = findViewById(R.id.viewRegForm);

        spinnerProvince = (Spinner) findViewById(R.id.spinnerProvince);
        spinnerCity = (Spinner) findViewById(R.id.spinnerCity);
        spinnerCounty = (Spinner) findViewById(R.id.spinnerCounty);

        spinnerProvince.setOnItemSelectedListener(provinceSelectListener);
        spinnerCity.setOnItemSelectedListener(citySelectListener);
        spinnerCounty.setOnItemSelectedListener(countySelectListener);

        productsButton = (Button) findViewById(R.id.btnSelectProducts);
        regTypeButton = (Button) findViewById(R.id.btnSelectRegtype);
        acquireSmsButton = (Button) findViewById(R.id.btnAcquireSms);
        agentCodeButton = (Button) findViewById(R.id.btnSelectAgentCode);
        phoneEdit = (CustomEditText) findViewById(R.id.edtCustname);//请填写注册时的手机号
        verifyCodeEdit = (CustomEditText) findViewById(R.id.edtVerifyCode);//短信验证码
        enterNameEdit = (CustomEditText) findViewById(R.id.edtEntername);//企业名称
        contactAddressEdit = (CustomEditText) findViewById(R.id.edtContactAddress);//联系地址


        productsButton.setOnClickListener(this);//所要产品
        regTypeButton.setOnClickListener(this);//渠道注册方式
        acquireSmsButton.setOnClickListener(this);//获取验证码
        agentCodeButton.setOnClickListener(this);//选择仓库代码
        findViewById(R.id.btnNextStep).setOnClickListener(this);//下一步按钮

        // The phone field gets its own watcher; the other three fields share InputTextWatcher.
        phoneEdit.addTextChangedListener(new CardNumberWatcher2());
        verifyCodeEdit.addTextChangedListener(new InputTextWatcher());
        enterNameEdit.addTextChangedListener(new InputTextWatcher());
        contactAddressEdit.addTextChangedListener(new InputTextWatcher());

        productNames = getResources().getStringArray(R.array.registration_products);//所要产品的名字 数组
        regTypeNames = getResources().getStringArray(R.array.registration_regtype);//渠道注册方式 的名字 数组
        areaLoader = new RegionDatabase(this);

        // Started last, after the spinners, their listeners and areaLoader are assigned; kept in
        // initTask so it can be cancelled.
        initTask = new SpinnerDataLoadTask(this).execute(new Void[0]);//加载所在地区
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending network task and the countdown so neither outlives the activity.
        cancelTask(queryTask);
        initActionBar();
        getContentResolver().unregisterContentObserver(smsObserver);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // When the screen is finishing, resources are released at stop rather than waiting for
        // destroy; areaLoader is closed and initTask cancelled only here.
        if (isFinishing()) {
            areaLoader.close();
            cancelTask(initTask);
            cancelTask(queryTask);
            initActionBar();
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onStop();
    }
}
