/*
 * Holds the inputs of one purchase as a mutable bean filled through setters: buyer IDs, product,
 * price and quantity, in-game currency, the buying role and its server, the two notify addresses,
 * the game order ID, an extension value and the order signature. Most String getters turn null or
 * empty into "", so callers can concatenate or send them without null checks. getSdkUserId,
 * getRoleLevel and getOrderSign return the stored value as is. toString reads the fields directly
 * and lists them all as key=value pairs joined by semicolons.
 */
package com.velrirel.params;

import android.text.TextUtils;

public class VelriRelPayParams {
    /**
     * userId is an int while sdkUserId is a String, and both are handed back exactly as set.
     */
    private int userId;              //平台用户ID
    private String sdkUserId;        //产商用户ID
    private String productId;        //商品ID
    private String productName;      //商品名称
    private String productDesc;      //商品描述
    /**
     * The int fields default to 0 when never set, and no setter checks sign or range, so a zero or
     * negative price, buyNum, ratio or coinNum is kept as given.
     */
    private int price;               //商品的实际售卖价格
    private int buyNum;              //此次购买道具的数量
    private int ratio;               //游戏币映射比例
    private int coinNum;             //每次购买返回的游戏币数量
    private String coinName;         //游戏币名字
    private String serverId;         //购买商品的角色所在的服务器ID
    private String serverName;       //购买商品的角色所在的服务器名称
    private String roleId;           //购买商品的角色ID
    private String roleName;         //购买商品的角色名称
    private String roleLevel;        //角色等级
    private String payNotifyUrl;     //支付服务器的回调地址
    private String gameNotifyUrl;    //游戏服务器的回调地址
    private String vip;              //角色的VIP等级
    private String orderID;          //游戏方订单ID
    private String extension;        //拓展参数
    private String roleParty;        //帮派
    private String orderSign;        //该订单的验签信息 

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSdkUserId() {
        // Returns the raw field, so this can be null, unlike the product and role getters that map
        // null to an empty string.
        return sdkUserId;
    }

    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    public String getProductId() {
        // TextUtils.isEmpty is true for both null and "", so an unset id and one set to "" both
        // come back as "". The same rule holds for every getter written this way.
        return TextUtils.isEmpty(productId) ? "" : productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return TextUtils.isEmpty(productName) ? "" : productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return TextUtils.isEmpty(productDesc) ? "" : productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getCoinName() {
        return TextUtils.isEmpty(coinName) ? "" : coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getServerId() {
        return TextUtils.isEmpty(serverId) ? "" : serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return TextUtils.isEmpty(serverName) ? "" : serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return TextUtils.isEmpty(roleId) ? "" : roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return TextUtils.isEmpty(roleName) ? "" : roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        // Returned unchanged and may be null, and since the level is a String no numeric check
        // happens here.
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getPayNotifyUrl() {
        return TextUtils.isEmpty(payNotifyUrl) ? "" : payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getGameNotifyUrl() {
        return TextUtils.isEmpty(gameNotifyUrl) ? "" : gameNotifyUrl;
    }

    public void setGameNotifyUrl(String gameNotifyUrl) {
        this.gameNotifyUrl = gameNotifyUrl;
    }

    public String getVip() {
        return TextUtils.isEmpty(vip) ? "" : vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return TextUtils.isEmpty(orderID) ? "" : orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return TextUtils.isEmpty(extension) ? "" : extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getRoleParty() {
        return TextUtils.isEmpty(roleParty) ? "" : roleParty;
    }

    public void setRoleParty(String roleParty) {
        this.roleParty = roleParty;
    }

    public String getOrderSign() {
        // Returned unchanged, so an unset signature reads as null rather than as the empty string.
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    @Override
    public String toString() {
        // Uses the fields, not the getters, so unset strings print as null; a fresh object starts
        // "userId=0;sdkUserId=null;productId=null;...". ratio is printed before buyNum, unlike the
        // field order, and the signature and notify addresses are part of the output.
        return "userId=" + this.userId + ";sdkUserId=" + this.sdkUserId + ";productId=" + this.productId + ";productName=" + this.productName + ";productDesc=" + this.productDesc + ";price=" + this.price + ";ratio=" + this.ratio + ";buyNum=" + this.buyNum + ";coinNum=" + this.coinNum + ";coinName=" + this.coinName + ";serverId=" + this.serverId + ";serverName=" + this.serverName + ";roleId=" + this.roleId + ";roleName=" + this.roleName + ";roleLevel=" + this.roleLevel + ";payNotifyUrl=" + this.payNotifyUrl + ";gameNotifyUrl=" + this.gameNotifyUrl + ";vip=" + this.vip + ";orderID=" + this.orderID + ";extension=" + this.extension + ";roleParty=" + this.roleParty + ";orderSign=" + this.orderSign;
    }
}
