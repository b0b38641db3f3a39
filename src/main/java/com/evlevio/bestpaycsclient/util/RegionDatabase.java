/*
 * Reads the province, city and county tables of a local SQLite file into entity lists and name
 * arrays. getDatabase opens the file lazily and caches it in the public database field, and each
 * query method uses that field only after getDatabase returns non-null. close releases the
 * database and clears the field, so the next query reopens it. Province codes feed the city
 * queries and city codes feed the county query. The static helpers turn loaded lists into name
 * arrays or pick a province from a list.
 */
package com.evlevio.bestpaycsclient.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

/**
 * 区域管理类，主要用于对地域信息数据操作
 * 地域信息包括省份、地级市、县区三级。
 */
public final class RegionDatabase {
	
	private Context context;

	/**
	 * 区域信息数据库
	 */
	public SQLiteDatabase database;
	
	/**
	 * 构造函数
	 * @param context 上下文对象
	 */
	public RegionDatabase(Context context) {
		this.context = context;
	}
	
	/**
	 * 打开区域信息数据库文件
	 * @return SQLiteDatabase database
	 */
	public final SQLiteDatabase getDatabase() {
		// The database is opened once and reused until close. openOrCreateDatabase creates an
		// empty file in the app's database directory when none exists, so the tables must already
		// be in the file for the queries to return rows.
		if(database == null){
			//1--通过context获取File
			File file = context.getDatabasePath("resdatabase.sqlite");
			//2--打开数据库
			database = SQLiteDatabase.openOrCreateDatabase(file, null);
		}
		return database;
	}
	
	/**
	 * 取得省份
	 * @return ArrayList<Province>
	 */
	public final ArrayList<Province> listProvinces()
	{
		ArrayList<Province> listProvinces = new ArrayList<Province>();
		if(getDatabase() != null)
		{
			// Every column is read by name, so column order in the table does not matter; the loop
			// runs only if the cursor has a first row, which leaves the list empty for an empty
			// table.
			Cursor cur_Province = database.rawQuery("SELECT * FROM Province", null);
			if(cur_Province != null){
				if(cur_Province.moveToFirst()){
					do 
					{
						//id integer primary key autoincrement,index integer,province_code char,province_name char
						Integer v_id = cur_Province.getInt(cur_Province.getColumnIndex("id"));
						Integer v_idx = cur_Province.getInt(cur_Province.getColumnIndex("index"));
						String v_pcode = cur_Province.getString(cur_Province.getColumnIndex("province_code"));
						String v_pname = cur_Province.getString(cur_Province.getColumnIndex("province_name"));
						listProvinces.add(new Province(v_id, v_idx, v_pcode, v_pname));
					}while(cur_Province.moveToNext());
				}
			}
			// The cursor is closed once all rows are copied, whether or not any were found.
			if(cur_Province != null)
			    cur_Province.close();
		}
		return listProvinces;
	}
	
	/**
	 * 通过provinceCode查询城市
	 * @param provinceCode 省份编号
	 */
	public final ArrayList<City> listCities(String provinceCode){
		ArrayList<City> listCities = new ArrayList<City>();
		if(getDatabase() != null){
			// String.valueOf turns a null code into the text "null", so a null argument matches
			// only a row whose province_code is that text.
			Cursor cur_CityList = database.rawQuery("SELECT * FROM City WHERE province_code = ?",
					new String[]{String.valueOf(provinceCode)});
			if(cur_CityList != null){
				if(cur_CityList.moveToFirst()){
					do{
						Integer v_id = cur_CityList.getInt(cur_CityList.getColumnIndex("id"));
						String v_pcode = cur_CityList.getString(cur_CityList.getColumnIndex("province_code"));
						String v_pname = cur_CityList.getString(cur_CityList.getColumnIndex("province_name"));
						Integer v_idx =  cur_CityList.getInt(cur_CityList.getColumnIndex("index"));
						String v_citycode = cur_CityList.getString(cur_CityList.getColumnIndex("city_code"));
						String v_cityname = cur_CityList.getString(cur_CityList.getColumnIndex("city_name"));
						City city = new City(v_id, v_idx, v_pcode, v_pname, v_citycode, v_cityname);
						listCities.add(city);
					}while(cur_CityList.moveToNext());
				}
			}
			if(cur_CityList != null)
		        cur_CityList.close();	
		}
		return listCities;
	}
	
	/**
	 * 查找省份列表中对应编号的省份
	 * @param code 省份编号
	 * @param list 省份列表
	 * @return Province
	 */
	public static Province findProvince(String code, ArrayList<Province> list) {
		Province result = null;
		for (int i = 0; i < list.size(); i++){
			Province temp = list.get(i);
			// A linear scan returns the first province with an equal code, or null when none
			// matches or the list is empty.
			if (temp.provinceCode.equals(code)) {
				result = temp;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 取得省份名称列表
	 * @param list
	 * @return testCities
	 */
	public static String[] getProvinceNames(ArrayList<Province> list) {
		// Names keep the list's order, so index i in the array is the province at index i in the
		// list; an empty list gives an empty array.
		String[] testCities = new String[list.size()];

		for(int i = 0; i < testCities.length; i++){
			testCities[i] = list.get(i).provinceName;
		}
		return testCities;
	}
	
	/**
	 * 查找城市
	 * @return City
	 */
	public final City findCity(String cityCode){
		City city = null;
		if(getDatabase() != null){
			Cursor cursor = database.rawQuery(
								"SELECT * FROM City WHERE city_code = ?", new String[]{String.valueOf(cityCode)});
			// Only the first matching row is used; with no match the method returns null.
			if (cursor != null && cursor.moveToFirst()) {
				Integer v_id = cursor.getInt(cursor.getColumnIndex("id"));
				String v_pcode = cursor.getString(cursor.getColumnIndex("province_code"));
				String v_pname = cursor.getString(cursor.getColumnIndex("province_name"));
				Integer v_idx =  cursor.getInt(cursor.getColumnIndex("index"));
				String v_citycode = cursor.getString(cursor.getColumnIndex("city_code"));
				String v_cityname = cursor.getString(cursor.getColumnIndex("city_name"));
				city = new City(v_id, v_idx, v_pcode, v_pname, v_citycode, v_cityname);
	        }
			if(cursor != null)
				cursor.close();
		}
		return city;
	}
	
	/**
	 * 取得城市名称列表
	 * @param list 城市列表
	 * @return testCities
	 */
	public static String[] getCityNames(ArrayList<City> list) {
		// This is the same order-preserving copy as getProvinceNames, over the cityName field.
		String[] testCities = new String[list.size()];
		for (int i = 0; i < testCities.length; i++) {
			testCities[i] = list.get(i).cityName;
		}
		return testCities;
	}
	
	/**
	 * 查找县区级信息
	 * @return 返回县区信息列表
	 */
	public final ArrayList<County> listCounties(String cityCode) {
		
		ArrayList<County> listCounties = new ArrayList<County>();
		
		if(getDatabase() != null){
			// Rows are selected by city_code alone; each County also carries the province and city
			// columns of its row.
			Cursor cur_Counties = database.rawQuery("SELECT * FROM County WHERE city_code = ?",
					new String[]{String.valueOf(cityCode)});
			if(cur_Counties != null){
				if(cur_Counties.moveToFirst()){
					do{
						Integer v_id = cur_Counties.getInt(cur_Counties.getColumnIndex("id"));
						String v_pcode = cur_Counties.getString(cur_Counties.getColumnIndex("province_code"));
						String v_pname = cur_Counties.getString(cur_Counties.getColumnIndex("province_name"));
						String v_citycode = cur_Counties.getString(cur_Counties.getColumnIndex("city_code"));
						String v_cityname = cur_Counties.getString(cur_Counties.getColumnIndex("city_name"));
						Integer v_idx =  cur_Counties.getInt(cur_Counties.getColumnIndex("index"));
						String v_countycode = cur_Counties.getString(cur_Counties.getColumnIndex(
								"county_code"));
						String v_countyname = cur_Counties.getString(cur_Counties.getColumnIndex(
								"county_name"));
						
						County county = new County(v_id, v_idx, v_pcode, v_pname, v_citycode, v_cityname,
								v_countycode, v_countyname);
						listCounties.add(county);
					}while(cur_Counties.moveToNext());
				}
			}
			if(cur_Counties != null)
				cur_Counties.close();
		}
		return listCounties;
	}
	
	/**
	 * 用于取县区名字
	 * @param list 县区信息列表
	 * @return testCities
	 */
	public static String[] getCountyNames(ArrayList<County> list) {
		String[] testCities = new String[list.size()];

		for(int i = 0; i < list.size(); i++)
			testCities[i] = list.get(i).countyName;
		return testCities;
	}
	
	/**
	 * 关闭数据库
	 */
	public final void close(){
		// Setting the field to null after closing lets getDatabase open a fresh connection on the
		// next query; a second call to close does nothing.
		if(database != null){
			database.close();
			database = null;
		}
	}
}
