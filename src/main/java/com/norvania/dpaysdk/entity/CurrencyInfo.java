/*
 * Public-field holder for currency display settings; the conversion ratio defaults to 1.
 */
package com.norvania.dpaysdk.entity;

public class CurrencyInfo {

	/**
	 * Sdk币转换人民币比例
	 */
	public float currencyProportion=1;

	/**
	 * 币种	 */
	public String currencyName="91豆";


	/**
	 * 币种单位	 */
	public String currencyUnit="个";

}
