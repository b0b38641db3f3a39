/*
 * Reformats a card number field into groups of four characters separated by spaces as the text
 * changes. beforeTextChanged clears the shared buffer and counts the spaces in the old text.
 * onTextChanged copies the new text into the buffer and decides whether to reformat.
 * afterTextChanged rebuilds the spaced text, writes it back and moves the cursor past any added
 * spaces.
 */
package com.evlevio.bestpaycsclient.util;

import android.text.Editable;
import android.text.Selection;

/**
 * 信用卡或借记卡号码输入处理
 */
public final class CardNumberWatcher extends EditTextWatcher {
	
	/**
	 * 信用卡或借记卡字符流
	 */
	private StringBuilder digits = new StringBuilder();
	
	/**
	 * 字符流长度
	 */
	private int previousLength = 0;
	private int currentLength = 0;
	private int cursorPosition = 0;
	/**
	 * Spaces in the text before the edit; compared with the spaces inserted afterwards to shift
	 * the cursor.
	 */
	private int spaceCount = 0;
	private boolean reformatPending = false;
	
	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public final void afterTextChanged(Editable editable) {
		if(editText != null)
		    editText.updateClearIcon();
		if(reformatPending && editText != null){
			cursorPosition = editText.getSelectionEnd();
			//首先去除空格
			for(int i = 0; i < digits.length(); i++){
				if(digits.charAt(i) == ' '){
					digits.deleteCharAt(i);
				}
			}
			//每隔四位加一个空格
			int countSpace = 0;
			// Spaces go at indexes 4, 9, 14 and so on, which is a four-character group plus the
			// previous space; "12345678" becomes "1234 5678".
			int j = 4;
			for (int i = 0; i < digits.length(); i++) {
				if(i == j){
					digits.insert(i, ' ');
					countSpace++;
					j = j + 5;
				}
			}
			//判断空格数
			if(countSpace > spaceCount){
				// Typing a fifth digit after "1234" gives cursor 5, with one space now against
				// none before, so the cursor moves to 6, after "1234 5".
				cursorPosition += countSpace - spaceCount;
			}
			int length = digits.length();
			if(cursorPosition > length){
				cursorPosition = length;
			}
			else if(cursorPosition < 0){
				cursorPosition = 0;
			}
			// If this watcher is registered on editText, setText re-enters these callbacks;
			// because reformatPending is still true, the nested onTextChanged clears it and no
			// second reformat runs.
			editText.setText(digits.toString());
			Editable etext = editText.getText();
			Selection.setSelection(etext, cursorPosition);
			reformatPending = false;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		previousLength = s.length();
		
		if(digits.length() > 0){
			digits.delete(0, digits.length());
		}
		
		spaceCount = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ') {
				spaceCount++;
			}
		}
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		currentLength = s.length();
		digits.append(s.toString());
		// A reformat happens only when the length changed and the new text is longer than four
		// characters, since shorter input needs no space.
		if(currentLength != previousLength && currentLength > 4 && !reformatPending){
			reformatPending = true;
		}
		else{
			reformatPending = false;
		}
	}

}
