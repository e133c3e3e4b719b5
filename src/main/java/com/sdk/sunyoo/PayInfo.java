package com.sdk.sunyoo;

/** 游戏填写的支付信息 */
public class PayInfo {

	/** 用户id */
	private String uId;
	/** 游戏id */
	private String gameId;
	/** 用户昵称 */
	private String nickName;
	/** 渠道id */
	private String channelId;
	/** 商品id */
	private String productId;
	/** 商品名称 */
	private String productName;
	/** 游戏自己的订单号（可选） */
	private String customTradeNum;
	/** 商品数量（可选） */
	private String goodsNum;
	/** 扩展信息，原样返回（可选） */
	private String appExt1;
	/** 兑换比例：1元兑换的游戏币数 */
	private String exchangeRate;
	/** 支付金额（元） */
	private String moneyAmount;

	public String getUId() {
		return uId;
	}

	public void setUId(String uId) {
		this.uId = uId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCustomTradeNum() {
		return customTradeNum;
	}

	public void setCustomTradeNum(String customTradeNum) {
		this.customTradeNum = customTradeNum;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getAppExt1() {
		return appExt1;
	}

	public void setAppExt1(String appExt1) {
		this.appExt1 = appExt1;
	}

	public String getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getMoneyAmount() {
		return moneyAmount;
	}

	public void setMoneyAmount(String moneyAmount) {
		this.moneyAmount = moneyAmount;
	}
}
