/*
 * Limits a CustomEditText to a money amount by correcting the Editable in place after each change.
 * It allows no leading dot, at most two decimals, nothing but a dot after a leading zero, and
 * applies a value cap. Each edit made here makes Android call afterTextChanged again, so the rules
 * keep applying until the text settles.
 */
package com.evlevio.bestpaycsclient.view.watcher;

import android.content.Context;
import android.text.Editable;
import android.widget.Toast;

import java.math.BigDecimal;

import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.view.CustomEditText;

public final class AmountWatcher extends InputTextWatcher {

    private Context context;

    /**
     * 供外部调用，用于限制editText的金额输入
     */
    public AmountWatcher(Context context, CustomEditText customEditText) {
        super(customEditText);
        this.context=context;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        if (editText != null) {
            // 输入为空时不处理
            if (editable.length() <= 0)
                return;
            String temp = editable.toString();
            int posDot = temp.indexOf(".");
            // A dot typed first is deleted, and the remaining checks wait for the re-run that the
            // deletion causes.
            if (posDot == 0) {
                editable.delete(0, 1);
            } else{
                // 判断小数位不能超过2位
                if (posDot > 0) {
                    // For "12.345", posDot is 2 and 6 - 2 - 1 = 3; the cursor sits at 6, so the
                    // character at index 5 is removed, leaving "12.34".
                    if (editable.toString().length() - posDot - 1 >= 3) {
                        int selectionStart = editText.getSelectionStart();
                        if(selectionStart>posDot)
                            editable.replace(selectionStart-1, selectionStart, "");
                    }
                }
                // 以0开头时,第二位只能是小数点
                if(temp.indexOf("0")== 0){
                    // Reads the live text because the decimal trim may already have changed it;
                    // "05" becomes "0", while "0.5" stays.
                    if (editable.length() > 1 && !editText.getText().toString().substring(1, 2).trim().equals(".")) {
                        editable.delete(1, 2);
                    }
                }
                // Converts the text as it stands after the trims above; the yuanToFen result is
                // the value compared with 2000000.
                BigDecimal amount = new BigDecimal(CommonUtils.yuanToFen(editText.getText().toString().trim()));
                // >20000元跳提示
                if (amount.compareTo(BigDecimal.valueOf(2000000)) > 0){
                    editable.delete(0, editable.length());
                    Toast.makeText(context, "您输入的金额不能大于20000元", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        super.beforeTextChanged(s, arg1, arg2, arg3);
    }

    @Override
    public final void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        super.onTextChanged(s, arg1, arg2, arg3);
    }

}
