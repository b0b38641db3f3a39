/*
 * Holds one row of the City table as built by RegionDatabase from query results; the constructor
 * stores the city code in both cityCode and code, and toString yields the city name.
 */
package com.evlevio.bestpaycsclient.util;

/**
 * 城市数据实体类，该类用于存储城市数据，数据表：City
 */
public final class City {
  private Integer id;
  public Integer index;
  public String provinceCode;
  private String provinceName;
  public String cityCode;
  public String code;
  String cityName;
 
  public City()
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
	 */
  public City(Integer id,Integer index,String provinceCode,String provinceName,String cityCode,String cityName)
  {
	   this.id = id;
	   this.index = index;
	   this.provinceCode = provinceCode;
	   this.provinceName = provinceName;
	   this.cityCode = this.code = cityCode;
	   this.cityName = cityName;
  }
  @Override
  public final String toString()
  {
	  // Concatenating with an empty string gives "null" rather than throwing when cityName is
	  // null.
	  return "" + cityName;
  }
}
