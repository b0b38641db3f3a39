package com.evlevio.bestpaycsclient.util;

import android.text.TextWatcher;

import com.evlevio.bestpaycsclient.view.CustomEditText;

/**
 * 持有输入框引用的文本监听基类
 */
public abstract class EditTextWatcher implements TextWatcher {
	
	/**
	 * 输入框对象
	 */
	protected CustomEditText editText;
	
	/**
	 * 默认构造函数
	 */
	public EditTextWatcher(){
		
	}
	
	/**
	 * 构造函数
	 * @param editText
	 */
	public EditTextWatcher(CustomEditText editText){
		this.editText = editText;
	}
	
	/**
	 * 取输入框信息
	 * @return editText 输入框
	 */
	public final CustomEditText getEditText(){
		return editText;
	}
	
	/**
	 * 设置输入框
	 * @param editText
	 */
	public final void setEditText(CustomEditText editText){
		this.editText = editText;
	}
}
