/*
 * Holds one province row; code and name are copied from provinceCode and provinceName at
 * construction and are not linked afterwards.
 */
package com.evlevio.bestpaycsclient.util;

/**
 * 省份数据实体类，该类用于存储省份数据，数据表：Province
 */
public final class Province {
	private Integer id;
	public Integer index;
	public String provinceCode;
	public String provinceName;
	public String code;
	public String name;

	public Province(Integer id, Integer index, String provinceCode, String provinceName) {
		this.id = id;
		this.index = index;
		this.provinceCode = this.code = provinceCode;
		this.provinceName = this.name = provinceName;
	}

	@Override
	public final String toString() {
		// The "" prefix makes a null name print as "null" instead of throwing.
		return "" + name;
	}
}
