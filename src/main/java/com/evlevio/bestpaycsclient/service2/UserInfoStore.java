/*
 * Persists and reads UserInfo rows in the user_entry table through BestPayDatabaseHelper, with the
 * staff code as the lookup key. Each method opens the database and closes it before returning, so
 * no connection is held between calls. Saving only updates existing rows; loading maps the first
 * matching row back into a UserInfo, column by column.
 */
package com.evlevio.bestpaycsclient.service2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evlevio.bestpaycsclient.d.BestPayDatabaseHelper;
import com.evlevio.bestpaycsclient.entity.UserInfo;

/**
 * <p>包含人信息DAO操作相关服务API.</p>
 * 本类定义了用户信息数据保存到数据库、从数据库中取得、以及更新操作，
 * 需要一个上下文参数，用于操作用户数据库的DAO
 */
public final class UserInfoStore {
	
	public BestPayDatabaseHelper dbHelper;
	/**
	 * Instantiates a new user info store.
	 *
	 * @param context the context
	 */
	public UserInfoStore(Context context) {
		// One helper is created per store and is reused by every call on that store.
		dbHelper = new BestPayDatabaseHelper(context);
	}
	
	/**
	 * 保存用户信息.
	 * 本方法通过ContentValues方式，将user_entry对象各属性与数据库字段进行映射，执行入库操作
	 * @param user
	 * @return the int
	 */
	public final int saveUserInfo(UserInfo user) {
		// A null user returns -1 without touching the database. Otherwise the method returns the
		// number of rows updated, which is 0 when no row has that staff code, because it never
		// inserts.
		if (user == null)
			return -1;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("staff_code", user.getStaffCode());
		values.put("token_code", user.getTokenCode());
		values.put("cust_code", user.getCustCode());
		values.put("prtn_code", user.getPrtnCode());
		values.put("priv_uri", user.getPrivUri());
		values.put("acct_stat", user.getAcctStat());
		values.put("reg_type", user.getRegType());
		values.put("products", user.getProducts());
		values.put("product_type", user.getProductType());
		values.put("bank_mode", user.getBankMode());
		values.put("reg_chanal", user.getRegChanal());
		values.put("bind_card", user.getBindCard());
		values.put("apro_stat", user.getAproStat());
		values.put("apro_desc", user.getAproDesc());
		values.put("prin_type", user.getPrinType());
		// The match uses LIKE, so any "%" or "_" in the staff code acts as a wildcard and one call
		// can update several rows.
		int id = db.update("user_entry", values,
				"staff_code LIKE ?", new String[] { user.getStaffCode() });
		db.close();
		return id;
	}
	
	/**
	 * 通过用户工号获取用户数据.
	 * @param staff_code the staff_code
	 * @return the user_entry
	 */
	public final UserInfo loadUserInfo(String staff_code) {
		UserInfo user_entry = null;
		// A null or empty code returns null before the database is opened.
		if(TextUtils.isEmpty(staff_code)) {
			return null;
		}
		SQLiteDatabase bpDB = dbHelper.getReadableDatabase();
		String[] columns = new String[]{
				"_id",
				"staff_code",
				"token_code",
				"cust_code",
				"prtn_code",
				"priv_uri",
				"acct_stat",
				"reg_type",
				"products",
				"product_type",
				"bank_mode",
				"reg_chanal",
				"bind_card",
				"apro_stat",
				"apro_desc",
				"prin_type"};
		String[] selectionArgs = new String[]{
				staff_code
		};
		Cursor cursor = null;
		try {
			cursor = bpDB.query(
					"user_entry",
					columns,
					"staff_code=?",
					selectionArgs, 
					null,
					null,
					null);
			
			// Only the first matching row is read. With no match, user_entry stays null.
			if(cursor != null && cursor.moveToFirst()) {
				user_entry = new UserInfo();
				String STAFF_CODE = cursor.getString(cursor.getColumnIndexOrThrow("staff_code"));
				String TOKEN_CODE = cursor.getString(cursor.getColumnIndexOrThrow("token_code"));
				String CUST_CODE = cursor.getString(cursor.getColumnIndexOrThrow("cust_code"));
				String PRTN_CODE = cursor.getString(cursor.getColumnIndexOrThrow("prtn_code"));
				String PRIV_URI = cursor.getString(cursor.getColumnIndexOrThrow("priv_uri"));
				String ACCT_STAT = cursor.getString(cursor.getColumnIndexOrThrow("acct_stat"));
				String REG_TYPE = cursor.getString(cursor.getColumnIndexOrThrow("reg_type"));
				String PRODUCTS = cursor.getString(cursor.getColumnIndexOrThrow("products"));
				// product_type is read as an int, matching the int setter.
				int PRODUCT_TYPE = cursor.getInt(cursor.getColumnIndex("product_type"));
				String BANK_MODE = cursor.getString(cursor.getColumnIndexOrThrow("bank_mode"));
				String REG_CHANAL = cursor.getString(cursor.getColumnIndexOrThrow("reg_chanal"));
				String BIND_CARD = cursor.getString(cursor.getColumnIndexOrThrow("bind_card"));
				String APRO_STAT = cursor.getString(cursor.getColumnIndexOrThrow("apro_stat"));
				String APRO_DESC = cursor.getString(cursor.getColumnIndexOrThrow("apro_desc"));
				String PRIN_TYPE = cursor.getString(cursor.getColumnIndexOrThrow("prin_type"));
				user_entry.setStaffCode(STAFF_CODE);
				user_entry.setTokenCode(TOKEN_CODE);
				user_entry.setCustCode(CUST_CODE);
				user_entry.setPrtnCode(PRTN_CODE);
				user_entry.setPrivUri(PRIV_URI);
				user_entry.setAcctStat(ACCT_STAT);
				user_entry.setRegType(REG_TYPE);
				user_entry.setProducts(PRODUCTS);
				user_entry.setProductType(PRODUCT_TYPE);
				user_entry.setBankMode(BANK_MODE);
				user_entry.setRegChanal(REG_CHANAL);
				user_entry.setBindCard(BIND_CARD);
				user_entry.setAproStat(APRO_STAT);
				user_entry.setAproDesc(APRO_DESC);
				user_entry.setPrinType(PRIN_TYPE);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			// The cursor and the database are closed on every path, including after an exception.
			if (cursor != null)
				cursor.close();
			bpDB.close();
		}
		return user_entry;
	}
}
