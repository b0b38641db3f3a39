/*
 * Keeps a CustomEditText to characters from U+4E00 to U+9FA5 plus those isAllowedChar accepts, and
 * drops spaces. The callbacks rely on Android calling them in before, on, after order for each
 * edit, because allowInput, selectionBefore and changedLength pass results between them. Calling
 * one callback alone leaves stale values.
 */
package com.evlevio.bestpaycsclient.view.watcher;

import android.content.Context;
import android.text.Editable;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.view.CustomEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 感应输入法输入
 * 1.文本改变事件发生前：记录下光标的前置位置：selectionBefore=editText.getSelectionStart();
 * 2.文本改变时：
 * 如果改变长度大于1，截取从selectionBefore到光标现在位置的子字符串,遍历判断字符,如果有一个不符合则不允许输入
 * 再判断本次改变起始位置的字符
 * 3.文本改变后：
 * 触发afterTextChanged()方法，考虑到快速输入情况，需要使用changedLength计算下标
 * 4.如果选择输入不可输入字符，会弹出一个不可输入的toast提示.
 */
public final class ChineseAlnumWatcher extends InputTextWatcher {

	/**
	 * 是否允许输入
	 */
	private boolean allowInput = true;
	/**
	 * 上一次的位置
	 */
	private int selectionBefore = 0;
	/**
	 * 改变长度
	 */
	private int changedLength = 0;

	private Context context;

	/**
	 * 供外部调用，用于限制editText只能输入中文、字母、数字及_—-
	 */
	public ChineseAlnumWatcher(Context context, CustomEditText customEditText) {
		super(customEditText);
		this.context=context;
	}

	/**
	 * 是否为字母、数字、下划线、破折号或连字符
	 */
	private static boolean isAllowedChar(char charAt) {
		// With matches() on a one-character string, this accepts a digit, an ASCII letter, an
		// underscore, an em dash or a hyphen; the pattern is recompiled on every call.
		Pattern pt = Pattern.compile("^[0-9a-zA-Z_—]|\\-");
		Matcher mc = pt.matcher(new StringBuilder(String.valueOf(charAt))
				.toString());
		return mc.matches();
	}

	/**
	 * 文本改变后
	 * 过程：(1)获取光标开始及结束位置
	 * (2)检查 (changLength>1)?开始位置-改变文本长度+1：开始位置
	 * (3)已验证不允许输入字符?滤掉editable指定区域字符：不操作
	 * (4)去掉文本中的空格
	 */
	@Override
	public final void afterTextChanged(Editable editable) {
		super.afterTextChanged(editable);
		int currentCursorPosition;// 当前的光标位置
		int currentEditTextEndPosition;// 当前输入框结束坐标位置
		if (editText != null) {
			currentCursorPosition = editText.getSelectionStart();
			currentEditTextEndPosition = editText.getSelectionEnd();
			// Pasting three characters at index 2 leaves the cursor at 5, so 5 - 3 + 1 = 3 and the
			// delete below removes indices 2 to 5, which is exactly the pasted text.
			if (changedLength > 1) {
				// 如果改变的字符串大于1，光标位置要回归到改变的初始位置
				currentCursorPosition = currentCursorPosition - changedLength + 1;
			}
			// setText re-runs the watcher, but beforeTextChanged resets allowInput to true first,
			// so this deletion does not repeat.
			if (currentCursorPosition > 0 && !allowInput) {
				// 删除从开始位置前一位到结束位置的文本
				editable.delete(currentCursorPosition - 1, currentEditTextEndPosition);
				// 设置删除字符后的文本
				editText.setText(editable);
				// 设置光标位置
				editText.setSelection(currentCursorPosition - 1);
			}
			// The cursor moves back one place, matching one space typed just before it.
			if (editable.length() > 0 && editable.toString().contains(" ")) {
				String replaceAll = editable.toString().replaceAll(" ", "");
				editText.setText(replaceAll);
				editText.setSelection(currentCursorPosition - 1);
			}
		}
	}

	/**
	 * 文本改变前
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		super.beforeTextChanged(s, arg1, arg2, arg3);
		if (editText != null) {
			// Reset on every edit so that a rejection applies only to the change that caused it.
			allowInput = true;
			selectionBefore = editText.getSelectionStart();
		}
	}

	/**
	 * 文本改变时
	 * 前置操作:检验编辑框
	 * 过程：(1)改变文本长度 = 当前光标开始位置-之前光标开始位置
	 * (2)改变文本长度>1：
	 * 截取改变文本：str.subString(之前光标开始位置，之前光标开始位置+改变文本长度)
	 * 遍历改变文本，有字符既不是中文也不属于isAllowedChar则不允许输入
	 * (3)读取本次改变起始位置的字符，同样检查是否为中文或isAllowedChar
	 */
	@Override
	public final void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		// This local shadows the field; only the this.allowInput assignments reach
		// afterTextChanged.
		boolean allowInput;
		super.onTextChanged(s, arg1, arg2, arg3);
		if (editText != null) {
			String strBeforeReplace = editText.getText().toString();
			if (strBeforeReplace != null && strBeforeReplace.length() > 0) {
				try {
					// Deletions make this zero or negative, so only insertions of two or more
					// characters reach the loop.
					changedLength = editText.getSelectionStart() - selectionBefore;
					if (changedLength > 1) {
						// A cursor at 3 before and 5 after pasting gives changedLength 2, so
						// substring(3, 5) is checked.
						String str = strBeforeReplace.substring(selectionBefore, selectionBefore+ changedLength);
						String s2;
						for (int n = 0; n < str.length(); n++) {
							s2 = String.valueOf(str.charAt(n));
							allowInput = s2.matches("[\u4e00-\u9fa5]") || isAllowedChar(str.charAt(n));
							if (!allowInput) {
								this.allowInput = false;
								Toast.makeText(this.context, "请输入中英文或数字", Toast.LENGTH_LONG).show();
								return;
							}
						}
					}
					// arg1 is where the change starts. After a deletion at the end it equals the
					// length, and the exception that charAt throws is swallowed by the empty
					// catch, so nothing is flagged.
					String s2 = String.valueOf(strBeforeReplace.charAt(arg1));
					allowInput = s2.matches("[\u4e00-\u9fa5]") || isAllowedChar(strBeforeReplace.charAt(arg1));
					if (!allowInput) {
						this.allowInput = allowInput;
						Toast.makeText(this.context, "请输入中英文或数字", Toast.LENGTH_LONG).show();
					}
				} catch (Exception ignored) {
				}
            }
        }
    }
}
