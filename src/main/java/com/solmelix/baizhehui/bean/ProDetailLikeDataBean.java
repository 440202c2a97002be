/*
 * Holds one product entry as eleven String properties, extending BaseBean, behind plain accessors
 * with no validation. It shares most names with ProDetailDataBean but lacks isFavorite,
 * historyPrice and largeImage and adds smallImage; the two classes have no inheritance link, so
 * copying between them goes field by field.
 */
package com.solmelix.baizhehui.bean;

public class ProDetailLikeDataBean extends BaseBean {
    /**
     * Serialized data carrying a different value is rejected on deserialization with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 98421L;

    private String discount;

    private String goodId;

    /**
     * price and memberPrice are independent texts with no check on how they relate.
     */
    private String price;

    private String expDate;

    private String marketId;

    private String smallImage;

    private String goodName;

    /**
     * effDate and expDate are plain text; comparing them as Strings gives date order only when
     * both share a fixed, zero-padded format.
     */
    private String effDate;

    private String marketName;

    private String memberPrice;

    private String surprise;

    public String getSurprise() {
        return surprise;
    }

    public void setSurprise(String surprise) {
        this.surprise = surprise;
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

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

}
