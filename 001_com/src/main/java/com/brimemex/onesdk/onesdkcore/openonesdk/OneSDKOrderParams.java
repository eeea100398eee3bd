/*
 * Plain mutable bean for one game order, read and written only through getters and setters. Fields
 * left unset stay null or zero, except productCount, which starts at 1.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

/**
 * The game's order: what is bought, for which role on which server.
 */
public class OneSDKOrderParams {
    private String orderNum;
    /**
     * No range check is made here; any double, including 0 or a negative value, is stored as
     * given.
     */
    private double price;
    private int serverId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Defaults to 1, so an order that never calls setProductCount counts a single item;
     * setProductCount stores any int without checking it.
     */
    private int productCount = 1;
    private String ext;
    private String roleId;

    public String getOrderNum() { return orderNum; }
    public void setOrderNum(String orderNum) { this.orderNum = orderNum; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public int getServerId() { return serverId; }
    public void setServerId(int serverId) { this.serverId = serverId; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public int getProductCount() { return productCount; }
    public void setProductCount(int productCount) { this.productCount = productCount; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
}
