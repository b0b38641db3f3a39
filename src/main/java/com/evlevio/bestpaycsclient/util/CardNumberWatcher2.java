/*
 * Inserts spaces into a CustomEditText's text as the user types, grouping digits 3, 4, 4 (e.g.
 * 13800001111 becomes 138 0000 1111), and refreshes the clear icon on every change. The three
 * callbacks share state: beforeTextChanged records the old length and space count, onTextChanged
 * copies the new text and arms the format flag, and afterTextChanged rewrites the text and places
 * the cursor.
 */
package com.evlevio.bestpaycsclient.util;

import android.text.Editable;

import com.evlevio.bestpaycsclient.view.CustomEditText;

/**
 * 手机号格式化
 */
public final class CardNumberWatcher2 extends EditTextWatcher {
	
	/**
	 * Copy of the text after the change, refilled by onTextChanged and edited in place by
	 * afterTextChanged.
	 */
	private StringBuilder sb = new StringBuilder();
	
	private int lengthBefore = 0;
	
	private int lengthNow = 0;
	
	private int after = 0;
	
	/**
	 * Spaces present before the edit; compared with the spaces formatting adds to decide how far
	 * the cursor moves.
	 */
	private int spaceCount = 0;
	
	private boolean format = false;
	
	public CardNumberWatcher2(){
		super();
	}
	
	public CardNumberWatcher2(CustomEditText editText) {
		super(editText);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		lengthBefore = s.length();
		if(sb.length()>0){
			sb.delete(0, sb.length());
		}
		spaceCount = 0;
		for (int i = 0; i < s.length(); i++) {
			if(s.charAt(i) == ' '){
				spaceCount++;
			}
		}
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		lengthNow = s.length();
		sb.append(s.toString());
		//内容改变且大于2
		if(lengthNow != lengthBefore && lengthNow>2 && format == false){
			format = true;
		}else{
			format = false;
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if(editText != null){
			editText.updateClearIcon();
		}
		if(format && editText != null){
			int addSpaceCount = 0;
			//格式化手机号加空格
			int index = editText.getSelectionEnd();
			after = index;
			for (int i = 0; i < sb.length(); i++) {
				char temp = sb.charAt(i);
				if(temp == ' '){
					sb.deleteCharAt(i);
				}
			}
			// Each inserted space shifts later text right, so spaces land at indexes 3, 8, 13 and
			// every group after the first holds four digits.
			int spaceStep = 3;//3-8-13...
			for (int i = 0; i < sb.length(); i++) {
				if(i == spaceStep){
					sb.insert(i, ' ');
					addSpaceCount++;
					spaceStep += 5;
				}
			}
			
			// The cursor moves right by the net number of added spaces, e.g. typing a fourth digit
			// turns 1380 into 138 0 and moves it from 4 to 5.
			if(addSpaceCount > spaceCount){
				after += addSpaceCount - spaceCount;
			}
			
			if(after > sb.length()){
				after = sb.length();
			}else if(after < 0){
				after = 0;
			}
			editText.setText(sb.toString());
			Editable editable = (Editable) editText.getText();
			editText.setSelection(after, after);
			
			// A full 11-digit number plus its two spaces is 13 characters, and the cursor then
			// always goes to the end.
			if (editable.length() == 13){
				editText.setSelection(13, 13);
			}
			
			format = false;
		}
	}
}
