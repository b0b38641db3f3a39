/*
 * Static helpers for paging and display text: they decide whether a PageState's current page is
 * its last, map order status codes to Chinese labels, and wrap optional text in a prefix and
 * suffix.
 */
package com.evlevio.bestpaycsclient.util;

import com.evlevio.bestpaycsclient.entity.PageState;

/**
 * 业务工具类
 *
 */
public final class BizUtils {
	
	/**
	 * 判断是否是最后一页
	 * @param pageState
	 * @return
	 */
	public static Boolean isLastPage(PageState pageState){
		Boolean isLast = true;
		// Rounds the item total divided by the page size up, e.g. 25 items at 10 per page gives
		// ceil(2.5) = 3 pages.
		int pageCount = (int)Math.ceil((double)pageState.getPageTotal() / pageState.getPageSize());
		// Pages are compared as 1-based: page 2 of 3 is not last, while page 3 or beyond is last,
		// as is any page when the total is 0.
		if(pageState.getPage() < pageCount){
			isLast = false;
		}else{
			isLast = true;
		}
		return isLast;
	}
	
	/**
	 * 状态码转换为字符串
	 * @param originStatus
	 * @return
	 */
	public static String getStatusText(String originStatus){
		// Null, empty and unrecognised codes all give the empty string, so callers see the same
		// result for each of them.
		String statusText = "";
		if(originStatus != null && originStatus.length() > 0){
			if (originStatus.equals("S0A")){
				statusText = "生成";
			}else if (originStatus.equals("S0B")){
				statusText = "申请成功";
			}else if (originStatus.equals("S0C")){
				statusText = "成功";
			}else if (originStatus.equals("S0D")){
				statusText = "处理中";
			}else if (originStatus.equals("S0E")){
				statusText = "超时";
			}else if (originStatus.equals("S0F")){
				statusText = "失败";
			}else if (originStatus.equals("S0M")){
				statusText = "已调账";
			}else if (originStatus.equals("S0P")){
				statusText = "已锁定";
			}else if (originStatus.equals("S0R")){
				statusText = "已退款";
			}else if (originStatus.equals("S0U")){
				statusText = "已撤销";
			}else if (originStatus.equals("S0V")){
				statusText = "对账异常";
			}else if (originStatus.equals("S0W")){
				statusText = "已冲正撤销";
			}else if (originStatus.equals("S0X")){
				statusText = "取消";
			}
		}
		return statusText;
	}
	
	/**
	 * 拼接字符串
	 * @param prefix
	 * @param content
	 * @param suffix
	 * @return
	 */
	public static String joinIfPresent(String prefix, String content, String suffix){
		// When content is empty the prefix and suffix are dropped as well, so they only ever
		// appear around real content.
		return StringUtils.isNotEmpty(content) ? prefix + content + suffix : "";
	}
}
