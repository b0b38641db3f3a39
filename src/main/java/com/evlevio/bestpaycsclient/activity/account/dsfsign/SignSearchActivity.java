/*
 * Looks up an existing signing by bank account or sign ID. The spinner picks the query type, and
 * the search button checks the entered keyword and starts SignInfoQueryTask with this activity.
 * showResult then displays the returned outcome in the result panel. The panel is hidden when a
 * new search starts, and the previous search task is passed to cancelTask first.
 */
package com.evlevio.bestpaycsclient.activity.account.dsfsign;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.util.ViewUtils;
import com.evlevio.bestpaycsclient.view.CustomEditText;

/**
 * 代收付签约查询
 *
 */
public class SignSearchActivity extends BaseActivity implements View.OnClickListener {

    private Spinner searchTypeSpinner;		// 查询类型控件
    private CustomEditText accountEdit;				// 查询条件控件
    private Button searchButton;			// 查询按钮
    private LinearLayout resultLayout;		// 查询结果容器
    private TextView resultText;			// 显示字段
    private TextView merNameLabel;			// 商户名称显示
    
    // 查询类型
    String searchType = "0";		// 默认用银行账号查询
    // 查询条件（银行账号或者签约ID）
    String keyword = "";
    
    
    // 查询任务
    private AsyncTask<Object, Object, SparseArray<Object>>  searchTask = null;

    /**
     * Shows the panel and chooses the text by code. "000000" shows the merchant name in dark gray;
     * "011010" shows a fixed not-signed message followed by the content, in red. Any other code
     * shows the content, then the code in brackets: content "timeout" with code "999999" gives
     * "timeout(999999)". That last branch keeps the text color from the previous result.
     */
    public final void showResult(String merName,String responseCode, String responseContent) {
        resultLayout.setVisibility(View.VISIBLE);
        
        if(!"000000".equals(responseCode)){
            if (StringUtils.isEqual(responseCode, "011010")) {
                resultText.setTextColor(getResources().getColor(R.color.red));
                resultText.setText("银行账号未与该合作伙伴及其网点商户进行签约" + responseContent);
            } else {
                // String.valueOf turns a null content into the text "null".
                resultText.setText(new StringBuilder(String.valueOf(responseContent)).append("(").append(responseCode).append(")").toString());
            }
        }else{
        	resultText.setTextColor(getResources().getColor(R.color.darkgray));
        	resultText.setText(merName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnSearch:
        	// 查询条件
        	keyword = accountEdit.getText().toString().trim();
        	
            // 查询条件为空
            if (StringUtils.isEmpty(keyword)) {
            	   // Empty keyword: the prompt follows searchType, with "0" asking for a bank
            	   // account and any other value for a sign ID; no query starts.
            	   if (StringUtils.isEqual(searchType, "0")) {
            		   showInfo("请输入银行账号");
                   } else {
                   		showInfo("请输入签约ID");
                   }
            } else {
            	// 更新界面
            	resultLayout.setVisibility(View.GONE);
                
                // 执行查询
                cancelTask(searchTask);
                // The previous task goes to cancelTask before the new query starts; the query task
                // receives this activity.
                searchTask  = new SignInfoQueryTask(this, this,"查询签约信息中，请稍后").execute();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_search);

        searchTypeSpinner = (Spinner) findViewById(R.id.spSearchType);
        accountEdit = (CustomEditText) findViewById(R.id.etSeachAccount);
        searchButton = (Button) findViewById(R.id.btnSearch);
        resultLayout = (LinearLayout) findViewById(R.id.ll_result);
        resultText = (TextView) findViewById(R.id.txt_result);
        merNameLabel = (TextView) findViewById(R.id.txtLabelMerName);

        searchButton.setOnClickListener(this);

        // 初始化控件，查询方式
        ArrayAdapter<String> accountTypeAdapter;
        accountTypeAdapter = new ArrayAdapter<String>(this, R.layout.myspinner);
        accountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Row 0 is bank account and row 1 is sign ID; the default searchType "0" matches row 0.
        accountTypeAdapter.add("银行账号");
        accountTypeAdapter.add("签约ID");
        searchTypeSpinner.setAdapter(accountTypeAdapter);

        searchTypeSpinner.setOnItemSelectedListener(new SearchTypeSelectListener(this));
        // 企业账号
        merNameLabel.setText(ViewUtils.buildColoredText("企业账户：", DsfSignTask.getMerchantName(),"","#e57900"));
    }
}
