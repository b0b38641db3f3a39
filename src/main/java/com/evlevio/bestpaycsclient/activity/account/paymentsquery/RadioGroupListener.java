/*
 * Maps the checked button of the transaction-type radio group to a transaction-type name and
 * stores it in the static PaymentsQueryActivity.defaultTransType. TransactionQueryTask later
 * passes that value to requestQuery and to the list adapter, so a change only affects the next
 * query and nothing is sent here.
 */
package com.evlevio.bestpaycsclient.activity.account.paymentsquery;

import android.widget.RadioGroup;

import com.evlevio.bestpaycsclient.R;

/**
 * RadioGroup改变事件处理类
 */
final class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    final PaymentsQueryActivity activity;

    private RadioGroupListener(PaymentsQueryActivity activity) {
        this.activity = activity;
    }

    /**
     * The only non-private constructor; its byte argument is unused and only selects this
     * overload.
     */
    RadioGroupListener(PaymentsQueryActivity activity, byte ignored) {
        this(activity);
    }

    /**
     * 设置交易类型
     * @param radioGroup RadioGroup
     * @param radioButtonId RadioButton id
     */
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
        // Button ids come from every account layout, so one listener serves whichever group the
        // activity shows.
        switch(radioButtonId) {
        case R.id.rdo_capital_recharge:
            PaymentsQueryActivity.defaultTransType = "资金账户充值";
            break;
        case R.id.rdo_capital_deposit:
            PaymentsQueryActivity.defaultTransType = "资金账户提现";
            break;
        case R.id.rdo_capital_receive:
            PaymentsQueryActivity.defaultTransType = "资金账户收款";
            break;
        case R.id.rdo_capital_pay:
            PaymentsQueryActivity.defaultTransType = "资金账户付款";
            break;
        case R.id.rdo_clear_pay:
            PaymentsQueryActivity.defaultTransType = "资金结转";
            break;
        case R.id.rdo_clear_income:
            PaymentsQueryActivity.defaultTransType = "入账";
            break;
        case R.id.rdo_ipos_recharge:
            PaymentsQueryActivity.defaultTransType = "交费易账户充值";
            break;
        case R.id.rdo_ipos_consume:
            PaymentsQueryActivity.defaultTransType = "IPOS消费";
            break;
        case R.id.rdo_ipos_commission_in:
            PaymentsQueryActivity.defaultTransType = "酬金转入";
            break;
        case R.id.rdo_commission_in:
            PaymentsQueryActivity.defaultTransType = "酬金返还";
            break;
        case R.id.rdo_commission_out:
            PaymentsQueryActivity.defaultTransType = "酬金转出";
            break;
        // An id outside the eleven listed buttons leaves the previous type in place.
        default:
            break;
        }

    }
}
