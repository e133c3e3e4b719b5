/*
 * Holds a number and two strings that code in this package can set; the getters are private, so
 * only this class can read the values back.
 */
package com.draritro.webgamepush.util;

/**
 * 标志储存类
 */
final class ValueHolder {
	
	private int number;
	private String secondText;
	private String firstText;
	
	private int getNumber() {
		return number;
	}

	public final void setNumber(int number) {
		this.number = number;
	}

	private String getSecondText() {
		return secondText;
	}
	
	public final void setSecondText(String secondText) {
		this.secondText = secondText;
	}

	private String getFirstText() {
		return firstText;
	}

	public final void setFirstText(String firstText) {
		this.firstText = firstText;
	}		
}
