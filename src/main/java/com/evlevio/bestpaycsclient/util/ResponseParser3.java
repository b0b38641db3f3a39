/*
 * Parses the payment platform's JSON responses, each of which nests its payload under Response and
 * then PayPlatResponseParameter, with result data under RESULTDATESET. Every method walks that
 * fixed path with org.json getters, which throw on any missing key. The methods differ in how they
 * report such a failure: a fixed code pair, a null object, or a possibly empty list.
 */
package com.evlevio.bestpaycsclient.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.entity.AccountBankInfo;
import com.evlevio.bestpaycsclient.entity.StringPair;
import com.evlevio.bestpaycsclient.entity.response.QRCodePaymentOrder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析工具类
 *
 */
public final class ResponseParser3 {
	
	/**
	 * 返回码及返回内容
	 * @param jsonData
	 * @return
	 */
	public static SparseArray<Object> parseResponseCodes(String jsonData){
		// Key 0 holds the response code and key 1 its message, so callers always get both keys,
		// whether parsing succeeded or not.
		SparseArray<Object> result = new SparseArray<Object>();
		try {
			JSONObject data = new JSONObject(jsonData).getJSONObject("Response").getJSONObject("PayPlatResponseParameter");
			String responseCode = data.getString("RESPONSECODE");
			String responseContent = data.getString("RESPONSECONTENT");
			result.put(0, responseCode);
			result.put(1, responseContent);
		} catch (JSONException e) {
			e.printStackTrace();
			// On malformed JSON or a missing field, a fixed local code and error text replace the
			// server's values.
			result.put(0, "091101");
			result.put(1, "数据返回错误");
		}
		return result;
	}
	
	/**
	 * 返回银行结算账户相关信息
	 * @param jsonData
	 * @return
	 */
	public static AccountBankInfo parseBankAccount(String jsonData){
		// Returns null for empty input or when any of the five fields is missing, because a
		// missing field throws before the setters finish.
		AccountBankInfo bankInfo = null;
		if(!(TextUtils.isEmpty(jsonData))){
			bankInfo = new AccountBankInfo();
			try{
				JSONObject result = new JSONObject(jsonData)
											.getJSONObject("Response")
											.getJSONObject("PayPlatResponseParameter")
											.getJSONObject("RESULTDATESET");
				String acctCode = result.getString("ACCTCODE");
				String bankName = result.getString("BANKNAME");
				String acctName = result.getString("ACCTNAME");
				String priFlag = result.getString("PRIVATEFLAG");
				String bankCode = result.getString("BANKCODE");
				bankInfo.setAcctCode(acctCode);
				bankInfo.setBankName(bankName);
				bankInfo.setAcctName(acctName);
				bankInfo.setPriFlag(priFlag);
				bankInfo.setBankCode(bankCode);
				//test
				bankInfo.toString();
				
			}catch(JSONException e){
				e.printStackTrace();
				bankInfo = null;
			}
		}
		return bankInfo;
	}
	
	/**
	 * 查询绑定状态
	 * @param jsonData
	 * @return
	 */
	public static String parseBindState(String jsonData){
		// Null for empty input or a missing field; otherwise BINDSTATE exactly as the server sent
		// it.
		String bindState = null;
		if(!(TextUtils.isEmpty(jsonData))){
			try{
				bindState = new JSONObject(jsonData)
									.getJSONObject("Response")
									.getJSONObject("PayPlatResponseParameter")
									.getJSONObject("RESULTDATESET")
									.getString("BINDSTATE");
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		
		return bindState;
	}
	
	/**
	 * 二维码订单
	 * @param jsonData
	 * @return
	 */
	public static QRCodePaymentOrder parseOrder(String jsonData){
		QRCodePaymentOrder order = null;
		if(!(TextUtils.isEmpty(jsonData))){
			try{
				// Only the first ORDERITEM entry is read, and an empty array throws and gives null
				// just like a missing field.
				JSONObject dfBatchNo = new JSONObject(jsonData)
											.getJSONObject("Response")
											.getJSONObject("PayPlatResponseParameter")
											.getJSONObject("RESULTDATESET")
											.getJSONObject("DATAS")
											.getJSONArray("ORDERITEM")
											.getJSONObject(0);
				String custCode = dfBatchNo.getString("CUSTCODE");
				String transSeq = dfBatchNo.getString("TRANSSEQ");
				String orderSeq = dfBatchNo.getString("ORDERSEQ");
				String orderStat = dfBatchNo.getString("ORDERSTAT");
				String tradTime = dfBatchNo.getString("TRADTIME");
				String payStat = dfBatchNo.getString("PAYSTAT");
				String busiStat = dfBatchNo.getString("BUSISTAT");
				String orderAmount = dfBatchNo.getString("ORDERAMOUNT");
				String phone = dfBatchNo.getString("PHONE");
				String quitState = dfBatchNo.getString("QUITSTATE");
				// All ten fields are read before the order is created, so a failure never returns
				// a partly filled order.
				order = new QRCodePaymentOrder();
				order.setCustCode(custCode);
				order.setTransSeq(transSeq);
				order.setOrderSeq(orderSeq);
				order.setOrderStat(orderStat);
				order.setTradTime(tradTime);
				order.setPayStat(payStat);
				order.setBusiStat(busiStat);
				order.setOrderAmount(orderAmount);
				order.setPhone(phone);
				order.setQuitState(quitState);
				
				//test 
				order.toString();
				
			}catch(JSONException e){
				e.printStackTrace();
				order = null;
			}
		}
		
		return order;
	}
	
	/**
	 * 银行编号和名称
	 * @param jsonData
	 * @return
	 */
	public static ArrayList<StringPair> parseBankList(String jsonData){
		// Entries parsed before a failing one stay in the list, so a bad entry midway gives a
		// partial list, and a failure at the top gives an empty one.
		ArrayList<StringPair> bankList = new ArrayList<StringPair>();
		try{
			JSONObject data = new JSONObject(jsonData)
									.getJSONObject("Response")
									.getJSONObject("PayPlatResponseParameter")
									.getJSONObject("RESULTDATESET")
									.getJSONObject("DATAS");
			JSONArray banks = data.getJSONArray("BANKINFO");
			for(int i=0;i<banks.length();i++){
				StringPair stringPair = new StringPair();
				JSONObject bankObj = banks.getJSONObject(i);
				String bankno = bankObj.getString("BANKCODE");
				String bankname = bankObj.getString("BANKNAME");
				// first holds the bank code and second the bank name.
				stringPair.first = bankno;
				stringPair.second = bankname;
				bankList.add(stringPair);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return bankList;
	}
}
