/*
 * Holds one product's detail as thirteen camelCase String properties, extending BaseBean, each
 * behind a plain getter and setter with no validation or derivation. Prices, discount and dates
 * stay text, so nothing here computes discount from price and historyPrice or checks that effDate
 * precedes expDate.
 */
package com.solmelix.baizhehui.bean;

public class ProDetailDataBean extends BaseBean {
    private static final long serialVersionUID = 132874L;

    private String discount;

    private String goodId;

    /**
     * The price fields are decimal text; new BigDecimal("19.90") keeps that value exactly, whereas
     * 19.90 parsed as a double is only approximate.
     */
    private String price;

    private String expDate;

    private String marketId;

    private String goodName;

    /**
     * isFavorite is a String, not a boolean: Boolean.parseBoolean returns true only for "true" in
     * any letter case, so any other text, including "1", gives false.
     */
    private String isFavorite;

    private String effDate;

    private String marketName;

    private String historyPrice;

    private String memberPrice;

    /**
     * Only largeImage is held here, while ProDetailLikeDataBean holds smallImage instead.
     */
    private String largeImage;

    private String surprise;

    public String getSurprise() {
        return surprise;
    }

    public void setSurprise(String surprise) {
        this.surprise = surprise;
    }

    public String getLargeImage() {
        return largeImage;
    }

    public void setLargeImage(String largeImage) {
        this.largeImage = largeImage;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getHistoryPrice() {
        return historyPrice;
    }

    public void setHistoryPrice(String historyPrice) {
        this.historyPrice = historyPrice;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getEffDate() {
        return effDate;
    }

    public void setEffDate(String effDate) {
        this.effDate = effDate;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }
}
