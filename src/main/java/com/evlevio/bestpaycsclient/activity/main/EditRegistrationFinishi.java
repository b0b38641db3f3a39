/*
 * Final screen after a registration edit. Both the back key and the btnGoBackLogin button open
 * LoginActivity and finish this screen, so it does not stay in the back stack.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;

public class EditRegistrationFinishi extends SimpleBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_registration_finishi);
		findViewById(R.id.btnGoBackLogin).setOnClickListener(this);
	}

	private void initActionBar() {

		startActivity(new Intent(EditRegistrationFinishi.this, LoginActivity.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour so that leaving always goes through the login
		// screen.
		initActionBar();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGoBackLogin:
			initActionBar();
			break;
		default:
			break;
		}
	}
}
