/*
 * Collects and validates the details for binding a local bank card, then submits them with
 * BindingCardTask. The user's bindCard value selects the entry point: "0" first shows an attention
 * panel, "1" opens the form directly under the modify title, and anything else closes the screen.
 * onResult loads provinces from RegionDatabase and bank names and codes from a string array. List
 * dialogs for bank, province and city report back through onDialogItemSelected, which writes
 * BANKCODE and AREACODE into the shared bindParams and keeps the selected indexes. The submit
 * button reads those indexes and the text fields, stops at the first failed check with a toast,
 * and fills the rest of bindParams.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.request.parameters.BankAccountParameter;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.CardNumberWatcher;
import com.evlevio.bestpaycsclient.util.City;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.CardNumberWatcher2;
import com.evlevio.bestpaycsclient.util.Province;
import com.evlevio.bestpaycsclient.util.RegionDatabase;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.SelectDialogBuilder;
import com.evlevio.bestpaycsclient.view.ListDialogFragment;
import com.evlevio.bestpaycsclient.view.DialogResultListener;

import java.util.ArrayList;

/**
 * 本地银行卡绑定
 */
public class BindingCardLocalActivity extends BaseActivity implements
        View.OnClickListener, DialogResultListener {

    private LinearLayout attentionLayout;
    private RelativeLayout bindingCardLayout;
    private Button selectBankButton;
    private Button selectProvinceButton;
    private Button selectCityButton;
    private CustomEditText openBankNameEdit;
    private CustomEditText bankAcctEdit;
    private CustomEditText transAccNameEdit;
    private CustomEditText cernoEdit;
    private CustomEditText phoneEdit;
    private CheckBox agreementCheckBox;
    private TextView agreementText;

    private ArrayList<Province> provinceList;
    private ArrayList<City> cityList;
    /**
     * Parallel arrays: bankNames[i] is the label shown and bankCodes[i] the code sent for the same
     * entry.
     */
    private String[] bankNames;
    private String[] bankCodes;
    private RegionDatabase bankDataHelper;
    private String[] provinceNames;
    private String[] cityNames;
    /**
     * -1 means nothing chosen; the value is also passed as the checked item when a list dialog
     * opens, and the submit checks test it.
     */
    private int selectedBankIndex = -1;
    private int selectedProvinceIndex = -1;
    private int selectedCityIndex = -1;

    /**
     * Built up across selection and submit: BANKCODE and AREACODE come from the dialogs, the other
     * fields from the submit click.
     */
    BankAccountParameter bindParams = new BankAccountParameter();

    private BaseProgressTask currentTask;

    /**
     * Called once at the end of onCreate; the database opened here stays open for city lookups
     * until onStop closes it while finishing.
     */
    private void onResult() {
        bankDataHelper = new RegionDatabase(this);
        provinceList = bankDataHelper.listProvinces();
        provinceNames = RegionDatabase.getProvinceNames(provinceList);

        String[] items = getResources().getStringArray(R.array.bank_name_and_code);
        int length = items.length;
        bankNames = new String[length];
        bankCodes = new String[length];
        // Each entry has the form name|code, and the pipe is escaped because split takes a regex.
        // For "XYZ|123", bankNames[i] is "XYZ" and bankCodes[i] is "123". An entry with no pipe
        // makes arr[1] throw, so every entry needs one.
        for (int i = 0; i < length; i++) {
            String str = items[i];
            String[] arr = str.split("\\|");
            bankNames[i] = arr[0];
            bankCodes[i] = arr[1];
        }
    }

    @Override
    public final void onDialogItemSelected(String tag, int which) {
        if ("dialog_bank".equals(tag)) {
            // Picking the item already selected is ignored, so it resets nothing.
            if (this.selectedBankIndex != which) {
                this.selectedBankIndex = which;
                selectBankButton.setText(this.bankNames[which]);
                this.bindParams.BANKCODE = this.bankCodes[which];
            }
        } else if ("dialog_province".equals(tag)) {
            if (this.selectedProvinceIndex != which) {
                this.selectedProvinceIndex = which;
                // A new province invalidates the city: the index, AREACODE and city button text
                // are cleared before the new list is loaded by provinceCode, so an old city code
                // is never submitted with a new province.
                this.selectedCityIndex = -1;
                this.bindParams.AREACODE = "";
                this.cityNames = null;
                this.selectCityButton.setText("");
                this.selectProvinceButton
                        .setText(this.provinceNames[this.selectedProvinceIndex]);
                Province province = this.provinceList
                        .get(this.selectedProvinceIndex);
                this.cityList = this.bankDataHelper
                        .listCities(province.provinceCode);
                this.cityNames = RegionDatabase.getCityNames(this.cityList);
            }
        } else if ("dialog_city".equals(tag)) {
            // cityList and cityNames come from the same query, so the index which points at the
            // same city in both.
            if (this.selectedCityIndex != which) {
                this.selectedCityIndex = which;
                this.selectCityButton.setText(this.cityNames[this.selectedCityIndex]);
                City city = this.cityList.get(which);
                this.bindParams.AREACODE = city.cityCode;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (291 == requestCode && RESULT_OK == resultCode) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnToBindingCard:
                // Leaves the attention panel for the form; onCreate makes the same switch when
                // bindCard is "1".
                this.attentionLayout.setVisibility(View.GONE);
                this.bindingCardLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btnSelectBank:
                 {
                    ListDialogFragment df = (ListDialogFragment) SelectDialogBuilder
                            .createBuilder(this.getApplicationContext(), this.getSupportFragmentManager())
                            .setTitle(R.string.title_select_bank)
                            .setItems(this.bankNames, this.selectedBankIndex)
                            .setTag("dialog_bank");
                    df.show();
                }
                break;
            case R.id.btnSelectProvince:
                    // A df declared in a case without braces stays in scope for the rest of the
                    // switch, which is why the city case assigns it without a declaration; the
                    // braces around the bank case keep that df separate.
                    ListDialogFragment df = (ListDialogFragment) SelectDialogBuilder
                            .createBuilder(this.getApplicationContext(), this.getSupportFragmentManager())
                            .setTitle(R.string.title_select_province)
                            .setItems(this.provinceNames, this.selectedProvinceIndex)
                            .setTag("dialog_province");
                    df.show();
                break;
            case R.id.btnSelectCity:
                // Cities depend on a province, so without one the user only gets a toast;
                // cityNames stays null until a province has been picked.
                if (this.selectedProvinceIndex == -1) {
                    this.showToast(R.string.toast_please_select_province, Toast.LENGTH_LONG);
                    break;
                }
                if (this.cityNames != null) {
                    df = (ListDialogFragment) SelectDialogBuilder
                            .createBuilder(this.getApplicationContext(), this.getSupportFragmentManager())
                            .setTitle(R.string.title_select_city)
                            .setItems(this.cityNames, this.selectedCityIndex)
                            .setTag("dialog_city");
                    df.show();
                }
                break;
            case R.id.txtAgreement:
                this.startActivity(new Intent(this,
                        WithholdingAgreementActivity.class));
                break;
            case R.id.btnBindingCard:
                // Checks run in a fixed order, and the first failure shows its toast and breaks
                // out of the switch, so nothing is submitted. A chosen city implies a chosen
                // province, so only the city index is tested.
                if (this.selectedBankIndex == -1) {
                    this.showToast(R.string.toast_please_select_bank, Toast.LENGTH_LONG);
                    break;
                }
                if (this.selectedCityIndex == -1) {
                    this.showToast(R.string.toast_please_select_city, Toast.LENGTH_LONG);
                    break;
                }

                // Spaces are stripped from every field before checking, so length limits count
                // only non-space characters; for example "1234 5678 9012 345" becomes 15
                // characters and passes the account minimum.
                String openbankname = CommonUtils
                        .removeSpaces(openBankNameEdit.getText().toString());

                String bankacct = CommonUtils.removeSpaces(bankAcctEdit.getText().toString());
                String transaccname = CommonUtils.removeSpaces(transAccNameEdit.getText().toString());
                String cerno = CommonUtils.removeSpaces(cernoEdit.getText().toString());
                String phone = CommonUtils.removeSpaces(phoneEdit.getText().toString());

                if (TextUtils.isEmpty(openbankname)) {
                    this.showToast(R.string.toast_please_input_sub_branch_bank_name, Toast.LENGTH_LONG);
                    break;
                }

                if (CommonUtils.containsForbiddenChars(openbankname)) {
                    this.showToastText(this.getResources().getString(R.string.toast_sub_branch_bank_name_contain_spechars, CommonUtils.FORBIDDEN_CHARS_TEXT));
                    break;
                }

                if (openbankname.length() > 30) {
                    this.showToast(R.string.toast_sub_branch_bank_name_length_error, Toast.LENGTH_LONG);
                    break;
                }

                if (TextUtils.isEmpty(bankacct)) {
                    this.showToast(R.string.toast_please_input_bankacct, Toast.LENGTH_LONG);
                    break;
                }
                if (bankacct.length() < 15) {
                    this.showToast(R.string.toast_bankacct_length_error, Toast.LENGTH_LONG);
                    break;
                }
                if (TextUtils.isEmpty(transaccname)) {
                    this.showToast(R.string.toast_plase_input_transaccname, Toast.LENGTH_LONG);
                    break;
                }

                if (CommonUtils.containsForbiddenChars(transaccname)) {
                    this.showToastText(this.getResources().getString(R.string.toast_transaccname_contain_spechars, CommonUtils.FORBIDDEN_CHARS_TEXT));
                    break;
                }
                if (transaccname.length() > 30) {
                    this.showToast(R.string.toast_transaccname_length_error, Toast.LENGTH_LONG);
                    break;
                }
                if (TextUtils.isEmpty(cerno)) {
                    this.showToast(R.string.toast_plase_input_cerno, Toast.LENGTH_LONG);
                    break;
                }

                if (!CommonUtils.isValidIdCard(cerno)) {
                    this.showToast(R.string.toast_cerno_error, Toast.LENGTH_LONG);
                    break;
                }

                if (TextUtils.isEmpty(phone)) {
                    this.showToast(R.string.toast_plase_input_phone, Toast.LENGTH_LONG);
                    break;
                }
                if (phone.length() != 11) {
                    this.showToast(R.string.toast_phone_error, Toast.LENGTH_LONG);
                    break;
                }

                if (!this.agreementCheckBox.isChecked()) {
                    this.showToast(R.string.toast_please_accept_agreement_withholding, Toast.LENGTH_LONG);
                    break;
                }

                // The values are written into bindParams only after every check passes. ORDERNO is
                // a fresh timestamp on each submit, so a resubmit after a failure goes out with a
                // new order number.
                bindParams.OPENBANK = openbankname;
                bindParams.BANKACCT = bankacct;
                bindParams.TRANSACCNAME = transaccname;
                bindParams.CERNO = cerno;
                bindParams.PHONE = phone;
                bindParams.ORDERNO = CommonUtils.timestampWithMillis();
                bindParams.CUSTCODE = userInfo.getCustCode();
                bindParams.STAFFCODE = userInfo.getStaffCode();
                bindParams.VERIFYTYPE = "000";
                // Any earlier bind task is cancelled so only one runs at a time.
                cancelTask(this.currentTask);
                BindingCardTask task = new BindingCardTask(this,
                        this, "处理中...");
                this.currentTask = task;
                task.execute(bindParams);
                break;
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_card_local);

        String bindCard = userInfo.getBindCard();
        // Only "0" and "1" are handled; any other value is logged and the screen closes before the
        // views are looked up.
        if (!"0".equals(bindCard) && !"1".equals(bindCard)) {
            Log.w("BestPayEEClient", "bindCard=" + bindCard);
            this.finish();
            return;
        }

        attentionLayout = (LinearLayout) this
                .findViewById(R.id.laytBindingCardAttention);
        bindingCardLayout = (RelativeLayout) this
                .findViewById(R.id.laytBindingCard);
        selectBankButton = (Button) this.findViewById(R.id.btnSelectBank);
        selectProvinceButton = (Button) this.findViewById(R.id.btnSelectProvince);
        selectCityButton = (Button) this.findViewById(R.id.btnSelectCity);
        openBankNameEdit = (CustomEditText) this.findViewById(R.id.edtOpenBankName);
        bankAcctEdit = (CustomEditText) this.findViewById(R.id.edtBankacct);
        transAccNameEdit = (CustomEditText) this.findViewById(R.id.edtTransaccname);
        cernoEdit = (CustomEditText) this.findViewById(R.id.edtCerno);
        phoneEdit = (CustomEditText) this.findViewById(R.id.edtPhone);
        agreementCheckBox = (CheckBox) this.findViewById(R.id.cboxAcceptAgreement);
        agreementText = (TextView) this.findViewById(R.id.txtAgreement);
        agreementText.setOnClickListener(this);

        this.findViewById(R.id.btnToBindingCard).setOnClickListener(this);
        selectBankButton.setOnClickListener(this);
        selectProvinceButton.setOnClickListener(this);
        selectCityButton.setOnClickListener(this);
        this.findViewById(R.id.btnBindingCard).setOnClickListener(this);

        openBankNameEdit.addTextChangedListener(new InputTextWatcher());
        bankAcctEdit.addTextChangedListener(new CardNumberWatcher());
        transAccNameEdit.addTextChangedListener(new InputTextWatcher());
        cernoEdit.addTextChangedListener(new InputTextWatcher());
        phoneEdit.addTextChangedListener(new CardNumberWatcher2());

        if ("1".equals(bindCard)) {
            this.attentionLayout.setVisibility(View.GONE);
            this.bindingCardLayout.setVisibility(View.VISIBLE);
            this.setTitle(R.string.title_activity_binding_card_local_modify);
        }

        // Loads bank and region data after the views exist; the early-return path above never
        // opens the database, which is why onStop checks for null.
        this.onResult();
    }

    @Override
    protected void onDestroy() {
        cancelTask(this.currentTask);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Resources are released only when the activity is finishing, so a stop from going to the
        // background keeps the database open for later city lookups.
        if (this.isFinishing()) {
            if (bankDataHelper != null) {
                bankDataHelper.close();
            }
            cancelTask(this.currentTask);
        }
        super.onStop();
    }



}
