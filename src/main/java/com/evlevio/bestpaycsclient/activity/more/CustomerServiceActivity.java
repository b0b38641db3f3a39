/*
 * Shows the customer-service layout and wires its phone button to a DialClickListener that
 * receives this activity.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.os.Bundle;
import android.widget.Button;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;

public class CustomerServiceActivity extends BaseActivity {

    private Button phoneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_service);
        // The layout must supply btn_phone; the listener is attached right after inflation.
        this.phoneButton = (Button)findViewById(R.id.btn_phone);
        phoneButton.setOnClickListener(new DialClickListener(this));

    }
    
}
