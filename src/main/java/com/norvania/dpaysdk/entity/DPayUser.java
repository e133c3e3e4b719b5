/*
 * Public-field record of a user's account, contact, balance and state data, with no behavior
 * beyond its constructor.
 */
package com.norvania.dpaysdk.entity;

public final class DPayUser {

	public int id;
	public String userName;
	public String nickName;
	public String balance91;
	public String mobile;
	public String email;
	public String account91;
	public String emailUrl;
	public int sex;
	public long birthday;
	public int estate;
	public int ustate;
	public String address;
	public String djaccount;
	public float rechargeTotal;
	public float consumeTotal;

	public float officialRechargeTotal;
	public float officialConsumeTotal;
	public double officialBalance;
	public double balance;
	public boolean emailactivated;
	public boolean mobileactivated;
	public String fullName;

	public boolean hasmobile, hasemail;

	public String relateToken;

	public int userType = -1;

	public String tempUser = "", tempPsd = "";

	/**
	 * balance91 starts as the text "0.00". tempUser and tempPsd start empty, userType starts at
	 * -1, and the remaining strings start null.
	 */
	public DPayUser() {
		super();
		balance91 = "0.00";
	}
}
