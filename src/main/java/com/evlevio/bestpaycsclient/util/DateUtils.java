/*
 * Date helpers that build lists of recent months, days and years as zero-padded strings, format
 * Date values, and read the current time from a server's HTTP Date header, falling back to the
 * device clock. All formatting shares one SimpleDateFormat. Access to it goes through a single
 * synchronized method that applies the pattern and formats in one step.
 */
package com.evlevio.bestpaycsclient.util;

import android.annotation.SuppressLint;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import com.evlevio.bestpaycsclient.http.ServerAddress;

@SuppressLint("SimpleDateFormat")
public final class DateUtils {
	
	private static Calendar calendar = Calendar.getInstance();
	private static SimpleDateFormat formatter = new SimpleDateFormat();
	
	/**
	 * 获取该月份所有天数
	 * @param month
	 * @param year
	 * @return
	 */
	private static int daysInMonth(int month, int year){
		if (StringUtils.isEqual(month, 4) || StringUtils.isEqual(month, 6) 
				|| StringUtils.isEqual(month, 9) || StringUtils.isEqual(month, 11)){
			return 30;
		}else if (StringUtils.isEqual(month, 1) || StringUtils.isEqual(month, 3)
				|| StringUtils.isEqual(month, 5) || StringUtils.isEqual(month, 7)
				|| StringUtils.isEqual(month, 8) || StringUtils.isEqual(month, 10) 
				|| StringUtils.isEqual(month, 12)){
			return 31;
		}else if (StringUtils.isEqual(month, 2)){
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
				return 29;
			}else {
				return 28;
			}
		}
		
		//出错
		return 0;
	}
	
	/**
	 * 获取北京时间，参数为false时取本机时间
	 * @return
	 */
	public static long getNetworkTime(Boolean fromNetwork){
		URL url = null;//取得资源对象    
		URLConnection uc = null;//生成连接对象
		long time = 0;
		// Only an explicit false reads the local clock; null, like true, makes a network request.
		if(fromNetwork != null && !fromNetwork){
			time = System.currentTimeMillis();
		}else{
			try {    
		         url = new URL(ServerAddress.resolve("http://www.bjtime.cn"));    
		         uc = url.openConnection();//发出连接    
		         uc.connect();  
		         // getDate returns the response's Date header in milliseconds, or 0 when the
		         // header is absent. Any exception, such as having no network, falls back to the
		         // device clock.
		         time = uc.getDate();
		     }catch(Exception e) {    
		    	 time = System.currentTimeMillis();
		     }  
		}
	    return time;
	}
	
	/**
	 * The pattern is set on the shared formatter and then used, so the lock stops another thread
	 * from formatting with a different pattern in between.
	 */
	private static synchronized String formatWithPattern(String pattern, Date date){
		formatter.applyPattern(pattern);
		return formatter.format(date);
	}
	
	/**
	 * 格式化日期为：2012-05-05
	 * @param date
	 * @return
	 */
	public static String formatDate(Date date){
		return formatWithPattern("yyyy-MM-dd", date);
	}
	
	/**
	 * 最近月份
	 * @param calendar
	 * @return
	 */
	public static String[] getRecentMonths(Calendar calendar){
		int limit = 12;
		String[] months = new String[limit];
		// Calendar.MONTH is 0-based, so adding 1 gives 1 to 12.
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		// The list starts at the calendar's own month and goes back 12 months, e.g. from March of
		// year Y it gives Y-03, Y-02, Y-01, then (Y-1)-12 and onward.
		for (int i = 0; i < months.length; i++) {
			if (month > 0){
				//月份大于0，直接赋值
				months[i] = year + "-" + (month < 10 ? "0" + month : month);	
			}else {
				//月份小于1，年份减一，月份去最后一个月份12
				year--;
				month = 12;
				months[i] = year + "-" + month;	
			}
			//取下一个月份
			month--;
		}
		return months;
	}
	
	/**
	 * 获取最近30天
	 * @param calendar
	 * @return
	 */
	public static String[] getRecentDays(Calendar calendar){
		int limit = 30;
		String[] days = new String[limit];
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		int day = calendar.get(Calendar.DATE);
		int cureenMonthDays = daysInMonth(month, year);
		
		int lastMonthDays = 0;
		//当月是1月，年份减一，月份换成12月
		if (StringUtils.isEqual(month, 1)){
			lastMonthDays = daysInMonth(12, year - 1);
		}else {
			lastMonthDays = daysInMonth(month - 1, year);
		}
		
		// The list starts at yesterday, not today, e.g. on March 2 of a non-leap year it reads
		// 03-01, 02-28, 02-27 and so on, 30 entries in all.
		day --;
		//当前日期是本月的1号，则月份往前取一个月，日期是上个月最后一天
		if (StringUtils.isEqual(day, 0)){
			//月份往前退一个月
			month --;
			//月份是0，则是当前年份第一个月，年份减一，月份是12
			if (StringUtils.isEqual(month, 0)){
				year --;
				month = 12;
				day = lastMonthDays;
			}else {
				day = lastMonthDays;
			}
		}
		
		for (int i = 0; i < days.length; i++) {
			//日期大于0以内，直接拼装字符串
			if (day > 0){
				days[i] = year + "-" 
						+ (month < 10 ? "0" + month : month) + "-"
						+ (day < 10 ? "0" + day : day);
			}else {
				//月份减一
				month--;
				//月份小于1，月份取12，年份减一
				if (month == 0){
					month = 12;
					year --;
				}
				//取该月天数
				lastMonthDays = daysInMonth(month, year);
				days[i] = year + "-" 
						+ (month < 10 ? "0" + month : month) + "-"
						+ (lastMonthDays < 10 ? "0" + lastMonthDays : lastMonthDays);
				day = lastMonthDays;
			}
			//日期减一
			day--;
		}
		return days;
	}

	/**
	 * 获取本年和去年
	 * @param calendar
	 * @return
	 */
	public static String[] getThisAndLastYear(Calendar calendar){
		int thisYear = calendar.get(Calendar.YEAR);
		String[] years = new String[2];
		// Index 0 holds the calendar's year and index 1 the year before.
		years[0] = StringUtils.intToString(thisYear);
		years[1] = StringUtils.intToString(thisYear-1);
		return years;
	}
	
	
}
