/*
 * Holds one row of the County table, with its own code and name plus the codes and names of its
 * province and city, as built by RegionDatabase.listCounties; toString returns the county name.
 */
package com.evlevio.bestpaycsclient.util;

/**
 * 县区数据实体类，该类用于存储县区数据，数据表：County
 */
public final class County {
  private Integer id;
  public Integer index;
  public String provinceCode;
  private String provinceName;
  public String cityCode;
  private String cityName;
  public String countyCode;
  String countyName;
 
  public County()
  {
	  
  }
  /**
   * 构造函数
   * @param id
   * @param index
   * @param provinceCode
   * @param provinceName
   * @param cityCode
   * @param cityName
   * @param countyCode
   * @param countyName
	 */
  public County(Integer id,Integer index,String provinceCode,String provinceName,String cityCode,
		  		String cityName,String countyCode ,String countyName)
  {
	   this.id = id;
	   this.index = index;
	   this.provinceCode = provinceCode;
	   this.provinceName = provinceName;
	   this.cityCode = cityCode;
	   this.cityName = cityName;
	   this.countyCode = countyCode;
	   this.countyName = countyName;
  }
  
  @Override
  public final String toString()
  {
	  // Concatenating with an empty string gives "null" rather than throwing when countyName is
	  // null.
	  return "" + countyName;
  }
}
