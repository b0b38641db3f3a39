/*
 * View helpers: build text with one colored middle segment, write a picked date into a TextView as
 * yyyy-MM-dd, and show or hide several views together.
 */
package com.evlevio.bestpaycsclient.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public final class ViewUtils {
	
	/**
	 * 构建带颜色的字符串
	 * @param prefix
	 * @param colorString
	 * @param suffix
	 * @param color
	 * @return
	 */
	public static SpannableStringBuilder buildColoredText(String prefix, String colorString, String suffix, String color){
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if(StringUtils.isNullOrEmpty(prefix)){
			prefix = "";
		}
		if(StringUtils.isNullOrEmpty(colorString)){
			colorString = "";
		}
		builder.append(prefix);
		if(StringUtils.isNotEmpty(color)){
			Spannable money = new SpannableString(colorString);
			// Color.parseColor takes forms such as #RRGGBB and throws IllegalArgumentException on
			// a string it can't read. The span covers exactly the middle text, and
			// EXCLUSIVE_EXCLUSIVE keeps the color off text added at either edge.
			money.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, colorString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(money);
		}else{
			builder.append(colorString);
		}
		if(StringUtils.isNotEmpty(suffix)){
			builder.append(suffix);
		}
		
		return builder;
	}
	
	/**
	 * 格式化日期
	 */
	public static void setDateText(TextView textView, int year, int monthOfYear, int dayOfMonth){
		// monthOfYear is 0-based, as a DatePicker reports it, so month 2 and day 5 become -03-05.
		textView.setText(year + "-" 
				+ (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : monthOfYear + 1)
				+ "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
	}
	
	/**
	 * 设置组件显示
	 * @param showType
	 * @param views
	 */
	public static void setViewsVisible(Boolean showType, View... views){
		// Hidden views use GONE, so they give up their layout space as well; a null showType
		// throws when it is unboxed.
		if(showType){
			for (int i = 0; i < views.length; i++) {
				views[i].setVisibility(View.VISIBLE);
			}
		}else{
			for (int i = 0; i < views.length; i++) {
				views[i].setVisibility(View.GONE);
			}
		}
	}
}
