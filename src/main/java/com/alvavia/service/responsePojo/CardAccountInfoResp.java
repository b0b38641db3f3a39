/*
 * Reply message holding a list of Account entries and a string-to-string map, on top of
 * ParentResp.
 */
package com.alvavia.service.responsePojo;

import common.entity.Account;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 
 * Title: CardAccountInfoResp
 * Description: 响应消息
 */
public class CardAccountInfoResp extends ParentResp {

	/**
	 * Starts as an empty list, so getAccountItems returns a list rather than null until
	 * setAccountItems or the two-argument constructor replaces it with the caller's own reference,
	 * which may be null.
	 */
	List<Account> accountItems = new ArrayList<Account>();
	/**
	 * A Hashtable rejects null keys and values, so every entry put here needs both.
	 */
	Hashtable<String, String> dataMap = new Hashtable<String, String>();
	public CardAccountInfoResp() {
	}
	
	public CardAccountInfoResp(List<Account> accountItems,
			Hashtable<String, String> dataMap) {
		super();
		this.accountItems = accountItems;
		this.dataMap = dataMap;
	}
	public List<Account> getAccountItems() {
		return accountItems;
	}
	public Hashtable<String, String> getDataMap() {
		return dataMap;
	}
	public void setAccountItems(List<Account> accountItems) {
		this.accountItems = accountItems;
	}
	public void setDataMap(Hashtable<String, String> dataMap) {
		this.dataMap = dataMap;
	}
	
}
