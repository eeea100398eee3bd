/*
 * Plain holder of the order the game fills in; PayHelper.pay turns each field into a string and
 * sends it as an order-create field of the same name.
 */
package com.evdavan.pay.bean;

/** The game's order as the caller fills it in for EvdavanPlatform.payment. */
public class EvdavanOrder {
    /**
     * A double, so it is sent in Java's double form, with ".0" on whole amounts.
     */
    private double price;
    private String description;
    /**
     * Unset numeric fields stay 0 and are sent as "0"; unset string fields stay null.
     */
    private int serverId;
    private String goodInfo;
    private String goodId;
    private int goodNum;
    private String verifySign;
    private String orderNo;

    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getServerId() { return serverId; }
    public void setServerId(int serverId) { this.serverId = serverId; }
    public String getGoodInfo() { return goodInfo; }
    public void setGoodInfo(String goodInfo) { this.goodInfo = goodInfo; }
    public String getGoodId() { return goodId; }
    public void setGoodId(String goodId) { this.goodId = goodId; }
    public int getGoodNum() { return goodNum; }
    public void setGoodNum(int goodNum) { this.goodNum = goodNum; }
    public String getVerifySign() { return verifySign; }
    public void setVerifySign(String verifySign) { this.verifySign = verifySign; }
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
}
