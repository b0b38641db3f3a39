/*
 * Parses an XML response string with the DOM parser into three lists: order rows from ORDERITEM
 * elements, business rows from BUSIDETAIL and paid amounts from PAYDETAIL. All three are wrapped
 * in one DetailResult, and each list keeps document order. A failure is logged, never thrown, and
 * the caller gets whatever lists exist at that point.
 */
package com.evlevio.bestpaycsclient.util;

import com.evlevio.bestpaycsclient.entity.AmountInfo;
import com.evlevio.bestpaycsclient.entity.BusinessInfo;
import com.evlevio.bestpaycsclient.entity.DetailResult;
import com.evlevio.bestpaycsclient.entity.OrderItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 报文解析工具类
 */
public final class JsonUtils {

	/**
	 * 解析交易明细(01_007)应答：
	 * ORDERITEM@TRANSSEQ/ORDERTIME/ORDERAMOUNT/CUSTNAME/MEMO/ORDERSTAT，
	 * BUSIDETAIL@BUSINAME/OBJECTCODE/BUSIPRICE，PAYDETAIL@PAYAMOUNT（同 ResponseParser.parseOrderDetails）。
	 * 缺少的属性取""，报文无法解析时各列表为空。
	 */
	public static DetailResult parseTransDetail(String response) {
		// The lists are created before the try so the result is never null; a null or malformed
		// response fails inside parse, before any loop runs, so all three come back empty.
		List<OrderItem> orderItems = new ArrayList<OrderItem>();
		List<BusinessInfo> businessInfos = new ArrayList<BusinessInfo>();
		List<AmountInfo> amountInfos = new ArrayList<AmountInfo>();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(response)));
			// getElementsByTagName matches at any depth, so ORDERITEM elements nested anywhere in
			// the response are all collected, in document order.
			NodeList list = doc.getElementsByTagName("ORDERITEM");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				OrderItem item = new OrderItem();
				item.setTransSeq(e.getAttribute("TRANSSEQ"));
				item.setTransNotesDate(e.getAttribute("ORDERTIME"));
				item.setTransAmount(e.getAttribute("ORDERAMOUNT"));
				item.setCustName(e.getAttribute("CUSTNAME"));
				item.setRemark(e.getAttribute("MEMO"));
				item.setOrderStat(e.getAttribute("ORDERSTAT"));
				orderItems.add(item);
			}
			list = doc.getElementsByTagName("BUSIDETAIL");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				businessInfos.add(new BusinessInfo(e.getAttribute("BUSINAME"),
						e.getAttribute("OBJECTCODE"), e.getAttribute("BUSIPRICE")));
			}
			list = doc.getElementsByTagName("PAYDETAIL");
			for (int i = 0; i < list.getLength(); i++) {
				// Only PAYAMOUNT is read, giving one AmountInfo for each PAYDETAIL element.
				amountInfos.add(new AmountInfo(((Element) list.item(i)).getAttribute("PAYAMOUNT")));
			}
		} catch (Exception e) {
			Logger.logError("交易明细解析失败", e);
		}
		return new DetailResult(orderItems, businessInfos, amountInfos);
	}
}
