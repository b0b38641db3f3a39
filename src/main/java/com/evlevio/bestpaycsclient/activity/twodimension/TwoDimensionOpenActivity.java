/*
 * Screen for opening QR-code collection. It shows an intro line with the button name in red, a
 * notice whose heading up to the full-width colon is tinted, and an agreement checkbox with a link
 * to the agreement page. The open button runs OpenAccountTask through startOpenTask. showPanel
 * swaps between the form (scroll view) and the failure layout, and Back or Retry on the failure
 * layout returns to the form. The running task is handed to cancelTask before each restart and on
 * destroy.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;

public class TwoDimensionOpenActivity extends BaseActivity {

    private TextView titleText;
    CheckBox agreeCheckBox;
    private TextView agreementLink;
    private Button openButton;
    private TextView noticeText;

    private Button retryButton;
    ScrollView scrollView;
    LinearLayout failLayout;

    /**
     * Holds the latest open task; each start replaces the reference, so only the most recent task
     * can be cancelled later.
     */
    AsyncTask<Object, Object, SparseArray<Object>> openTask;

    /**
     * Switches on the passed view's id; any view other than the scroll view or the failure layout
     * leaves both panels unchanged.
     */
    void showPanel(final View view) {
        switch (view.getId()) {
            case R.id.two_dimension_open_scroll:
                scrollView.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
               break;
            case R.id.two_dimension_open_fail_layout:
                scrollView.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The previous task is passed to cancelTask before a new one starts, so repeated taps don't
     * leave an older task tracked alongside the new one.
     */
    void startOpenTask() {
        cancelTask(openTask);
        openTask = new OpenAccountTask(this, this).execute();
    }

    @Override
    public void onBackPressed() {
        // While the failure panel is showing, Back returns to the form instead of leaving the
        // activity.
        if (failLayout.getVisibility() == View.VISIBLE) {
            showPanel(scrollView);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimension_open);
        titleText = (TextView) findViewById(R.id.two_dimension_des_title_tv);
        agreeCheckBox = (CheckBox) findViewById(R.id.two_dimension_choice_box);
        agreementLink = (TextView) findViewById(R.id.two_dimension_greement_book_tv);
        openButton = (Button) findViewById(R.id.two_dimension_result_open_btn);
        noticeText = (TextView) findViewById(R.id.two_dimension_warm_notice_tv);
        retryButton = (Button) findViewById(R.id.two_dimension_open_fail_btn);
        scrollView = (ScrollView) findViewById(R.id.two_dimension_open_scroll);
        failLayout = (LinearLayout) findViewById(R.id.two_dimension_open_fail_layout);
        /* 设置字体 */
        String titleString = "点击<font color=#FF0000> \"生成二维码\" </font>系统根据您的交易账户生成收款码。展示给顾客扫码支付，金额实时入账交易账户。";
        titleText.setText(Html.fromHtml(titleString));
        String warm=getString(R.string.two_dimension_warm_notice);
        // Everything up to and including the first full-width colon is tinted; if the string has
        // no colon, indexOf gives -1 and the span becomes 0 to 0, tinting nothing.
        int position=warm.indexOf("：");
        SpannableStringBuilder style=new SpannableStringBuilder(warm);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.two_dimension_gray_deep))
                ,0,position+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        noticeText.setText(style);
        /* 设置监听事件 */
        agreementLink.setOnClickListener(new AgreementClickListener(this));
        openButton.setOnClickListener(new OpenClickListener(this));
        retryButton.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any task still running so it doesn't outlive the activity.
        cancelTask(openTask);
    }
}
