/*
 * A menu screen that offers one tile per account type for transaction queries and hides tiles
 * based on the logged-in user's product. onCreate finds the four tiles and their divider lines,
 * applies the visibility rules from BestPayApplication.userInfo, and registers itself as click
 * listener on every tile. A click opens PaymentsQueryActivity with the chosen account's name in
 * the PAYMENTSQUERY_TYPE extra. Hidden tiles keep their listener but cannot be tapped while gone.
 */
package com.evlevio.bestpaycsclient.activity.account.paymentsquery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.util.StringUtils;

public class PaymentsQuerySelectActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout capitalAccountLayout;
	private View capitalAccountLine = null;
	private LinearLayout clearAccountLayout;
	private View clearAccountLine = null;
	private LinearLayout iposAccountLayout;
	private LinearLayout commissionAccountLayout;
	private View commissionAccountLine = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payments_query_select);

		capitalAccountLayout = (LinearLayout)findViewById(R.id.ll_capital_account_query);
		capitalAccountLine = (View)findViewById(R.id.capital_account_query_line);
		clearAccountLayout = (LinearLayout)findViewById(R.id.ll_clear_account_query);
		clearAccountLine = (View)findViewById(R.id.clear_account_query_line);
		iposAccountLayout = (LinearLayout)findViewById(R.id.ll_ipos_account_query);
		commissionAccountLayout = (LinearLayout)findViewById(R.id.ll_commission_account_query);
		commissionAccountLine = (View)findViewById(R.id.capital_account_query_line1);

		//根据不同开通产品显示
		UserInfo userInfo = BestPayApplication.userInfo;
		// Both values are read once here, so a later change to userInfo does not update the tiles
		// until the screen is created again.
		String BankMode = userInfo.getBankMode();
		int productType = userInfo.getProductType();

		// Product 3 with bank mode BT1013 hides the capital and pending-settlement tiles, leaving
		// the two others.
		if(productType == 3 && StringUtils.isEqual(BankMode, "BT1013")){
			capitalAccountLayout.setVisibility(View.GONE);
			capitalAccountLine.setVisibility(View.GONE);
			clearAccountLayout.setVisibility(View.GONE);
			clearAccountLine.setVisibility(View.GONE);
		}
		// Product 1 hides the two other tiles; it also hides clearAccountLine, the divider next to
		// the pending-settlement tile.
		if(productType == 1){
			iposAccountLayout.setVisibility(View.GONE);
			clearAccountLine.setVisibility(View.GONE);
			commissionAccountLayout.setVisibility(View.GONE);
			commissionAccountLine.setVisibility(View.GONE);
		}
		// Product 2 hides the same tiles as the product-3 case, without the bank-mode check; any
		// other product type shows all four.
		if(productType == 2){
			capitalAccountLayout.setVisibility(View.GONE);
			capitalAccountLine.setVisibility(View.GONE);
			clearAccountLayout.setVisibility(View.GONE);
			clearAccountLine.setVisibility(View.GONE);
		}

		capitalAccountLayout.setOnClickListener(this);
		clearAccountLayout.setOnClickListener(this);
		iposAccountLayout.setOnClickListener(this);
		commissionAccountLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// One intent serves all four cases; only the extra string differs, and
		// PaymentsQueryActivity receives it under the same key.
		Intent intent = new Intent(this,PaymentsQueryActivity.class);
		switch (view.getId()) {
		case R.id.ll_capital_account_query:
			intent.putExtra("PAYMENTSQUERY_TYPE", "资金账户");
			startActivity(intent);
			break;
		case R.id.ll_clear_account_query:
			intent.putExtra("PAYMENTSQUERY_TYPE", "待结算账户");
			startActivity(intent);
			break;
		case R.id.ll_ipos_account_query:
			intent.putExtra("PAYMENTSQUERY_TYPE", "交费易账户");
			startActivity(intent);
			break;
		case R.id.ll_commission_account_query:
			intent.putExtra("PAYMENTSQUERY_TYPE", "酬金账户");
			startActivity(intent);
			break;

		// A click from any other view starts nothing.
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Returns to the parent activity in the same task instead of just finishing.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
