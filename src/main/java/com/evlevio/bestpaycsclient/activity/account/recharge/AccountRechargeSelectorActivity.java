/*
 * Lists the recharge account types for the signed-in user and closes immediately when the
 * application holds no user. Item names come from saved instance state when available and
 * otherwise from a string-array resource, and onSaveInstanceState writes them back so the same
 * array survives recreation. Taps are handled by RechargeSelectorItemListener, and the home button
 * navigates up to the parent screen.
 */
package com.evlevio.bestpaycsclient.activity.account.recharge;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;

public class AccountRechargeSelectorActivity extends BaseActivity {

	private RelativeLayout noticeLayout;
	private ListView accountListView;
	private String[] accountNames;
	/**
	 * Created during field initialisation with a reference to this activity, so it exists before
	 * onCreate attaches it to the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new RechargeSelectorItemListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_recharge_selector);
		
		noticeLayout = (RelativeLayout) findViewById(R.id.laytNotice);
		accountListView = (ListView) findViewById(R.id.listAccountRecharge);
		
		UserInfo userInfo = BestPayApplication.userInfo;
		if(userInfo != null){
			// Only product type 3 reveals the notice; any other value leaves the layout's default
			// visibility.
			if(3 == userInfo.getProductType()){
				noticeLayout.setVisibility(View.VISIBLE);
			}
			if(savedInstanceState != null){
				accountNames = savedInstanceState.getStringArray("account_array");
			}
			// A null or empty saved array falls back to the resource, so a first launch and a
			// restore with nothing saved both load the resource list.
			if(accountNames == null || accountNames.length <= 0){
				accountNames = getResources().getStringArray(R.array.account_recharge_list);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
					R.layout.list_item_account_recharge, R.id.txtAccountName, accountNames);
			accountListView.setAdapter(adapter);
			accountListView.setOnItemClickListener(itemClickListener);
		} else {
			// Without a user the screen closes with no adapter attached.
			finish();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a non-empty array is saved, matching the empty-array fallback in onCreate.
		if(accountNames != null && accountNames.length > 0){
			outState.putStringArray("account_array", accountNames);
		}
	}
}
