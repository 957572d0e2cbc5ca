/*
 * Carries eight summary values, such as AllPrice, CarNum and CustNum, as plain strings with
 * getters, setters and a toString.
 */
package com.melsatra.car.entity;

public class Analysins {
    /**
     * All eight fields are declared on one line and default to null. An unset field prints as
     * "null" in toString and comes back null from its getter, so callers check before parsing.
     */
    private String AllPrice,AllPriceOver,CarNum,SaleNum,CustNum,LatentCustNum,TrackingNum,OverOrderFormNum;

    public String getTrackingNum() {
        return TrackingNum;
    }

    public void setTrackingNum(String trackingNum) {
        TrackingNum = trackingNum;
    }

    public String getOverOrderFormNum() {
        return OverOrderFormNum;
    }

    public void setOverOrderFormNum(String overOrderFormNum) {
        OverOrderFormNum = overOrderFormNum;
    }

    public void setAllPrice(String AllPrice){
        this.AllPrice=AllPrice;
    }
    public String getAllPrice(){
        return this.AllPrice;
    }
    public void setAllPriceOver(String AllPriceOver){
        this.AllPriceOver=AllPriceOver;
    }
    public String getAllPriceOver(){
        return this.AllPriceOver;
    }
    public void setCarNum(String CarNum){
        this.CarNum=CarNum;
    }
    public String getCarNum(){
        return this.CarNum;
    }
    public void setSaleNum(String SaleNum){
        this.SaleNum=SaleNum;
    }
    public String getSaleNum(){
        return this.SaleNum;
    }
    public void setCustNum(String CustNum){
        this.CustNum=CustNum;
    }
    public String getCustNum(){
        return this.CustNum;
    }
    public void setLatentCustNum(String LatentCustNum){
        this.LatentCustNum=LatentCustNum;
    }
    public String getLatentCustNum(){
        return this.LatentCustNum;
    }

    /**
     * Covers all eight fields, including TrackingNum and OverOrderFormNum, whose accessors are
     * declared apart from the rest.
     */
    @Override
    public String toString() {
        return "Analysins [AllPrice=" + AllPrice + ", AllPriceOver="
                + AllPriceOver + ", CarNum=" + CarNum + ", SaleNum="
                + SaleNum + ", CustNum=" + CustNum + ", LatentCustNum="
                + LatentCustNum + ", TrackingNum=" + TrackingNum
                + ", OverOrderFormNum=" + OverOrderFormNum + "]";
    }

}
