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
	 * ORDERITEM@TRANSSEQ/TRANSTIME/TRANSAMOUNT/PAYERNAME/REMARK/STATUS，
	 * BUSINESSITEM@BUSINESSTYPE/BUSINESSOBJECT/AMOUNT，AMOUNTITEM@AMOUNT。
	 * 缺少的属性取""，报文无法解析时各列表为空。
	 */
	public static DetailResult parseTransDetail(String response) {
		List<OrderItem> orderItems = new ArrayList<OrderItem>();
		List<BusinessInfo> businessInfos = new ArrayList<BusinessInfo>();
		List<AmountInfo> amountInfos = new ArrayList<AmountInfo>();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(response)));
			NodeList list = doc.getElementsByTagName("ORDERITEM");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				OrderItem item = new OrderItem();
				item.setTransSeq(e.getAttribute("TRANSSEQ"));
				item.setTransNotesDate(e.getAttribute("TRANSTIME"));
				item.setTransAmount(e.getAttribute("TRANSAMOUNT"));
				item.setCustName(e.getAttribute("PAYERNAME"));
				item.setRemark(e.getAttribute("REMARK"));
				item.setOrderStat(e.getAttribute("STATUS"));
				orderItems.add(item);
			}
			list = doc.getElementsByTagName("BUSINESSITEM");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				businessInfos.add(new BusinessInfo(e.getAttribute("BUSINESSTYPE"),
						e.getAttribute("BUSINESSOBJECT"), e.getAttribute("AMOUNT")));
			}
			list = doc.getElementsByTagName("AMOUNTITEM");
			for (int i = 0; i < list.getLength(); i++) {
				amountInfos.add(new AmountInfo(((Element) list.item(i)).getAttribute("AMOUNT")));
			}
		} catch (Exception e) {
			Logger.logError("交易明细解析失败", e);
		}
		return new DetailResult(orderItems, businessInfos, amountInfos);
	}
}
