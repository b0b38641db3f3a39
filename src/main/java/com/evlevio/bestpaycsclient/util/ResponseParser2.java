/*
 * Turns XML response strings into client objects with an XmlPullParser. Each method builds its own
 * namespace-aware parser over a StringReader and walks events until END_DOCUMENT. Methods that
 * read element text match it against the most recent start tag name, held in a local variable.
 * Order items and account items come from attributes of ORDERITEM and ACCOUNTITEM start tags. The
 * methods share no state and can be called in any order. On XmlPullParserException or IOException
 * they log, then return null, an error pair, an empty string or the items read so far, depending
 * on the method.
 */
package com.evlevio.bestpaycsclient.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.constants.PayConfig;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.response.AccountInfo;
import com.evlevio.bestpaycsclient.entity.response.AccountItem;
import com.evlevio.bestpaycsclient.entity.response.TransactionOrderItem;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ResponseParser2 {
	
	/**
	 * 用于读取手机用户信息的XML信息
	 * @param staffCode 代理人用户编号
	 * @param xmlResponse 服务器返回的XML信息
	 * @return	返回用户信息，解析失败时为null
	 */
	public static UserInfo parseUserInfo(String staffCode,String xmlResponse) {
		// Both arguments must be non-empty; null or "" throws IllegalArgumentException before any
		// parsing.
		if (TextUtils.isEmpty(staffCode))
			throw new IllegalArgumentException(
					"The arg0 can not be null!");
		if (TextUtils.isEmpty(xmlResponse))
			throw new IllegalArgumentException(
					"The arg1 can not be null!");
		UserInfo userInfo = new UserInfo();
		// The staff code comes from the caller, not the XML, so it is set even if the response
		// carries no matching tags.
		userInfo.setStaffCode(staffCode);
		XmlPullParserFactory pullParserFactory;
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            // With namespace awareness on, getName returns the local name, so a prefixed element
            // such as p:TOKENCODE still matches by its local part.
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            //构造解析字符串
            parser.setInput(new StringReader ( xmlResponse));
			// Events are read one at a time until END_DOCUMENT; START_DOCUMENT and any other event
			// types are skipped.
			int event = parser.getEventType();
			String s_text = "";
			String s_tagName = "";
			// Text is matched against the most recent start tag, and s_tagName is cleared on
			// end tags, so whitespace text after a closing tag is not matched against the previous
			// element. A later match for the same tag overwrites the earlier value.
			while (event != XmlPullParser.END_DOCUMENT) {
				// Each recognised tag sets one UserInfo field from its text. An unknown tag is
				// ignored, and a tag that never appears leaves its field as the new UserInfo set
				// it.
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					s_tagName = parser.getName();
					break;
				case XmlPullParser.END_TAG:
					s_tagName = "";
					break;
				case XmlPullParser.TEXT:
					s_text = parser.getText();
					//获取文本
					if ("TOKENCODE".equals(s_tagName))
						userInfo.setTokenCode(s_text);
					if ("CUSTCODE".equals(s_tagName))
						userInfo.setCustCode(s_text);
					if ("PRTNCODE".equals(s_tagName))
						userInfo.setPrtnCode(s_text);
					if ("PRIVURL".equals(s_tagName))
						userInfo.setPrivUri(s_text);
					if ("ACCTSTAT".equals(s_tagName))
						userInfo.setAcctStat(s_text);
					if ("REGTYPE".equals(s_tagName))
						userInfo.setRegType(s_text);
					// PRODUCTS also sets the product type, which PayConfig.classifyCodes derives
					// from the same text.
					if ("PRODUCTS".equals(s_tagName)) {
                        userInfo.setProducts(s_text);
                        //产品分类
                        userInfo.setProductType(PayConfig.classifyCodes(s_text));
                    }
					if ("BANKMODE".equals(s_tagName))
						userInfo.setBankMode(s_text);
					if ("REGCHANAL".equals(s_tagName))
						userInfo.setRegChanal(s_text);
					if ("BINDCARD".equals(s_tagName))
						userInfo.setBindCard(s_text);
					if ("APROSTAT".equals(s_tagName))
						userInfo.setAproStat(s_text);
					if ("APRODESC".equals(s_tagName))
						userInfo.setAproDesc(s_text);
					if ("PRTNTYPE".equals(s_tagName))
						userInfo.setPrinType(s_text);
					break;
				default:
					break;
				}
				// 通知Parser进行下一步解析，如果在XML中还有节点则返回的int值不为1
				event = parser.next();
			}
			
			userInfo.toString();
            return userInfo;
        } catch (XmlPullParserException e) {
            // A malformed document or read failure is logged as a warning and the method returns
            // null, discarding fields already filled.
            Logger.logWarning("XmlPullParserException",e);
            userInfo = null;
        } catch (IOException e) {
            Logger.logWarning("IOException",e);
            userInfo = null;
        }
        // This line is reached only from the catch blocks, so the value returned here is always
        // null.
        return userInfo;
	}
	
	/**
     * 解析代理商信息的XML
     * @return 代理商信息，输入为空或解析失败时为null
     */
    public static AccountInfo parseAgentInfo(String xmlResponse) {
    	// Unlike parseUserInfo, empty input returns null instead of throwing.
    	if(TextUtils.isEmpty(xmlResponse))
    	{
    		return null;
    	}
        AccountInfo agentInfo = null;
        
        XmlPullParserFactory pullParserFactory;
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            //构造解析字符串
            parser.setInput(new StringReader ( xmlResponse));
          
            // Fields accumulate on this object as events arrive; any exception in the loop
            // replaces it with null.
            agentInfo = new AccountInfo();
          
			int event = parser.getEventType();
			String s_text = "";
			String s_tagName = "";
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					s_tagName = parser.getName();
					// Each ACCOUNTITEM start tag yields an AccountItem built from its attributes
					// and passed to setAccountItem in document order; getAttributeValue returns
					// null for any absent attribute.
					if("ACCOUNTITEM".equals(s_tagName)){
						AccountItem accountItem = new AccountItem();
						String v_att;
						v_att = parser.getAttributeValue(null,"ACCTTYPE");
                        accountItem.setAcctType(v_att);
						v_att = parser.getAttributeValue(null, "ACCTSTAT");
                        accountItem.setAcctStat(v_att);
						v_att = parser.getAttributeValue(null, "BALANCE");
                        accountItem.setBalance(v_att);
						v_att = parser.getAttributeValue(null, "ACTIVEBALANCE");
                        accountItem.setActiveBalance(v_att);
						v_att = parser.getAttributeValue(null, "FROZENBALANCE");
                        accountItem.setFrozenBalance(v_att);
                        agentInfo.setAccountItem(accountItem);
					}
					break;
				case XmlPullParser.END_TAG:
					s_tagName = "";
					break;
				// The same rule applies here: text is assigned by the last start tag, which is
				// reset on end tags.
				case XmlPullParser.TEXT:
					s_text = parser.getText();
					//获取文本
					if ("AGENTCODE".equals(s_tagName))
					    agentInfo.setAgentCode(s_text);
					if ("AGENTNAME".equals(s_tagName))
					    agentInfo.setAgentName(s_text);
					if ("ADDR".equals(s_tagName))
					    agentInfo.setAddr(s_text);
					if ("RANGE".equals(s_tagName))
					    agentInfo.setRange(s_text);
					if ("ORGCODE".equals(s_tagName))
					    agentInfo.setOrgCode(s_text);
					if ("BUSSINESSLIC".equals(s_tagName))
					    agentInfo.setBussinessLic(s_text);
					if ("LEGALREPRESENTATIVE".equals(s_tagName))
					    agentInfo.setLegalRepresentative(s_text);
					if ("CONTACTER".equals(s_tagName))
					    agentInfo.setContacter(s_text);
					if ("CONTACTPHONE".equals(s_tagName))
					    agentInfo.setContactPhone(s_text);
					if ("CONTACTADDR".equals(s_tagName))
					    agentInfo.setContactAddr(s_text);
					if ("EMAIL".equals(s_tagName))
					    agentInfo.setEmail(s_text);
					if ("REGCERT".equals(s_tagName))
					    agentInfo.setRegCert(s_text);
					if ("FINANCIALCONTACTER".equals(s_tagName))
					    agentInfo.setFinancialContacter(s_text);
					if ("FINANCIALPHONE".equals(s_tagName))
					    agentInfo.setFinancialPhone(s_text);
					if ("FINANCIALEMAIL".equals(s_tagName))
					    agentInfo.setFinancialEmail(s_text);
					if ("TIME".equals(s_tagName))
					    agentInfo.setTime(s_text);
					if ("REGDATE".equals(s_tagName))
                        agentInfo.setRegDate(s_text);
					
					break;
				default:
					break;
				}
				// 通知Parser进行下一步解析，如果在XML中还有节点则返回的int值不为1
				event = parser.next();
			}
			
            agentInfo.toString();
          
        } catch (XmlPullParserException e) {
            // Failures are logged as errors here and the method returns null.
            Logger.logError("XmlPullParserException",e);
            agentInfo = null;
        } catch (IOException e) {
            Logger.logError("IOException",e);
            agentInfo = null;
        }
        // Returns the filled AccountInfo after a full parse, or null after a failure.
        return agentInfo;
    }
    /**
     * 解析BestPay服务器下载的XML，结果在SparseArray<Object>内，key=0为表示返回结果编码，key=1为返回结果的具体描述
     * @return SparseArray<Object> ,若key=0 为服务端具体的返回码，若key=1为该返回码的具体描述，解析失败时为"数据返回错误"
     */
    public static SparseArray<Object> parseResponse(String xmlResponse) {
        // Key 0 receives the RESPONSECODE text and key 1 the RESPONSECONTENT text; an input with
        // neither tag returns an empty array.
        SparseArray<Object> result = new SparseArray<Object>();

        XmlPullParserFactory pullParserFactory;
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            //构造解析字符串
            parser.setInput(new StringReader ( xmlResponse));
            int event = parser.getEventType();
            String s_text = null;
            String s_tagName = null;

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // 得到文件中的标签名
                        s_tagName = parser.getName();
                        break;
                    case XmlPullParser.END_TAG:
                        // The tag name is cleared on end tags, so whitespace after the
                        // RESPONSECODE closing tag is not stored as the code.
                        s_tagName = null;
                        break;
                    case XmlPullParser.TEXT:
                        // 得到解析器读入的文本
                        s_text = parser.getText();
                        //返回编码
                        if ("RESPONSECODE".equals(s_tagName))
                            result.put(0, s_text);
                        //返回的具体内容
                        if ("RESPONSECONTENT".equals(s_tagName)) {
                            // Returning as soon as RESPONSECONTENT is read skips the rest of the
                            // document. A RESPONSECODE that comes after it is never seen:
                            // "<RESPONSECONTENT>x</RESPONSECONTENT><RESPONSECODE>1</RESPONSECODE>"
                            // yields only key 1.
                            result.put(1, s_text); //当找到关键字时，提前退出。
                            return result;
                        }
                        break;
                    default:
                        break;
                }
                if (result.size() > 2) {
                    break;
                }
                event = parser.next(); // 将解析器往下移
            }

        } catch (XmlPullParserException e) {
            // On a parse or read failure both keys are overwritten with the fixed code and
            // message, replacing any code already read.
            result.put(0, "091101");
            result.put(1, "数据返回错误");
            Logger.logError("XmlPullParserException",e);
        } catch (IOException e) {
            result.put(0, "091101");
            result.put(1, "数据返回错误");
            Logger.logError("IOException",e);
        }
        return result;
    }
    /**
     * 解析XML，取出指定标签的文本
     * @param xmlResponse XML
     * @param  tag tag
     * @return 返回获取的字符串，未找到或解析失败时为空字符串
     */
    public static String getResponseField(String xmlResponse,String tag) {
    	// Both arguments must be non-empty, otherwise IllegalArgumentException is thrown.
    	if(TextUtils.isEmpty(xmlResponse))
    		throw new IllegalArgumentException(
					"The arg0 can not be null!");
		if(TextUtils.isEmpty(tag))
			throw new IllegalArgumentException(
					"The arg1 can not be null!");
    	String result = "";
    	XmlPullParserFactory pullParserFactory;
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            //构造解析字符串
            parser.setInput(new StringReader ( xmlResponse));
            int event = parser.getEventType();
            String s_text = null;
            String s_tagName = null;

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // 得到文件中的标签名
                        s_tagName = parser.getName();
                        break;
                    case XmlPullParser.END_TAG:
                        s_tagName = null; //清空上一个的result的name
                        break;
                    case XmlPullParser.TEXT:
                        // 得到解析器读入的文本
                        s_text = parser.getText();

                        // The first text event under the named tag wins. For an element that holds
                        // child elements, this is the whitespace before its first child, since
                        // next() reports such whitespace as TEXT. An empty element such as <TAG/>
                        // produces no text, so the search goes on to a later element of the same
                        // name.
                        if (tag.equals(s_tagName)){
                        	result = s_text;
                        	return result;	//找到目标标签就退出
                        }
                        break;
                    default:
                        break;
                }
               
                event = parser.next(); // 将解析器往下移
            }

        } catch (XmlPullParserException e) {
            // A failure yields the empty string, the same value returned when the tag is not
            // found, so callers get one result for both cases.
            result = "";
            Logger.logError("XmlPullParserException",e);
        } catch (IOException e) {
            result = "";
            Logger.logError("IOException",e);
        }
        return result;
    }
	
	/**
	 * 解析订单条目
	 * @param xmlResponse XML字符串
	 * @return 返回订单条目列表
	 */
	public static ArrayList<TransactionOrderItem> parseOrderItems(String xmlResponse) {
		// The list gets one item per ORDERITEM start tag; element text is read but not stored in
		// any item.
		ArrayList<TransactionOrderItem> arrOrderItem = new ArrayList<TransactionOrderItem>();
		String tmnNum,orderSeq,orderStat, busiName,busiCode,payStat,orderAmount,memo,orderTime,areaName,orderTypeName,orderTypeCode,custName,custCode,transSeq;
		XmlPullParserFactory pullParserFactory;
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            //构造解析字符串
            parser.setInput(new StringReader ( xmlResponse));
			// Here only start tags are acted on, so the tag name is not cleared on end tags.
			int event = parser.getEventType();
			String s_text = "";
			String s_tagName = "";
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					s_tagName = parser.getName();
					// All fifteen values come from attributes of the ORDERITEM tag; any missing
					// attribute leaves the matching item field null.
					if ("ORDERITEM".equals(s_tagName))
					{
						//获取属性 
						tmnNum = parser.getAttributeValue(null, "TMNNUM");
						orderSeq = parser.getAttributeValue(null, "ORDERSEQ");
						orderStat = parser.getAttributeValue(null, "ORDERSTAT");
						busiName = parser.getAttributeValue(null, "BUSINAME");
						busiCode = parser.getAttributeValue(null, "BUSICODE");
						payStat = parser.getAttributeValue(null, "PAYSTAT");
						orderAmount = parser.getAttributeValue(null, "ORDERAMOUNT");
						memo = parser.getAttributeValue(null, "MEMO");
						orderTime = parser.getAttributeValue(null, "ORDERTIME");
						areaName = parser.getAttributeValue(null, "AREANAME");
						orderTypeName = parser.getAttributeValue(null, "ORDERTYPENAME");
						orderTypeCode = parser.getAttributeValue(null, "ORDERTYPECODE");
						custName = parser.getAttributeValue(null, "CUSTNAME");
						custCode = parser.getAttributeValue(null, "CUSTCODE");
						transSeq = parser.getAttributeValue(null, "TRANSSEQ");
						// A new item is created for each tag, and items are appended in document
						// order.
						TransactionOrderItem orderItem = new TransactionOrderItem();
						orderItem.tmnNum = tmnNum; 
						orderItem.orderSeq = orderSeq;
						orderItem.orderStat = orderStat;
						orderItem.busiName = busiName;
						orderItem.busiCode = busiCode;
						orderItem.payStat = payStat;
						orderItem.orderAmount = orderAmount;
						orderItem.memo = memo;
						orderItem.orderTime = orderTime;
						orderItem.areaName = areaName;
						orderItem.orderTypeName = orderTypeName;
						orderItem.orderTypeCode = orderTypeCode;
						orderItem.custName = custName;
						orderItem.custCode = custCode;
						orderItem.transSeq = transSeq;
                        arrOrderItem.add(orderItem);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					s_text = parser.getText();
					break;
				default:
					break;
				}
				event = parser.next(); //移动到一下节点
			}
        }
        catch(XmlPullParserException e) {
        	// Errors are only logged, so the method returns the items parsed before the failure,
        	// or an empty list.
        	Logger.logError("getResponseStatus_Xml",e);
        } catch(IOException e) {
        	Logger.logError("getResponseStatus_Xml",e);
        }
        String listTrace = "OrderItemList--->\n:" + arrOrderItem.toString(); // 解析跟踪文本，未输出
        
        // The returned list is never null; an input with no ORDERITEM tags gives an empty list.
        return arrOrderItem;
	}
}
