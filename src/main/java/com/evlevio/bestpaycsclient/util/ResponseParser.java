/*
 * Turns account, order and payment responses into status pairs and entity objects. Status results
 * use a SparseArray with the code at key 0 and the message at key 1, and every status method falls
 * back to one fixed code and message pair when its input is empty or cannot be read. Small flat
 * XML replies are scanned with an XmlPullParser that remembers the tag of the last start event and
 * copies text found under chosen tags. Replies that carry lists are loaded into a DOM tree and
 * read attribute by attribute, and JSON replies are walked through the nested Response and
 * PayPlatResponseParameter objects. The methods share no state and can be called in any order.
 */
package com.evlevio.bestpaycsclient.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import cn.com.galtaria.gos.datacenter.action.response.BaseResponse;

import com.evlevio.bestpaycsclient.entity.AccountBalanceInfo;
import com.evlevio.bestpaycsclient.entity.AccountBankInfo;
import com.evlevio.bestpaycsclient.entity.AccountDetailInfo;
import com.evlevio.bestpaycsclient.entity.AccountWithdrawInfo;
import com.evlevio.bestpaycsclient.entity.ChannelInfo;
import com.evlevio.bestpaycsclient.entity.FundAccountItem;
import com.evlevio.bestpaycsclient.entity.OrderDetail;
import com.evlevio.bestpaycsclient.entity.OrderInfo;
import com.evlevio.bestpaycsclient.entity.OrderItem;
import com.evlevio.bestpaycsclient.entity.OrderQueryResult;
import com.evlevio.bestpaycsclient.entity.ProductInfo;
import com.evlevio.bestpaycsclient.entity.QueryResult;
import com.evlevio.bestpaycsclient.entity.ResultBundle;
import com.evlevio.bestpaycsclient.entity.request.parameters.EnterpriseRegisterParameter;
import com.evlevio.bestpaycsclient.entity.response.RegistrationAgent;
import com.evlevio.bestpaycsclient.entity.response.ResultStatus;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no fields; each method creates its own parser, builder or JSON objects on every call, so a
 * result never depends on an earlier call.
 */
public final class ResponseParser {
	/**
	 * Copies the response's return code and message into keys 0 and 1. When StringUtils.isAnyEmpty
	 * flags either value, or when reading them throws (for example because response is null), the
	 * fixed fallback pair is stored instead, so callers always get both keys.
	 */
	public static SparseArray<Object> getStatusFromResponse(BaseResponse response) {
		SparseArray<Object> status = new SparseArray<Object>();
		try {
			String code = response.getRetCode();
			String message = response.getRetMsg();
			if (StringUtils.isAnyEmpty(new Object[] { code, message })) {
				status.put(0, "091102");
				status.put(1, "未知错误");
			} else {
				status.put(0, code);
				status.put(1, message);
			}
		} catch (Exception e) {
			status.put(0, "091102");
			status.put(1, "未知错误");
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Copies code and message from the entity into keys 0 and 1 with no emptiness check, so null
	 * or empty values pass through unchanged; only an exception while reading, such as one from a
	 * null result, swaps in the fallback pair.
	 */
	public static SparseArray<Object> getStatusFromEntity(ResultStatus result) {
		SparseArray<Object> status = new SparseArray<Object>();
		try {
			String code = result.code;
			String message = result.message;
			status.put(0, code);
			status.put(1, message);
		} catch (Exception e) {
			status.put(0, "091102");
			status.put(1, "未知错误");
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Parse xml status response.
	 *
	 * @param xml
	 *            need parsed data.
	 * @return the given array with QRCODE, CUSTNAME and ADDR at keys 2 to 4,
	 *         or an error 'code' and 'message'
	 */
	public static SparseArray<Object> parseXmlStatus(String xml, SparseArray<Object> status) {
		// The caller's array is cleared before the fallback pair goes in, so no keys 2 to 4 left
		// from an earlier use survive an empty input.
		if (TextUtils.isEmpty(xml)) {
			status.clear();
			status.put(0, "091102");
			status.put(1, "未知错误");
			return status;
		}
		XmlPullParser parser = null;
		// Keys 2 to 4 are added to the caller's array without removing keys it already holds, so a
		// status pair placed at keys 0 and 1 beforehand stays alongside them.
		try {
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			// currentTag holds the name of the most recent start tag and is nulled at every end
			// tag, so a TEXT event is credited only to the element whose start came just before
			// it; text that follows a closed child element matches nothing.
			String currentTag = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					currentTag = parser.getName();
					break;
				case XmlPullParser.END_TAG:
					currentTag = null;
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					// Each matching TEXT event overwrites the key, so if a tag occurs more than
					// once the last text wins; an element with no content, such as <QRCODE/>,
					// produces no TEXT event and leaves its key unset.
					if ("QRCODE".equals(currentTag))
						status.put(2, text);
					if ("CUSTNAME".equals(currentTag))
						status.put(3, text);
					if ("ADDR".equals(currentTag))
						status.put(4, text);
					break;
				}
				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			// On a parse or read error the array is cleared first, dropping any keys 2 to 4
			// already filled, so the caller sees only the fallback pair.
			status.clear();
			status.put(0, "091102");
			status.put(1, "未知错误");
			Log.e("XmlHandler", "getResponseStatus_Xml", e);
		} catch (IOException e) {
			status.clear();
			status.put(0, "091102");
			status.put(1, "未知错误");
			Log.e("XmlHandler", "getResponseStatus_Xml", e);
		}
		return status;
	}
	
	/**
	 * Parses the withdraw info from the ORDERSEQ, TRANSSEQ, TXNAMOUNT,
	 * TRADEAMOUNT and HANDLEAMOUNT tags.
	 *
	 * @param xml
	 *            need parsed data.
	 * @return return AccountWithdrawInfo, or null on empty input or error
	 */
	public static AccountWithdrawInfo parseAccountManagesInfo(String xml) {
		// Empty input returns null without parsing, the same result as a parse or read error, so a
		// null result alone does not tell the two cases apart.
		if (TextUtils.isEmpty(xml))
			return null;
		XmlPullParserFactory factory = null;
		AccountWithdrawInfo bean = null;
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			// The bean is created before the loop, so well-formed XML that has none of the five
			// tags still yields a non-null object whose fields keep their defaults.
			bean = new AccountWithdrawInfo();
			int eventType = parser.getEventType();
			String currentTag = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					currentTag = parser.getName();
					break;
				case XmlPullParser.END_TAG:
					currentTag = null;
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();

					// Tags are matched by exact, case-sensitive name; because the factory is
					// namespace-aware, getName reports the local name, so a prefixed tag such as
					// p:ORDERSEQ still matches ORDERSEQ.
					if ("ORDERSEQ".equals(currentTag))
						bean.setOrderSeq(text);

					if ("TRANSSEQ".equals(currentTag))
						bean.setTransSeq(text);

					if ("TXNAMOUNT".equals(currentTag))
						bean.setTxnAmount(text);

					if ("TRADEAMOUNT".equals(currentTag))
						bean.setTradeAmount(text);

					if ("HANDLEAMOUNT".equals(currentTag))
						bean.setHandleAmount(text);

					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlHandler", "XmlPullParserException", e);
			// A partly filled bean is dropped on error, so callers never receive half-parsed
			// withdraw data.
			bean = null;
		} catch (IOException e) {
			Log.e("XmlHandler", "IOException", e);
			bean = null;
		}
		return bean;
	}
	
	/**
	 * Get the value of a xml defined flag from a xml.
	 *
	 * @param xml
	 *            need parsed data.
	 * @param tag
	 *            string flag.
	 * @return String text value
	 */
	public static String getXmlTagValue(String xml, String tag) {
		// Unlike the other pull-parser methods, empty arguments throw IllegalArgumentException
		// instead of producing a fallback value, so callers must check both strings first.
		if (TextUtils.isEmpty(xml))
			throw new IllegalArgumentException(
					"The arg0 can not be null!");
		if (TextUtils.isEmpty(tag))
			throw new IllegalArgumentException(
					"The arg1 can not be null!");
		XmlPullParserFactory factory = null;
		String text = "";
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			String currentTag = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Clearing text at every event keeps the text of a TEXT event under some other tag
				// from being carried into later iterations.
				text = "";
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					currentTag = parser.getName();
					break;
				case XmlPullParser.END_TAG:
					currentTag = null;
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					// Returns at the first TEXT event directly under the requested tag, so for two
					// ID elements holding 7 and 8 the result is 7; this is the reverse of the
					// scanners in this class that keep the last match.
					if (tag.equals(currentTag))
						return text;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Parse and read errors are logged and turned into an empty string, so an empty result
			// can mean either no match or a malformed document.
			text = "";
			Log.e("XmlHandler", "XmlPullParserException", e);
		} catch (IOException e) {
			text = "";
			Log.e("XmlHandler", "IOException", e);
		}
		return text;
	}
	
	/**
	 * Parses the whole source into a DOM tree and scans every descendant of the document element
	 * named tagname, keeping the attribute of the last one; the document element itself is never
	 * matched. No matches, a parse error, or a matching element without the attribute (whose null
	 * lookup throws inside the try) all give an empty string.
	 */
	public static String getDomAttributeValue(InputSource source, String tagname,
			String attributeName) {
		String result = "";
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			Document doc = db.parse(source);
			Element element = doc.getDocumentElement();
			NodeList nodes = element.getElementsByTagName(tagname);
			for (int i = 0; i < nodes.getLength(); i++) {
				Element node = (Element) nodes.item(i);
				Node value = node.getAttributes().getNamedItem(attributeName);
				result = value.getNodeValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}
	
	/**
	 * Parses the account balance info and its ACCOUNTITEM entries.
	 *
	 * @param xml
	 *            need parsed data.
	 * @param bankMode
	 *            the user's bank mode; MOTHERBOARD is read only for "BT1014".
	 * @return return AccountBalanceInfo, or null on error
	 */
	public static AccountBalanceInfo parseAccountInfo(String xml, String bankMode) {
		// Empty arguments throw IllegalArgumentException before any parsing, unlike the null
		// returned for parse errors below.
		if (TextUtils.isEmpty(xml))
			throw new IllegalArgumentException(
					"The arg0 can not be null!");
		if (TextUtils.isEmpty(bankMode))
			throw new IllegalArgumentException(
					"The arg1 can not be null!");
		XmlPullParserFactory factory = null;
		AccountBalanceInfo accountInfo = new AccountBalanceInfo();
		// Fund account items are keyed by their ACCTTYPE attribute, so a later ACCOUNTITEM with
		// the same type replaces an earlier one; an item without ACCTTYPE is stored under a null
		// key, which HashMap allows.
		HashMap<String, FundAccountItem> itemMaps = new HashMap<String, FundAccountItem>();
		FundAccountItem fundAccountItem = null;
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			String currentTag = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					currentTag = parser.getName();
					// Only ACCOUNTITEM start tags that carry at least one attribute create an
					// item, so a bare <ACCOUNTITEM/> is skipped. Attributes are looked up with a
					// null namespace, and getAttributeValue gives null for any that is missing, so
					// those item fields are set to null.
					int count = parser.getAttributeCount();
					if ("ACCOUNTITEM".equals(currentTag) && count > 0) {
						fundAccountItem = new FundAccountItem();
						String acctType = parser.getAttributeValue(null,
								"ACCTTYPE");
						String acctStat = parser.getAttributeValue(null,
								"ACCTSTAT");
						String balance = parser.getAttributeValue(null,
								"BALANCE");
						String activeBalance = parser.getAttributeValue(null,
								"ACTIVEBALANCE");
						String frozenBalance = parser.getAttributeValue(null,
								"FROZENBALANCE");
						fundAccountItem.setAcctType(acctType);
						fundAccountItem.setAcctStat(acctStat);
						fundAccountItem.setBalance(balance);
						fundAccountItem.setActiveBalance(activeBalance);
						fundAccountItem.setFrozenBalance(frozenBalance);
						itemMaps.put(acctType, fundAccountItem);
					}
					break;
				case XmlPullParser.END_TAG:
					currentTag = null;
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();

					if ("BANKMODE".equals(currentTag))
						accountInfo.setBankMode(text);

					if ("DAYLIMIT".equals(currentTag))
						accountInfo.setDayLimit(text);

					if ("DAYTOTAL".equals(currentTag))
						accountInfo.setDayTotal(text);

					// The gate uses the bankMode argument, not the BANKMODE text parsed from this
					// document: with bankMode "BT1014" a MOTHERBOARD value is copied, and with any
					// other argument it is ignored even if the XML itself carries BANKMODE BT1014.
					if ("MOTHERBOARD".equals(currentTag)
							&& "BT1014".equals(bankMode))
						accountInfo.setMotherBoard(text);
					break;
				}
				eventType = parser.next();
			}
			// The map is attached only after the loop completes; on error the whole object is
			// replaced by null below, so callers never see a partly built map.
			accountInfo.setFundAccountItems(itemMaps);
			accountInfo.toString();
		} catch (XmlPullParserException e) {
			Log.e("XmlHandler", "XmlPullParserException", e);
			accountInfo = null;
		} catch (IOException e) {
			Log.e("XmlHandler", "IOException", e);
			accountInfo = null;
		}
		return accountInfo;
	}
	
	/**
	 * Parse the BARCODEDATA data.
	 *
	 * @param xml
	 *            need parsed data.
	 * @return the Base64-decoded bar code data, or null if there is none
	 */
	public static byte[] parseBarCodeData(String xml) {
		if (TextUtils.isEmpty(xml))
			return null;
		XmlPullParserFactory factory = null;
		// barCodeData stays null unless a BARCODEDATA text event is seen; with several such tags
		// the last text wins.
		String barCodeData = null;
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			String currentTag = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					currentTag = parser.getName();
					break;
				case XmlPullParser.END_TAG:
					currentTag = null;
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					if ("BARCODEDATA".equals(currentTag))
						barCodeData = text;
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlHandler", "XmlPullParserException", e);
			barCodeData = null;
		} catch (IOException e) {
			Log.e("XmlHandler", "IOException", e);
			barCodeData = null;
		}
		// Missing data returns null rather than an empty array, matching the empty-input and error
		// paths.
		if (barCodeData == null)
			return null;
		// The text is decoded with Base64.DEFAULT; input with incorrect padding makes decode throw
		// IllegalArgumentException, which this method does not catch and so reaches the caller.
		return Base64.decode(barCodeData, Base64.DEFAULT);
	}
	
	/**
	 * Parse the account bank code info.
	 *
	 * @param xml
	 *            need parsed data.
	 * @return return AccountBankInfo
	 */
	public static AccountBankInfo parseAccountBankInfo(String xml) {
		if (TextUtils.isEmpty(xml))
			return null;
		XmlPullParserFactory factory = null;
		AccountBankInfo bean = null;
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			// Created before scanning, so a document lacking all six tags still returns an object
			// with default fields; the PRIVATEFLAG text goes through setPriFlag, and the other
			// tags map to setters of matching names.
			bean = new AccountBankInfo();
			int eventType = parser.getEventType();
			String currentTag = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					currentTag = parser.getName();
					break;
				case XmlPullParser.END_TAG:
					currentTag = null;
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();

					if ("ACCTCODE".equals(currentTag))
						bean.setAcctCode(text);

					if ("BANKNAME".equals(currentTag))
						bean.setBankName(text);

					if ("ACCTNAME".equals(currentTag))
						bean.setAcctName(text);

					if ("PRIVATEFLAG".equals(currentTag))
						bean.setPriFlag(text);

					if ("BANKCODE".equals(currentTag))
						bean.setBankCode(text);
					if ("FEERULE".equals(currentTag))
						bean.setFeeRule(text);
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlHandler", "XmlPullParserException", e);
			bean = null;
		} catch (IOException e) {
			Log.e("XmlHandler", "IOException", e);
			bean = null;
		}
		return bean;
	}
	
	/**
	 * Both strings are read before anything is stored, so if RESPONSECODE exists but
	 * RESPONSECONTENT is missing, getString throws and the result holds only the fallback pair,
	 * never a code without its message. Only JSONException is caught here.
	 */
	public static SparseArray<Object> parseJsonStatus(String json) {
		SparseArray<Object> result = new SparseArray<Object>();
		String status = "";
		String description = "";
		try {
			JSONObject responseObject = new JSONObject(json).getJSONObject("Response")
					.getJSONObject("PayPlatResponseParameter");
			status = responseObject.getString("RESPONSECODE");
			description = responseObject.getString("RESPONSECONTENT");
			result.put(0, status);
			result.put(1, description);
		} catch (JSONException e) {
			result.put(0, "091102");
			result.put(1, "未知错误");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Parse xml response status.
	 *
	 * @param xml
	 *            need parsed data.
	 * @return result status, the content is 'RESPONSECODE' and
	 *         'RESPONSECONTENT'
	 */
	public static SparseArray<Object> parseXmlResponseStatus(String xml) {
		// A fresh array is filled only as tags are met; a document with neither tag returns an
		// empty array, and one with only RESPONSECODE returns key 0 alone.
		SparseArray<Object> status = new SparseArray<Object>();
		XmlPullParser parser = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			// Only XmlPullParserException and IOException are caught below; null xml makes the
			// StringReader constructor throw NullPointerException, which therefore reaches the
			// caller.
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			String currentTag = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					currentTag = parser.getName();
					break;
				case XmlPullParser.END_TAG:
					currentTag = null;
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					if ("RESPONSECODE".equals(currentTag))
						status.put(0, text);
					// Scanning stops at the first RESPONSECONTENT text, so the code must appear
					// before the content in the document: for a RESPONSECONTENT of ok followed by
					// a RESPONSECODE of 0, the result holds key 1 only.
					if ("RESPONSECONTENT".equals(currentTag)) {
						status.put(1, text);
						return status;
					}
					break;
				}
				if (status.size() > 2)
					break;
				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			// The error path overwrites keys 0 and 1 without clearing, which replaces any code
			// already read before the failure.
			status.put(0, "091102");
			status.put(1, "未知错误");
			Log.e("XmlHandler", "getResponseStatus_Xml", e);
		} catch (IOException e) {
			status.put(0, "091102");
			status.put(1, "未知错误");
			Log.e("XmlHandler", "getResponseStatus_Xml", e);
		}
		return status;
	}
	
	/**
	 * Loads the reply into a DOM tree and fills the header fields from the first
	 * PayPlatResponseParameter, its RESPONSE-INFO attributes and the RESULTDATESET dates, then
	 * builds one OrderItem per ORDERITEM element. Any exception, including the
	 * NullPointerException raised when a required element is absent and item(0) returns null,
	 * makes the method return null.
	 */
	public static OrderQueryResult parseOrderQueryResult(String xmlData) {
		OrderQueryResult order = null;
		try {
			order = new OrderQueryResult();
			List<OrderItem> items = new ArrayList<OrderItem>();
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(xmlData)));
			Element root = doc.getDocumentElement();

			Element response = (Element) root.getElementsByTagName("PayPlatResponseParameter")
					.item(0);
			// The attributes of the first RESPONSE-INFO are stored in fields of other names:
			// REQWEBSVRCODE through setStatus, RESPONSETYPE through setPhone, KEEP through
			// setCardNo and RESULT through setBalance. An absent attribute leaves its field
			// untouched, while a value flagged by StringUtils.isEmpty is stored as an empty
			// string.
			Node reqSvrNode = response.getElementsByTagName("RESPONSE-INFO").item(0).getAttributes()
					.getNamedItem("REQWEBSVRCODE");
			if (reqSvrNode != null) {
				String text = reqSvrNode.getNodeValue();
				if (!StringUtils.isEmpty((Object) text))
					order.setStatus(text);
				else
					order.setStatus("");
			}

			Node respTypeNode = response.getElementsByTagName("RESPONSE-INFO").item(0).getAttributes()
					.getNamedItem("RESPONSETYPE");
			if (respTypeNode != null) {
				String text = respTypeNode.getNodeValue();
				if (!StringUtils.isEmpty((Object) text))
					order.setPhone(text);
				else
					order.setPhone("");
			}

			Node keepNode = response.getElementsByTagName("RESPONSE-INFO").item(0).getAttributes()
					.getNamedItem("KEEP");
			if (keepNode != null) {
				String text = keepNode.getNodeValue();
				if (!StringUtils.isEmpty((Object) text))
					order.setCardNo(text);
				else
					order.setCardNo("");
			}

			Node resultNode = response.getElementsByTagName("RESPONSE-INFO").item(0).getAttributes()
					.getNamedItem("RESULT");
			if (resultNode != null) {
				String text = resultNode.getNodeValue();
				if (!StringUtils.isEmpty((Object) text))
					order.setBalance(text);
				else
					order.setBalance("");
			}

			// getFirstChild is the element's first child node, normally its text; an empty
			// RESPONSECODE element has none, so the field is left untouched rather than set to an
			// empty string.
			Node respNode = response.getElementsByTagName("RESPONSECODE").item(0).getFirstChild();
			if (respNode != null) {
				String text = respNode.getNodeValue();
				if (!StringUtils.isEmpty((Object) text))
					order.setRespCode(text);
				else
					order.setRespCode("");
			}

			Node descNode = response.getElementsByTagName("RESPONSECONTENT").item(0).getFirstChild();
			if (descNode != null) {
				String text = descNode.getNodeValue();
				if (!StringUtils.isEmpty((Object) text))
					order.setRespDesc(text);
				else
					order.setRespDesc("");
			}

			// RESULTDATESET is looked up in the whole document, not under the response element;
			// its STARTDATE text goes through setTradeTime and its ENDDATE text through
			// setTradeNo.
			Element resultDateSet = (Element) root.getElementsByTagName("RESULTDATESET").item(0);
			Node startDateNode = resultDateSet.getElementsByTagName("STARTDATE").item(0).getFirstChild();
			if (startDateNode != null) {
				String dateStart = startDateNode.getNodeValue();
				if (!StringUtils.isEmpty((Object) dateStart))
					order.setTradeTime(dateStart);
				else
					order.setTradeTime("");
			}

			Node endDateNode = resultDateSet.getElementsByTagName("ENDDATE").item(0).getFirstChild();
			if (endDateNode != null) {
				String dateEnd = endDateNode.getNodeValue();
				if (!StringUtils.isEmpty((Object) dateEnd))
					order.setTradeNo(dateEnd);
				else
					order.setTradeNo("");
			}
			
			// ORDERITEM elements are collected from every depth below the root in document order,
			// so the list keeps the server's ordering; zero matches gives an empty list rather
			// than null.
			NodeList dataList = root.getElementsByTagName("ORDERITEM");
			for (int i = 0; i < dataList.getLength(); i++) {
				OrderItem bean = new OrderItem();
				Element orderItem = (Element) dataList.item(i);

				// Every ORDERITEM produces a bean that is added at the end even when it carries
				// none of these attributes, so the list length always equals the number of
				// ORDERITEM elements.
				Node orderSeqNode = orderItem.getAttributes().getNamedItem("ORDERSEQ");
				if (orderSeqNode != null) {
					String text = orderSeqNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setOrderSeq(text);
					else
						bean.setOrderSeq("");
				}

				Node transSeqNode = orderItem.getAttributes().getNamedItem("TRANSSEQ");
				if (transSeqNode != null) {
					String text = transSeqNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setTransSeq(text);
					else
						bean.setTransSeq("");
				}

				Node orderNoNode = orderItem.getAttributes().getNamedItem("ORDERNO");
				if (orderNoNode != null) {
					String text = orderNoNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setOrderNo(text);
					else
						bean.setOrderNo("");
				}

				Node transNotesDateNode = orderItem.getAttributes().getNamedItem("TRANSNOTESDATE");
				if (transNotesDateNode != null) {
					String text = transNotesDateNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setTransNotesDate(text);
					else
						bean.setTransNotesDate("");
				}

				Node resultCodeDecNode = orderItem.getAttributes().getNamedItem("RESULTCODEDEC");
				if (resultCodeDecNode != null) {
					String text = resultCodeDecNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setResultCodeDec(text);
					else
						bean.setResultCodeDec("");
				}

				Node transAmountNode = orderItem.getAttributes().getNamedItem("TRANSAMOUNT");
				if (transAmountNode != null) {
					String text = transAmountNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setTransAmount(text);
					else
						bean.setTransAmount("");
				}

				Node remarkNode = orderItem.getAttributes().getNamedItem("REMARK");
				if (remarkNode != null) {
					String text = remarkNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setRemark(text);
					else
						bean.setRemark("");
				}

				Node custCodeNode = orderItem.getAttributes().getNamedItem("CUSTCODE");
				if (custCodeNode != null) {
					String text = custCodeNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setCustCode(text);
					else
						bean.setCustCode("");
				}

				Node custNameNode = orderItem.getAttributes().getNamedItem("CUSTNAME");
				if (custNameNode != null) {
					String text = custNameNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setCustName(text);
					else
						bean.setCustName("");
				}

				Node orderTypeCodeNode = orderItem.getAttributes().getNamedItem("ORDERTYPECODE");
				if (orderTypeCodeNode != null) {
					String text = orderTypeCodeNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setOrderTypeCode(text);
					else
						bean.setOrderTypeCode("");
				}

				Node orderTypeNameNode = orderItem.getAttributes().getNamedItem("ORDERTYPENAME");
				if (orderTypeNameNode != null) {
					String text = orderTypeNameNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setOrderTypeName(text);
					else
						bean.setOrderTypeName("");
				}

				Node areaNameNode = orderItem.getAttributes().getNamedItem("AREANAME");
				if (areaNameNode != null) {
					String text = areaNameNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setAreaName(text);
					else
						bean.setAreaName("");
				}

				Node tmnNumNode = orderItem.getAttributes().getNamedItem("TMNNUM");
				if (tmnNumNode != null) {
					String text = tmnNumNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setTmnNum(text);
					else
						bean.setTmnNum("");
				}

				Node orderTimeNode = orderItem.getAttributes().getNamedItem("ORDERTIME");
				if (orderTimeNode != null) {
					String text = orderTimeNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setOrderTime(text);
					else
						bean.setOrderTime("");
				}

				Node memoNode = orderItem.getAttributes().getNamedItem("MEMO");
				if (memoNode != null) {
					String text = memoNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setMemo(text);
					else
						bean.setMemo("");
				}

				Node orderStatNode = orderItem.getAttributes().getNamedItem("ORDERSTAT");
				if (orderStatNode != null) {
					String text = orderStatNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setOrderStat(text);
					else
						bean.setOrderStat("");
				}

				Node orderAmountNode = orderItem.getAttributes().getNamedItem("ORDERAMOUNT");
				if (orderAmountNode != null) {
					String text = orderAmountNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setOrderAmount(text);
					else
						bean.setOrderAmount("");
				}

				Node payStatNode = orderItem.getAttributes().getNamedItem("PAYSTAT");
				if (payStatNode != null) {
					String text = payStatNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setPayStat(text);
					else
						bean.setPayStat("");
				}

				Node busiCodeNode = orderItem.getAttributes().getNamedItem("BUSICODE");
				if (busiCodeNode != null) {
					String text = busiCodeNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setBusiCode(text);
					else
						bean.setBusiCode("");
				}

				Node busiNameNode = orderItem.getAttributes().getNamedItem("BUSINAME");
				if (busiNameNode != null) {
					String text = busiNameNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setBusiName(text);
					else
						bean.setBusiName("");
				}

				// BUSIOBJ is stored through setBusObject and, below, BUSISYSREFNO through
				// setExtraInfo; the other attributes here use setters named after them.
				Node busiObjNode = orderItem.getAttributes().getNamedItem("BUSIOBJ");
				if (busiObjNode != null) {
					String text = busiObjNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setBusObject(text);
					else
						bean.setBusObject("");
				}

				Node busiSysrefNoNode = orderItem.getAttributes().getNamedItem("BUSISYSREFNO");
				if (busiSysrefNoNode != null) {
					String text = busiSysrefNoNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setExtraInfo(text);
					else
						bean.setExtraInfo("");
				}
				items.add(bean);
			}
			// The list is attached only after every item is parsed; on any failure the whole
			// result becomes null instead.
			order.setOrders(items);
		} catch (Exception e) {
			e.printStackTrace();
			order = null;
		}
		return order;
	}
	
	/**
	 * Parse order details response status.
	 *
	 * @param xml
	 *            Input {@code String} data to be parsed
	 * @return {@link ResultBundle} Returns a parsed
	 *         order details bundle
	 */
	public static ResultBundle parseOrderDetails(String xml) {
		// The bundle is created outside the try and returned even when parsing fails, so callers
		// always get an object; sections attached before a failure stay filled, while later ones
		// keep whatever the bundle holds by default.
		ResultBundle bundle = new ResultBundle();
		List<OrderItem> items = new ArrayList<OrderItem>();
		List<AccountDetailInfo> infos = new ArrayList<AccountDetailInfo>();
		List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
		List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();
		
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(xml)));
			
			Element root = doc.getDocumentElement();

			// orderItem first points at the response element and is later reused for each
			// ORDERITEM, BUSIDETAIL, PAYDETAIL and BUSATTACHITEM element in turn.
			Element orderItem = (Element) root.getElementsByTagName("PayPlatResponseParameter").item(0);
			// A missing PayPlatResponseParameter or RESPONSECODE element makes item(0) null and
			// throws, which skips every section below and leaves code, message and all four lists
			// unset.
			Node orderNode = orderItem.getElementsByTagName("RESPONSECODE").item(0).getFirstChild();
			if (orderNode != null) {
				String orderStatus = orderNode.getNodeValue();
				if (!StringUtils.isEmpty((Object) orderStatus))
					bundle.setCode(orderStatus);
				else
					bundle.setCode("");
			}

			Node descNode = orderItem.getElementsByTagName("RESPONSECONTENT").item(0).getFirstChild();
			if (descNode != null) {
				String descStatus = descNode.getNodeValue();
				if (!StringUtils.isEmpty((Object) descStatus))
					bundle.setMessage(descStatus);
				else
					bundle.setMessage("");
			}
			
			// Unlike the order query parse, this ORDERITEM pass reads ORDERTYPE and AREACODE and
			// ignores name-style attributes such as ORDERTYPENAME.
			NodeList datalist = root.getElementsByTagName("ORDERITEM");
			for (int i = 0; i < datalist.getLength(); i++) {
				orderItem = (Element) datalist.item(i);
				OrderItem bean = new OrderItem();
				Node orderSeqNode = orderItem.getAttributes().getNamedItem("ORDERSEQ");
				if (orderSeqNode != null) {
					String text = orderSeqNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setOrderSeq(text);
					else
						bean.setOrderSeq("");
				}

				Node transSeqNode = orderItem.getAttributes().getNamedItem("TRANSSEQ");
				if (transSeqNode != null) {
					String text = transSeqNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setTransSeq(text);
					else
						bean.setTransSeq("");
				}

				Node custCodeNode = orderItem.getAttributes().getNamedItem("CUSTCODE");
				if (custCodeNode != null) {
					String text = custCodeNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setCustCode(text);
					else
						bean.setCustCode("");
				}

				Node orderTypeNode = orderItem.getAttributes().getNamedItem("ORDERTYPE");
				if (orderTypeNode != null) {
					String text = orderTypeNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setOrderType(text);
					else
						bean.setOrderType("");
				}

				Node areaCodeNode = orderItem.getAttributes().getNamedItem("AREACODE");
				if (areaCodeNode != null) {
					String text = areaCodeNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setAreaCode(text);
					else
						bean.setAreaCode("");
				}

				Node tmnNumNode = orderItem.getAttributes().getNamedItem("TMNNUM");
				if (tmnNumNode != null) {
					String text = tmnNumNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setTmnNum(text);
					else
						bean.setTmnNum("");
				}

				Node orderTimeNode = orderItem.getAttributes().getNamedItem("ORDERTIME");
				if (orderTimeNode != null) {
					String text = orderTimeNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setOrderTime(text);
					else
						bean.setOrderTime("");
				}

				Node memoNode = orderItem.getAttributes().getNamedItem("MEMO");
				if (memoNode != null) {
					String text = memoNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setMemo(text);
					else
						bean.setMemo("");
				}

				Node orderStatNode = orderItem.getAttributes().getNamedItem("ORDERSTAT");
				if (orderStatNode != null) {
					String text = orderStatNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setOrderStat(text);
					else
						bean.setOrderStat("");
				}

				Node orderAmountNode = orderItem.getAttributes().getNamedItem("ORDERAMOUNT");
				if (orderAmountNode != null) {
					String text = orderAmountNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setOrderAmount(text);
					else
						bean.setOrderAmount("");
				}

				Node payStatNode = orderItem.getAttributes().getNamedItem("PAYSTAT");
				if (payStatNode != null) {
					String text = payStatNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) text))
						bean.setPayStat(text);
					else
						bean.setPayStat("");
				}

				items.add(bean);
			}
			
			// Each list is attached right after its own loop, so a failure in a later section
			// still leaves earlier lists in the bundle; for example, an exception inside the
			// PAYDETAIL loop keeps items and details but not accounts or records.
			bundle.setItems(items);
			
			NodeList busidetail = root.getElementsByTagName("BUSIDETAIL");
			// With no BUSIDETAIL elements the loop is skipped and an empty list is still attached
			// below.
			if (busidetail != null && busidetail.getLength() > 0) {
				for (int i = 0; i < busidetail.getLength(); i++) {
					AccountDetailInfo info = new AccountDetailInfo();
					orderItem = (Element) busidetail.item(i);
					// BUSIDETAIL attributes land in fields of other names: OBJECTCODE through
					// setCode, BUSITIME through setName, BUSINAME through setBalance, BUSIPRICE
					// through setStatus and BUSISTAT through setRemark.
					Node codeNode = orderItem.getAttributes().getNamedItem("OBJECTCODE");
					if (codeNode != null) {
						String text = codeNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							info.setCode(text);
						else
							info.setCode("");
					}

					Node nameNode = orderItem.getAttributes().getNamedItem("BUSITIME");
					if (nameNode != null) {
						String text = nameNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							info.setName(text);
						else
							info.setName("");
					}

					Node balanceNode = orderItem.getAttributes().getNamedItem("BUSINAME");
					if (balanceNode != null) {
						String text = balanceNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							info.setBalance(text);
						else
							info.setBalance("");
					}
					
					Node statusNode = orderItem.getAttributes().getNamedItem("BUSIPRICE");
					if (statusNode != null) {
						String text = statusNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							info.setStatus(text);
						else
							info.setStatus("");
					}
					
					Node remarkNode = orderItem.getAttributes().getNamedItem("BUSISTAT");
					if (remarkNode != null) {
						String text = remarkNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							info.setRemark(text);
						else
							info.setRemark("");
					}
					infos.add(info);
				}
			}
			
			bundle.setDetails(infos);
			
			NodeList accounts = root.getElementsByTagName("PAYDETAIL");
			if (accounts != null && accounts.getLength() > 0) {
				for (int i = 0; i < accounts.getLength(); i++) {
					ChannelInfo channel = new ChannelInfo();
					orderItem = (Element) accounts.item(i);

					// PAYDETAIL attributes are mapped as PAYTYPENAME to setOrderNo, PAYORGNAME to
					// setBankName, ACCOUNT to setCardNo, PAYAMOUNT to setAmount, CURRENCY to
					// setPhone and PATSTAT to setRemark.
					Node nameNode = orderItem.getAttributes().getNamedItem("PAYTYPENAME");
					if (nameNode != null) {
						String text = nameNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							channel.setOrderNo(text);
						else
							channel.setOrderNo("");
					}

					Node bankNode = orderItem.getAttributes().getNamedItem("PAYORGNAME");
					if (bankNode != null) {
						String text = bankNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							channel.setBankName(text);
						else
							channel.setBankName("");
					}

					Node accountNode = orderItem.getAttributes().getNamedItem("ACCOUNT");
					if (accountNode != null) {
						String text = accountNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							channel.setCardNo(text);
						else
							channel.setCardNo("");
					}

					Node amountNode = orderItem.getAttributes().getNamedItem("PAYAMOUNT");
					if (amountNode != null) {
						String text = amountNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							channel.setAmount(text);
						else
							channel.setAmount("");
					}

					Node currencyNode = orderItem.getAttributes().getNamedItem("CURRENCY");
					if (currencyNode != null) {
						String text = currencyNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							channel.setPhone(text);
						else
							channel.setPhone("");
					}

					Node statusNode = orderItem.getAttributes().getNamedItem("PATSTAT");
					if (statusNode != null) {
						String text = statusNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							channel.setRemark(text);
						else
							channel.setRemark("");
					}
					channels.add(channel);
				}
			}
			
			bundle.setAccounts(channels);
			
			NodeList items_2 = root.getElementsByTagName("BUSATTACHITEM");
			if (items_2 != null && items_2.getLength() > 0) {
				for (int i = 0; i < items_2.getLength(); i++) {
					OrderDetail bean_2 = new OrderDetail();
					orderItem = (Element) items_2.item(i);

					// BUSATTACHITEM attributes go in as ITEMCODE to setOrderNo, ITEMNAME to
					// setTransSeq, ITEMTYPE to setCustCode and ITEMVALUE to setAmount.
					Node itemNode_1 = orderItem.getAttributes().getNamedItem("ITEMCODE");
					if (itemNode_1 != null) {
						String text = itemNode_1.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							bean_2.setOrderNo(text);
						else
							bean_2.setOrderNo("");
					}

					Node itemNode = orderItem.getAttributes().getNamedItem("ITEMNAME");
					if (itemNode != null) {
						String text = itemNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							bean_2.setTransSeq(text);
						else
							bean_2.setTransSeq("");
					}

					Node itemType = orderItem.getAttributes().getNamedItem("ITEMTYPE");
					if (itemType != null) {
						String text = itemType.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							bean_2.setCustCode(text);
						else
							bean_2.setCustCode("");
					}

					Node itemValue = orderItem.getAttributes().getNamedItem("ITEMVALUE");
					if (itemValue != null) {
						String text = itemValue.getNodeValue();
						if (!StringUtils.isEmpty((Object) text))
							bean_2.setAmount(text);
						else
							bean_2.setAmount("");
					}

					orderDetails.add(bean_2);
				}
			}
			
			bundle.setRecords(orderDetails);
		} catch (Exception e) {
			// The failure is only logged; the partly filled bundle is still returned below.
			Log.e("GetDetailsFromDom Exception:", e.getMessage());
		}

		return bundle;
	}
	
	/**
	 * Parse data query result.
	 *
	 * @param xml
	 *            need parsed data.
	 * @return QueryResult queryResult object.
	 */
	public static QueryResult parseDataResult(String xml) {
		// Reads the response code and message, then turns DATAS elements into ProductInfo entries;
		// returns null if any step throws, for instance when PayPlatResponseParameter or either
		// status element is absent.
		QueryResult result = new QueryResult();
		List<ProductInfo> infos = new ArrayList<ProductInfo>();
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(xml)));
			Element root = doc.getDocumentElement();

			Element data = (Element) root.getElementsByTagName("PayPlatResponseParameter").item(0);
			Node codeNode = data.getElementsByTagName("RESPONSECODE").item(0).getFirstChild();
			if (codeNode != null) {
				String code = codeNode.getNodeValue();
				if (!StringUtils.isEmpty((Object) code))
					result.setCode(code);
				else
					result.setCode("");
			}
			Node messageNode = data.getElementsByTagName("RESPONSECONTENT").item(0).getFirstChild();
			if (messageNode != null) {
				String message = messageNode.getNodeValue();
				if (!StringUtils.isEmpty((Object) message))
					result.setMessage(message);
				else
					result.setMessage("");
			}
			NodeList datalist = root.getElementsByTagName("DATAS");

			for (int i = 0; i < datalist.getLength(); i++) {
				ProductInfo bean = new ProductInfo();
				Element orderItem = (Element) datalist.item(i);
				Node custCodeNode = orderItem.getAttributes().getNamedItem("CUSTCODE");
				// Only entries that carry a CUSTCODE are read and added
				if (null != custCodeNode) {
					String codeName = custCodeNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) codeName))
						bean.setCode(codeName);
					else
						bean.setCode("");
					// Within a kept entry, OBJCODE is stored through setName, OBJNAME through
					// setValue and STAT through setNote; absent attributes leave those fields at
					// their defaults.
					Node objCodeNode = orderItem.getAttributes().getNamedItem("OBJCODE");
					if (null != objCodeNode) {
						String objCode = objCodeNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) objCode))
							bean.setName(objCode);
						else
							bean.setName("");
					}
					Node objNameNode = orderItem.getAttributes().getNamedItem("OBJNAME");
					if (null != objNameNode) {
						String objName = objNameNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) objName))
							bean.setValue(objName);
						else
							bean.setValue("");
					}
					Node statNode = orderItem.getAttributes().getNamedItem("STAT");
					if (null != statNode) {
						String stat = statNode.getNodeValue();
						if (!StringUtils.isEmpty((Object) stat))
							bean.setNote(stat);
						else
							bean.setNote("");
					}
					infos.add(bean);
				}
			}
			// The product list is attached only when at least one DATAS entry had CUSTCODE;
			// otherwise setProducts is never called and the result keeps its default.
			if (0 < infos.size())
				result.setProducts(infos);

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}
	
	/**
	 * Parse pre order result.
	 *
	 * @param xml
	 *            need parsed data.
	 * @return QueryResult queryResult object.
	 */
	public static QueryResult parsePreOrderResult(String xml) {
		QueryResult result = new QueryResult();
		List<OrderInfo> infos = new ArrayList<OrderInfo>();
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(xml)));
			Element root = doc.getDocumentElement();

			Element data = (Element) root.getElementsByTagName("PayPlatResponseParameter").item(0);
			// The status block is required here as well: a missing RESPONSECODE or RESPONSECONTENT
			// element throws, and the method then returns null.
			Node codeNode = data.getElementsByTagName("RESPONSECODE").item(0).getFirstChild();
			if (codeNode != null) {
				String code = codeNode.getNodeValue();
				if (!StringUtils.isEmpty((Object) code))
					result.setCode(code);
				else
					result.setCode("");
			}
			Node messageNode = data.getElementsByTagName("RESPONSECONTENT").item(0).getFirstChild();
			if (messageNode != null) {
				String message = messageNode.getNodeValue();
				if (!StringUtils.isEmpty((Object) message))
					result.setMessage(message);
				else
					result.setMessage("");
			}
			// Here every DATAS element becomes an entry, with or without attributes, and the list
			// is attached even when empty, unlike the product parse above.
			NodeList datalist = root.getElementsByTagName("DATAS");

			for (int i = 0; i < datalist.getLength(); i++) {
				OrderInfo bean = new OrderInfo();
				Element orderItem = (Element) datalist.item(i);
				// Attributes are stored in fields of other names: PREORDERID through setName,
				// CUSTCODE through setCode, OBJCODE through setType, OBJNAME through setPhone,
				// AMOUNT through setAddress, REQDATE through setStatus, STAT through setRemark and
				// MEMO through setEmail.
				Node preOrderIdNode = orderItem.getAttributes().getNamedItem("PREORDERID");
				if (null != preOrderIdNode) {
					String preOrderId = preOrderIdNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) preOrderId))
						bean.setName(preOrderId);
					else
						bean.setName("");
				}
				Node custCodeNode = orderItem.getAttributes().getNamedItem("CUSTCODE");
				if (null != custCodeNode) {
					String custCode = custCodeNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) custCode))
						bean.setCode(custCode);
					else
						bean.setCode("");
				}
				Node objCodeNode = orderItem.getAttributes().getNamedItem("OBJCODE");
				if (null != objCodeNode) {
					String objCode = objCodeNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) objCode))
						bean.setType(objCode);
					else
						bean.setType("");
				}
				Node objNameNode = orderItem.getAttributes().getNamedItem("OBJNAME");
				if (null != objNameNode) {
					String objName = objNameNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) objName))
						bean.setPhone(objName);
					else
						bean.setPhone("");
				}
				Node amountNode = orderItem.getAttributes().getNamedItem("AMOUNT");
				if (null != amountNode) {
					String amount = amountNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) amount))
						bean.setAddress(amount);
					else
						bean.setAddress("");
				}
				Node reqDateNode = orderItem.getAttributes().getNamedItem("REQDATE");
				if (null != reqDateNode) {
					String reqDate = reqDateNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) reqDate))
						bean.setStatus(reqDate);
					else
						bean.setStatus("");
				}
				Node statNode = orderItem.getAttributes().getNamedItem("STAT");
				if (null != statNode) {
					String stat = statNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) stat))
						bean.setRemark(stat);
					else
						bean.setRemark("");
				}
				Node memoNode = orderItem.getAttributes().getNamedItem("MEMO");
				if (null != memoNode) {
					String memo = memoNode.getNodeValue();
					if (!StringUtils.isEmpty((Object) memo))
						bean.setEmail(memo);
					else
						bean.setEmail("");
				}
				infos.add(bean);
			}
			result.setOrders(infos);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception discards the partly built orders and the status, and the method
			// returns null.
			result = null;
		}

		return result;
	}
	
	/**
	 * Walks Response, PayPlatResponseParameter, RESULTDATESET and DATAS down to the ORDERITEM
	 * array and stores one RegistrationAgent per element at keys 0 to size minus one, in array
	 * order. ORDERITEM must be an array; getJSONArray throws on a single object, which leaves the
	 * result empty.
	 */
	public static SparseArray<RegistrationAgent> parseAgentList(String json) {
		SparseArray<RegistrationAgent> result = new SparseArray<RegistrationAgent>();
		try {
			JSONArray results = new JSONObject(json).getJSONObject("Response")
					.getJSONObject("PayPlatResponseParameter")
					.getJSONObject("RESULTDATESET").getJSONObject("DATAS")
					.getJSONArray("ORDERITEM");
			int size = results.length();
			JSONObject resultObject;
			String agentName;
			String agentCode;
			String agentType;
			for (int i = 0; i < size; i++) {
				resultObject = results.getJSONObject(i);
				// All three names are required; getString throws when one is missing, and since
				// the catch only logs, agents put before the bad element remain. For example, if
				// the fourth element lacks AGENTTYPE, the array holds keys 0 to 2.
				agentName = resultObject.getString("AGENTNAME");
				agentCode = resultObject.getString("AGENTCODE");
				agentType = resultObject.getString("AGENTTYPE");
				// Constructor arguments go in the order name, code, type.
				RegistrationAgent agent = new RegistrationAgent(agentName, agentCode, agentType);
				result.put(i, agent);
			}
		} catch (JSONException e) {
			Log.e("XmlHandler", "解析商户代理出错了！", e);
		}
		return result;
	}
	
	/**
	 * Parse the merchant info int the response.
	 *
	 * @param json
	 *            response data.
	 * @return {@link EnterpriseRegisterParameter}
	 *         returns parsed info
	 */
	public static EnterpriseRegisterParameter parseMerchantInfo(String json) {
		// The result is created outside the try and returned even after a failure, so it is never
		// null.
		EnterpriseRegisterParameter result = new EnterpriseRegisterParameter();
		try {
			JSONObject object = new JSONObject(json).getJSONObject("Response")
					.getJSONObject("PayPlatResponseParameter")
					.getJSONObject("RESULTDATESET");

			// Fields are filled in this order and the first missing key throws; fields assigned
			// before it keep their values and the rest keep their defaults. If TRADE is absent,
			// REGTYPE through AGENTCODE are set and TRADE onward are not.
			result.REGTYPE = object.getString("REGTYPE");
			result.CUSTNAME = object.getString("CUSTNAME");
			result.AREACODE = object.getString("AREACODE");
			result.ADDRESS = object.getString("ADDRESS");
			result.AGENTCODE = object.getString("AGENTCODE");
			result.TRADE = object.getString("TRADE");
			result.BUSINESSLICENCE = object.getString("BUSINESSLICENCE");
			result.LICENCEID = object.getString("LICENCEID");
			result.APPLYER = object.getString("APPLYER");
			result.CERTNO = object.getString("CERTNO");
			result.CERTNOID = object.getString("CERTNOID");
			result.EMAIL = object.getString("EMAIL");
			result.ENTERORGCODE = object.getString("ENTERORGCODE");
			result.ENTERORGCODEID = object.getString("ENTERORGCODEID");
			result.REVENBR = object.getString("REVENBR");
			result.REVENBRID = object.getString("REVENBRID");
		} catch (JSONException e) {
			Log.e("XmlHandler", "解析商户代理出错了！", e);
		}
		return result;

	}
	
	/**
	 * Returns the text of the last ISOPEN element, or null when the input is empty, no ISOPEN text
	 * exists, or parsing fails; the value is passed back as a raw string and is not interpreted
	 * here.
	 */
	public static String parseIsOpen(String xml) {
		if (TextUtils.isEmpty(xml))
			return null;
		XmlPullParserFactory factory = null;
		String isOpen = null;
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			String currentTag = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					currentTag = parser.getName();
					break;
				case XmlPullParser.END_TAG:
					currentTag = null;
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					if ("ISOPEN".equals(currentTag))
						isOpen = text;
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlHandler", "XmlPullParserException", e);
			isOpen = null;
		} catch (IOException e) {
			Log.e("XmlHandler", "IOException", e);
			isOpen = null;
		}
		return isOpen;
	}
}
