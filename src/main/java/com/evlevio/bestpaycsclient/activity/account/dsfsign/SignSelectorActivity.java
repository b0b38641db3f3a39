/*
 * Menu of signing functions for a logged-in user. onCreate closes the screen when
 * BestPayApplication.userInfo is null. Otherwise it shows a notice for product type 3 and lists
 * labels taken from saved state or from the dsf_sign_list resource, with taps handled by
 * SignMenuClickListener. The label array is saved under the same key that onCreate reads.
 */
package com.evlevio.bestpaycsclient.activity.account.dsfsign;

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

public class SignSelectorActivity extends BaseActivity {

    private RelativeLayout noticeLayout;
    private ListView listView;

    private String[] signArray;

    /**
     * Created when the field is initialised, before onCreate runs.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SignMenuClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_selector);
        
        noticeLayout = (RelativeLayout) findViewById(R.id.laytNotice);
        listView = (ListView) findViewById(R.id.listSelectType);
        
        UserInfo userInfo = BestPayApplication.userInfo;
        if (userInfo == null) {
            finish();
        } else {
            // 产品类型为3时显示提示栏
            if (3 == userInfo.getProductType()) {
                noticeLayout.setVisibility(View.VISIBLE);
            }
            
            // A saved array is reused; when none was saved, or it is empty, the resource list is
            // loaded.
            if (savedInstanceState != null) {
                signArray = savedInstanceState.getStringArray("sign_array");
            }

            if (signArray == null || signArray.length <= 0) {
            	signArray = getResources().getStringArray(R.array.dsf_sign_list);	// 代收付签约功能
            }

            // Each label is placed in the txtAccountName view of the list item layout.
            ArrayAdapter<String> signTypeAdapter = new ArrayAdapter<String>(this, R.layout.list_item_account_recharge, R.id.txtAccountName,signArray);
            listView.setAdapter(signTypeAdapter);
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
        case android.R.id.home:
            // The home button returns to the parent activity declared for this one in the
            // manifest.
            NavUtils.navigateUpFromSameTask(this);
            ret = true;
            break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }
        return ret;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes only non-empty arrays, matching the check in onCreate.
        if (signArray != null && signArray.length > 0) {
            outState.putStringArray("sign_array", signArray);
        }
    }
}
