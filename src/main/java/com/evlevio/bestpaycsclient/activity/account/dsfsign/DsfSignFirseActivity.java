/*
 * Collects the first page of a collection-and-payment signing form: merchant name, outlet nature,
 * full user name, contact, account category and signing category. onCreate builds the views and
 * refills the three text fields and the two spinners from values saved in the "BESTPAYEE"
 * preferences. It then attaches selection listeners to both spinners. onClick on the next button
 * checks the two required fields, writes all five values back under the same keys, and starts
 * DsfSignSecondActivity with them as extras.
 */
package com.evlevio.bestpaycsclient.activity.account.dsfsign;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.util.ViewUtils;
import com.evlevio.bestpaycsclient.view.CustomEditText;

/**
 * 代收付签约-企业信息
 */
public class DsfSignFirseActivity extends BaseActivity implements View.OnClickListener {
    private TextView merNameText;	// 网点商户名称
    private CustomEditText natureEdit;			// 网点性质
    private CustomEditText fullNameEdit;		// 用户全称
    private CustomEditText payeeEdit;			// 联系人
    private Button nextButton;			// 下一步
    private Spinner accountTypeSpinner;			// 帐户类别
    private Spinner kasheLogoSpinner;				// 签约类别
    /**
     * Account category code passed on to the next screen; "1" maps to spinner row 0 and "0" to row
     * 1. onCreate replaces it with the saved value, which is an empty string when nothing has been
     * saved.
     */
    String accountType = "1"; 
    /**
     * Signing category code; "1", "2", "4" and "8" map to spinner rows 0 to 3. Like accountType,
     * onCreate overwrites it from preferences.
     */
    String kasheLogo = "1"; 	

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // 下一步，填写详细信息
                String nature = natureEdit.getText().toString(); // 网点性质
                // Outlet nature and full name are required; the contact (payee) below is passed on
                // even when empty.
                if (StringUtils.isEmpty(nature)) {
                    showInfo("请输入网点性质");
                    return;
                }

                String fullName = fullNameEdit.getText().toString(); // 用户全称
                if (StringUtils.isEmpty(fullName)) {
                    showInfo("请输入用户全称");
                    return;
                }

                String payee = payeeEdit.getText().toString(); // 联系人               

                // 记录用户输入信息
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("NATRUE", nature);
                edit.putString("FULLNAME", fullName);
                edit.putString("PAYEE", payee);
                edit.putString("ACCOUNTTYPE", accountType);
                edit.putString("KASHELOGO", kasheLogo);
                edit.commit();
                
                Intent intent = new Intent(this, DsfSignSecondActivity.class);
                // "natrue" is the key DsfSignSecondActivity reads, so both sides must change
                // together.
                intent.putExtra("natrue", nature);
                intent.putExtra("fullName", fullName);
                intent.putExtra("payee", payee);
                intent.putExtra("accountType", accountType);
                intent.putExtra("kasheLogo", kasheLogo);
                // Request code 0; this class has no result handler that reads it.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsf_sign_first);
        accountTypeSpinner = (Spinner) findViewById(R.id.spAccountType);
        kasheLogoSpinner =  (Spinner) findViewById(R.id.spKasheLogo);

        // 网点商户名
        merNameText = (TextView) findViewById(R.id.txtMerName);

        natureEdit = (CustomEditText) findViewById(R.id.txtNature);
        fullNameEdit = (CustomEditText) findViewById(R.id.txtFullName);
        payeeEdit = (CustomEditText) findViewById(R.id.txtPayee);
        
        
        natureEdit.addTextChangedListener(new InputTextWatcher());
        fullNameEdit.addTextChangedListener(new InputTextWatcher());
        payeeEdit.addTextChangedListener(new InputTextWatcher());

        nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);

        // 设置网点商户名称
        try {
            // Any exception while fetching or formatting the merchant name is caught and printed,
            // so the page still opens with the label as the layout set it.
            merNameText.setText(ViewUtils.buildColoredText("", DsfSignTask.getMerchantName(), "","#e57900"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Each read opens the "BESTPAYEE" preferences by name; an entry that was never saved comes
        // back as an empty string.
        accountType = DsfSignFirseActivity.this.getSharedPreferences("BESTPAYEE", MODE_PRIVATE).getString("ACCOUNTTYPE", "");	// 账户类别
        String fullName = DsfSignFirseActivity.this.getSharedPreferences("BESTPAYEE", MODE_PRIVATE).getString("FULLNAME", "");
        kasheLogo = DsfSignFirseActivity.this.getSharedPreferences("BESTPAYEE", MODE_PRIVATE).getString("KASHELOGO", "");	// 签约类别
        String nature = DsfSignFirseActivity.this.getSharedPreferences("BESTPAYEE", MODE_PRIVATE).getString("NATRUE", "");
        String payee = DsfSignFirseActivity.this.getSharedPreferences("BESTPAYEE", MODE_PRIVATE).getString("PAYEE", "");

        natureEdit.setText(nature);
        fullNameEdit.setText(fullName);
        payeeEdit.setText(payee);
        
        // 初始化第一个控件，帐户类别
        ArrayAdapter<String> lunchList = new ArrayAdapter<String>(this,R.layout.myspinner);
        lunchList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        lunchList.add("对私");
        lunchList.add("对公");

        accountTypeSpinner.setAdapter(lunchList);
        // Maps the stored code to a row: "1" selects row 0 and "0" selects row 1. With an empty or
        // unknown code no setSelection is made, and the spinner keeps its default row.
        if("1".equals(accountType)){
        	accountTypeSpinner.setSelection(0, true);		// 对私
        }else if("0".equals(accountType)){
        	accountTypeSpinner.setSelection(1, true);		// 对公
        }
        
        // Attached after the initial selection is set; the listener receives this activity.
        accountTypeSpinner.setOnItemSelectedListener(new SignTypeSelectListener(this));

        // 初始化第二个控件，签约类别
        ArrayAdapter<String> serviceFlag = new ArrayAdapter<String>(this,R.layout.myspinner);
        serviceFlag.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        serviceFlag.add("借记卡");
        serviceFlag.add("信用卡");
        serviceFlag.add("存折");
        serviceFlag.add("公司账号");

        kasheLogoSpinner.setAdapter(serviceFlag);
        // Example: a saved "4" selects row 2 (存折); any value other than 1, 2, 4 or 8 leaves the
        // default row.
        if("1".equals(kasheLogo)){
        	kasheLogoSpinner.setSelection(0, true);		// 借记卡
        }else if("2".equals(kasheLogo)){
        	kasheLogoSpinner.setSelection(1, true);		// 信用卡
        }else if("4".equals(kasheLogo)){
        	kasheLogoSpinner.setSelection(2, true);		// 存折
        }else if("8".equals(kasheLogo)){
        	kasheLogoSpinner.setSelection(3, true);		// 公司账号
        }

        kasheLogoSpinner.setOnItemSelectedListener(new ServiceFlagSelectListener(this));
    }
}
