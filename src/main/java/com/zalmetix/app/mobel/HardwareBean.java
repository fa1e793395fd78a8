/*
 * Mutable data holder with no logic: every field is private and is reached only through a plain
 * getter and setter pair that reads or assigns it unchanged. String fields start as null, type
 * starts as 0 and isRefreshPic starts as false until a setter is called.
 */
package com.zalmetix.app.mobel;

public class HardwareBean {
    private String content;
    private String kPrice;
    private String filmType;
    private String commonMethod;
    private String cardId;
    private String imgList;
    private String oftenPersonId;
    private String sex;
    private String physicalId;
    private String reportNo;
    private String time2;
    private String hardwareFlag;
    private String uuid;
    private String userId;
    /**
     * Stored and returned exactly as set; no format is checked.
     */
    private String orderId;// 订单号
    private String sourceScanCode;// 扫码来源
    private String sourcePay;// 支付来源
    /**
     * Exposed as isRefreshPic() and setRefreshPic(boolean), the usual boolean accessor names,
     * rather than getIsRefreshPic.
     */
    private boolean isRefreshPic;// 是否刷新图片
    private String sourcePic;// 图片来源
    /**
     * Plain int with a default of 0, so "never set" cannot be told apart from an explicit 0.
     */
    private int type;
    private String hospitalName;// 医院名称
    private String sourceSports;//运动模式

    /**
     * Kept as text; callers that need a number must parse it themselves.
     */
    private String height;

    private String unit;

    /**
     * Kept separate from sourceScanCode, so the two values are set and read independently.
     */
    private String sourceScanCodeDrugs;// 扫码来源

    public String getSourceScanCodeDrugs() {
        return sourceScanCodeDrugs;
    }

    public void setSourceScanCodeDrugs(String sourceScanCodeDrugs) {
        this.sourceScanCodeDrugs = sourceScanCodeDrugs;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSourceSports() {
        return sourceSports;
    }

    public void setSourceSports(String sourceSports) {
        this.sourceSports = sourceSports;
    }

    public String getSourcePic() {
        return sourcePic;
    }

    public void setSourcePic(String sourcePic) {
        this.sourcePic = sourcePic;
    }

    public boolean isRefreshPic() {
        return isRefreshPic;
    }

    public void setRefreshPic(boolean refreshPic) {
        isRefreshPic = refreshPic;
    }

    public String getSourceScanCode() {
        return sourceScanCode;
    }

    public void setSourceScanCode(String sourceScanCode) {
        this.sourceScanCode = sourceScanCode;
    }

    public String getSourcePay() {
        return sourcePay;
    }

    public void setSourcePay(String sourcePay) {
        this.sourcePay = sourcePay;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * The accessor names keep the field's lowercase k as it stands: getkPrice and setkPrice.
     */
    public String getkPrice() {
        return kPrice;
    }

    public void setkPrice(String kPrice) {
        this.kPrice = kPrice;
    }

    public String getCommonMethod() {
        return commonMethod;
    }

    public void setCommonMethod(String commonMethod) {
        this.commonMethod = commonMethod;
    }

    public String getImgList() {
        return imgList;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }

    public String getFilmType() {
        return filmType;
    }

    public void setFilmType(String filmType) {
        this.filmType = filmType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    /**
     * The source field is declared below these accessors; in Java, field order within the class
     * does not affect them.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    private String source;

    public String getHardwareFlag() {
        return hardwareFlag;
    }

    public void setHardwareFlag(String hardwareFlag) {
        this.hardwareFlag = hardwareFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOftenPersonId() {
        return oftenPersonId;
    }

    public void setOftenPersonId(String oftenPersonId) {
        this.oftenPersonId = oftenPersonId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhysicalId() {
        return physicalId;
    }

    public void setPhysicalId(String physicalId) {
        this.physicalId = physicalId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
