/*
 * Second page of the signing form: takes the first page's values from the intent extras, then
 * collects bank, account number, account name, province and city, certificate type and number,
 * address, phone and remark. Province, city, certificate type and bank are picked through list
 * dialogs built with SelectDialogBuilder. Each dialog carries a tag, and the chosen row comes back
 * through onDialogItemSelected, which updates the matching index, code and button text. onCreate
 * starts two background loads, and the submit button validates the fields in a fixed order before
 * starting DsfSignTask with this activity.
 */
package com.evlevio.bestpaycsclient.activity.account.dsfsign;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.NameValue;
import com.evlevio.bestpaycsclient.entity.StringPair;
import com.evlevio.bestpaycsclient.util.City;
import com.evlevio.bestpaycsclient.util.CardNumberWatcher2;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.Province;
import com.evlevio.bestpaycsclient.util.RegionDatabase;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.DialogResultListener;
import com.evlevio.bestpaycsclient.view.ListDialogFragment;
import com.evlevio.bestpaycsclient.view.SelectDialogBuilder;

import java.util.ArrayList;

/**
 * 代收付签约-企业信息-提交
 */
public class DsfSignSecondActivity extends BaseActivity implements View.OnClickListener, DialogResultListener {

    private CustomEditText bankAccountEdit;	// 银行账号
    private CustomEditText bankAccountNameEdit;		// 银行开户名称
    private Button provinceButton;	// 银行区域-省
    private Button cityButton;	// 银行区域-市
    private Button certTypeButton;				// 证件类型
    private CustomEditText certNoEdit;	// 证件号码
    private CustomEditText linkAddrEdit;	// 联系地址
    private CustomEditText phoneEdit;		// 联系电话
    private CustomEditText remarkEdit;		// 备注信息
    private Button submitButton;			// 提交
    private Button bankButton;
	/**
	 * Certificate type code. It starts as "00" to match the "身份证" text set on the button in
	 * onCreate, and is replaced by the name part of the chosen entry.
	 */
	String certTypeCode = "00";	// 证件类型，默认是身份证
	
	// 省表
	ArrayList<Province> provinces ;
	// 省名数组
	String[] provinceNames;
    // 市表
    private ArrayList<City> cities;
    // 市名数组
    private String[] cityNames;
	// 证件类型表
	private ArrayList<NameValue> certTypes;
	// 银行信息表
	ArrayList<StringPair> banks;
	
	// 省市数据库操作类
	RegionDatabase bankHelper;
	
    // 加载任务
    private AsyncTask<Object, Object, SparseArray<Object>> loadTask = null;

    // 当前选中项下标
    private int provinceIndex = -1;
    /**
     * Indexes stay -1 until a row is picked; the dialogs receive them as the preselected row, and
     * a province index of -1 blocks opening the city dialog.
     */
    private int cityIndex = -1;
    private int certTypeIndex = -1;
    private int bankIndex = -1;
	/**
	 * Set only when a city is picked and cleared when the province changes. Submission requires
	 * it, so the bank region counts as chosen only once a city is.
	 */
	String cityCode = "";	// 城市编号
	String bankCode = "";	// 银行编号
	String bankAccount = "";	// 银行账号
	String accountName = "";	// 银行开户名称
	String bankName = "";
	String certNo = "";		// 证件号码
	String linkAddr = "";	// 联系地址
	String phone = "";		// 联系电话
	String remark = "";		// 备注信息
	// 从上一页获得
	String nature;			// 网点性质
	String fullName;		// 用户全称
	String payee;			// 联系人
	String accountType = ""; // 账户类别
	String kasheLogo = ""; // 签约类别
	
	/**
	 * Province loader started in onCreate; onDestroy does not cancel it.
	 */
	private AsyncTask<Void, Void, Boolean> bankLoadTask;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsf_sign_second);
        
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            showInfo("参数不正确");
            finish();
        }
        
        // 从上一页获得参数
        nature = bundle.getString("natrue");
        fullName = bundle.getString("fullName");
        payee = bundle.getString("payee");
        accountType = bundle.getString("accountType");
        kasheLogo = bundle.getString("kasheLogo");
        
        
        bankButton = (Button)findViewById(R.id.spBank);
        provinceButton = (Button) findViewById(R.id.spinnerProvince);
        cityButton = (Button) findViewById(R.id.spinnerCity);
        provinceButton.setOnClickListener(this);
        cityButton.setOnClickListener(this);
        certTypeButton = (Button) findViewById(R.id.spCertType);
        bankAccountEdit = (CustomEditText) findViewById(R.id.etBankAccount);
        bankAccountNameEdit = (CustomEditText) findViewById(R.id.etBankAccountName);
        certNoEdit = (CustomEditText) findViewById(R.id.etCertNo);
        linkAddrEdit = (CustomEditText) findViewById(R.id.etLinkAddr);
        phoneEdit = (CustomEditText) findViewById(R.id.etPhoneNo);
        
        // The phone field gets two watchers, this one and an InputTextWatcher below; submission
        // cleans the text again before checking it.
        CardNumberWatcher2 phoneNumberWatcher = new CardNumberWatcher2(phoneEdit);
        phoneEdit.addTextChangedListener(phoneNumberWatcher);
        remarkEdit = (CustomEditText) findViewById(R.id.etRemark);
        bankAccountEdit.addTextChangedListener(new InputTextWatcher());
        bankAccountNameEdit.addTextChangedListener(new InputTextWatcher());
        certNoEdit.addTextChangedListener(new InputTextWatcher());
        linkAddrEdit.addTextChangedListener(new InputTextWatcher());
        phoneEdit.addTextChangedListener(new InputTextWatcher());
        remarkEdit.addTextChangedListener(new InputTextWatcher());
        
        submitButton = (Button) findViewById(R.id.btnConfirn);
        submitButton.setOnClickListener(this);
        
        // 加载本地数据库
        bankHelper = new RegionDatabase(this); 
        
        certTypeButton.setOnClickListener(this);
        bankButton.setOnClickListener(this);
        certTypeButton.setText("身份证");
        // 加载省份数据
        bankLoadTask = new DataLoadTask(this);
        // Both loads run while the screen is already usable; the province and bank dialogs stay
        // closed until their data is present.
        bankLoadTask.execute();
        
        // 加载银行列表
        loadTask = new SelectBankTask(this, this, "加载中...");
        loadTask.execute();
    }
	
	private void onResult(){
		// Does nothing while the bank list is missing or empty, so a tap before loading finishes
		// is ignored.
		if(banks == null || banks.size() == 0){
			return;
		}
		
		String[] items = new String[banks.size()];
        for (int i = 0; i < banks.size(); i++) {
        	items[i] = banks.get(i).second;
        }
        // The current bankIndex preselects the row, and the "select_bank" tag routes the pick to
        // onDialogItemSelected. Each row shows the pair's second part.
        ListDialogFragment fragment = (ListDialogFragment) SelectDialogBuilder.create(getApplicationContext(), getSupportFragmentManager())
                .setTitle(R.string.title_select_bank)
                .setItems(items, bankIndex)
                .setTag("select_bank");
        fragment.show();
	}
	
    @Override
    public final void onDialogConfirm(String tag, int code) {
        super.onDialogConfirm(tag, code);
        // A confirm on the dialog tagged "seach_bank_fail" closes the screen; confirms on other
        // tags reach only the base handler.
        if ("seach_bank_fail".equals(tag)) {
            finish();
        }
    }

    @Override
    public final void onDialogItemSelected(String keyword, int pos) {
        // 选择省
        if ("select_province".equals(keyword)) {
            if (pos != provinceIndex) {
                // Changing the province clears the city pick and reloads that province's cities,
                // so a city from the old province cannot stay selected. cityCode is cleared too.
                provinceIndex = pos;
                cityIndex = -1;
                cityCode = "";
                cityButton.setText("");
                cityButton.setHint("选择市");

                Province province = provinces.get(provinceIndex);
                // Each time the province changes, cities are reloaded from the local region
                // database by province code.
                cities = bankHelper.listCities(province.code);
                cityNames = RegionDatabase.getCityNames(cities);
                provinceButton.setText(province.name);
            }
        } else if ("select_city".equals(keyword)) {
          // 选择市
            if (cityIndex != pos) {
                cityIndex = pos;
                cityButton.setText(cityNames[cityIndex]);
                City city = cities.get(cityIndex);
                if (cityCode != null) {
                	cityCode = city.cityCode;		// 城市编号
                }
            }
        } else if ("select_cert_type".equals(keyword)) {
        	// 选择证件类型
        	if(certTypeIndex != pos){
        		certTypeIndex = pos;
        		NameValue item = certTypes.get(certTypeIndex);
        		// The button shows the label (value), while the code kept for submission is the
        		// name part.
        		if(item != null){
        			certTypeButton.setText(item.value);
        			certTypeCode = item.name;
        		}
        	}
        } else if("select_bank".equals(keyword)){
        	// 选择银行
        	if(bankIndex != pos){
        		bankIndex = pos;
        		StringPair item = banks.get(bankIndex);
        		
        		if(item != null){
        			bankButton.setText(item.second);
        			// first is the bank code required on submit; second is the text shown on the
        			// button.
        			bankCode = item.first;
        			bankName = item.second;
        		}
        	}
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.spBank:
            onResult();
        	break;
        case R.id.spinnerProvince:
            // 检查是否加载了省份
            if (provinceNames != null) {
            	// Opens only once provinceNames is filled; until then, taps on the province button
            	// do nothing.
            	ListDialogFragment fragment = (ListDialogFragment) SelectDialogBuilder.create(getApplicationContext(), getSupportFragmentManager())
                        .setTitle(R.string.title_select_province)
                        .setItems(provinceNames, provinceIndex)
                        .setTag("select_province");
                fragment.show();
            }
            break;
        case R.id.spinnerCity:
            // 先选择省
            if (provinceIndex == -1) {
                showToast(R.string.toast_please_select_province, Toast.LENGTH_LONG);
                return;
            }
            // 检查是否加载了城市
            if (cityNames != null) {
            	ListDialogFragment fragment = (ListDialogFragment) SelectDialogBuilder.create(getApplicationContext(), getSupportFragmentManager())
                        .setTitle(R.string.title_select_city)
                        .setItems(cityNames, cityIndex)
                        .setTag("select_city");
                fragment.show();
            }
            break;
        case R.id.spCertType:
        	// 证件类型初始化
        	String[] certStrings = new String[13];
        	ArrayList<NameValue> certList = new ArrayList<NameValue>();
        	String[] certTypeStrArray;
        	certTypeStrArray = getResources().getStringArray(R.array.sign_cert_type_arr);
        	for (int i = 0; i < certTypeStrArray.length; i++) {
        		// Each entry has the form "code|label"; the bar is escaped because split takes a
        		// regular expression. Example: "00|身份证" gives NameValue name "00" and value "身份证".
        		String[] values = certTypeStrArray[i].split("\\|");
        		certList.add(new NameValue(values[0], values[1]));
        	}
        	certTypes = certList;
        	// 加载证件类型
        	if(certTypes != null && certTypes.size() > 0){
        		for(int i = 0; i < certTypes.size(); i++){
        			certStrings[i] = certTypes.get(i).value;
        		}
        	}
        	
        	ListDialogFragment fragment = (ListDialogFragment) SelectDialogBuilder.create(getApplicationContext(), getSupportFragmentManager())
                    .setTitle(R.string.choose_sign_cert_type)
                    .setItems(certStrings, certTypeIndex)
                    .setTag("select_cert_type");
            fragment.show();
            
        	break;
        case R.id.btnConfirn:
            // 确认提交

        	// 银行
        	if(StringUtils.isEmpty(bankCode)){
        		showInfo("请选择银行");
        		return;
        	}
        	
        	// 银行账号
        	bankAccount = bankAccountEdit.getText().toString();
        	if(StringUtils.isEmpty(bankAccount)){
        		showInfo("请填写银行账号");
        		return;
        	}
        	// Only the length is checked: at least 12 characters. "62220212345" (11) is rejected
        	// and "622202123456" (12) passes.
        	if(bankAccount.length()<12){
        		showInfo("请填写正确的银行账号");
        		return;
        	}
            
        	// 银行户名
        	accountName = bankAccountNameEdit.getText().toString();
        	if(StringUtils.isEmpty(accountName)){
        		showInfo("请填写银行户名");
        		return;
        	}
            
        	// 银行区域
        	if(StringUtils.isEmpty(cityCode)){
        		showInfo("请选择银行区域");
        		return;
        	}
        	
        	// 证件号码
        	certNo = certNoEdit.getText().toString();
        	if(StringUtils.isEmpty(certNo)){
        		showInfo("请填写证件号码");
        		return;
        	}
        	
        	// 联系地址
        	linkAddr = linkAddrEdit.getText().toString();
        	if(StringUtils.isEmpty(linkAddr)){
        		showInfo("请填写联系地址");
        		return;
        	}
        	
        	// 联系电话
        	phone = phoneEdit.getText().toString();
        	// The cleaned text is used for the empty check and stored. The length check below
        	// instead passes the raw field text through toPlainNumber, and that result must be
        	// exactly 11 characters.
        	phone = StringUtils.cleanText(phone);
        	if(StringUtils.isEmpty(phone)){
        		showInfo("请填写联系电话");
        		return;
        	}
        	if (StringUtils.toPlainNumber(phoneEdit.getText().toString()).length() != 11) {
                showInfo(R.string.phone_number_length_error);
                return;
            }
        	
        	// 备注信息
        	remark = remarkEdit.getText().toString();
        	
        	// 创建并执行签约提交
        	loadTask = new DsfSignTask(this, this, "签约提交中，请稍等...");
        	// Remark is optional and read without checks. The validated values are now in fields;
        	// the submit task receives this activity and replaces loadTask.
        	loadTask.execute();
        	
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the task currently held in loadTask, with interruption; once submit has
        // replaced it, the earlier bank loader is no longer referenced here.
        if ((loadTask != null) && (loadTask.getStatus() == AsyncTask.Status.RUNNING)) {
            loadTask.cancel(true);
        }
    }
}
