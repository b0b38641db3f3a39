/*
 * Form where staff set a fixed collection amount and an optional description for their QR code. It
 * wires the description reveal, the save button and the input watchers, then loads the previously
 * saved values from the "two_dimension_money_share" preferences, with keys suffixed by the staff
 * code. SaveMoneyClickListener compares the input against these loaded values to decide whether
 * anything needs writing.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.watcher.AmountWatcher;
import com.evlevio.bestpaycsclient.view.watcher.ChineseAlnumWatcher;

public class TwoDimensionMoneySetActivity extends BaseActivity {

    CustomEditText moneyEdit;
    /**
     * Saved amount in fen as stored by SaveMoneyClickListener; it stays "" when nothing has been
     * saved for this staff code.
     */
    String savedMoney = "";
    String savedDes = "";
    TextView addDesView;
    CustomEditText desEdit;
    LinearLayout desLayout;
    private Button saveButton;
    SharedPreferences prefs;

    /**
     * 执行界面的初始化操作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimension_money_set);
        moneyEdit = (CustomEditText)findViewById(R.id.two_dimension_money_edittext);
        addDesView = (TextView)findViewById(R.id.two_dimension_money_des_add);
        desEdit = (CustomEditText)findViewById(R.id.two_dimension_money_des_edittext);
        desLayout=(LinearLayout)findViewById(R.id.two_dimension_money_des_add_layout);
        saveButton = (Button)findViewById(R.id.two_dimension_money_set_btn);
        addDesView.setOnClickListener(new ShowDesClickListener(this));
        saveButton.setOnClickListener(new SaveMoneyClickListener(this));
        moneyEdit.addTextChangedListener(new AmountWatcher(this,moneyEdit));
        desEdit.addTextChangedListener(new ChineseAlnumWatcher(this,desEdit));
        // Same preferences file and key prefixes that TwoDimensionProduceActivity reads, so a save
        // here is visible there after the result callback.
        prefs = getSharedPreferences("two_dimension_money_share",
                Context.MODE_PRIVATE);
        savedMoney = prefs.getString("TWO_DIMENSION_MONEY_FEN"+userInfo.getStaffCode(), "");
        savedDes = prefs.getString("TWO_DIMENSION_MONEY_DES"+userInfo.getStaffCode(), "");
    }
}
