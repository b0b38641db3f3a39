/*
 * Profile of the logged-in user: staff code, token, customer code, payment account, URI, account
 * status, registration type and channel, products and product type, bound bank and card, approval
 * status and description, and document type. Its fields match the columns of the user_entry table
 * one for one. It moves between components as a Parcelable. UserInfoCreator calls the
 * package-private byte constructor, which forwards to the private Parcel reader. writeToParcel and
 * that reader must keep the same field order, with productType as the only int.
 */
package com.evlevio.bestpaycsclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户登录后获取的个人基本信息
 */
public final class UserInfo implements Parcelable {
    // 员工编号
    private String staffCode;
    // 令牌编码
    private String tokenCode;
    // 客户编号
    private String custCode;
    // 天翼支付账号
    private String prtnCode;
    // 匿名Uri
    private String privUri;
    // 账户状态
    private String acctStat;
    // 注册类型
    private String regType;
    // 产品编码列表
    private String products;
    // 产品类型
    private int productType;
    // 绑定的银行账户
    private String bankMode;
    // 注册渠道
    private String regChanal;
    // 绑定安全卡号
    private String bindCard;
    // 审批状态
    private String aproStat;
    // 状态说明
    private String aproDesc = "";
    // 证件类型
    private String prinType;

    /**
     * Android looks up this public static field when unparcelling. UserInfoCreator goes through
     * the byte constructor below, because the Parcel constructor is private.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new UserInfoCreator();

    public UserInfo() {
        super();
    }

    /**
     * Mirrors writeToParcel exactly: eight strings, then productType as an int in ninth place,
     * then six strings. Swapping two string reads would silently put values into the wrong fields,
     * and moving readInt would misread the rest of the stream.
     */
    private UserInfo(final Parcel in) {
        staffCode = in.readString();
        tokenCode = in.readString();
        custCode = in.readString();
        prtnCode = in.readString();
        privUri = in.readString();
        acctStat = in.readString();
        regType = in.readString();
        products = in.readString();
        productType = in.readInt();
        bankMode = in.readString();
        regChanal = in.readString();
        bindCard = in.readString();
        aproStat = in.readString();
        // aproDesc starts as "" from its field initializer, but here it takes whatever was
        // written, including null.
        aproDesc = in.readString();
        prinType = in.readString();
    }

    /**
     * The byte argument is ignored. It gives UserInfoCreator, in the same package, a constructor
     * it can call while the Parcel constructor stays private.
     */
    UserInfo(final Parcel in, byte ignored) {
        this(in);
    }

    /**
     * 证件类型
     *
     * @return 证件类型
     */
    public final String getPrinType() {
        return prinType;
    }

    public final void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * 设置证件类型
     *
     * @param prinType 证件类型
     */
    public final void setPrinType(String prinType) {
        this.prinType = prinType;
    }

    /**
     * 获取员工编号
     */
    public final String getStaffCode() {
        return staffCode;
    }

    /**
     * 设置员工编号
     */
    public final void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    /**
     * 令牌编码
     */
    public final String getTokenCode() {
        return tokenCode;
    }

    public final void setTokenCode(String tokenCode) {
        this.tokenCode = tokenCode;
    }

    /**
     * 客户编号
     */
    public final String getCustCode() {
        return custCode;
    }

    public final void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    /**
     * 天翼支付账号
     */
    public final String getPrtnCode() {
        return prtnCode;
    }

    public final void setPrtnCode(String prtnCode) {
        this.prtnCode = prtnCode;
    }

    /**
     * 匿名Uri
     */
    public final String getPrivUri() {
        return privUri;
    }

    public final void setPrivUri(String privUri) {
        this.privUri = privUri;
    }

    /**
     * 账户状态
     */
    public final String getAcctStat() {
        return acctStat;
    }

    public final void setAcctStat(String acctStat) {
        this.acctStat = acctStat;
    }

    /**
     * 注册类型
     */
    public final String getRegType() {
        return regType;
    }

    public final void setRegType(String regType) {
        this.regType = regType;
    }

    /**
     * 产品编码列表
     */
    public final String getProducts() {
        return products;
    }

    public final void setProducts(String products) {
        this.products = products;
    }

    /**
     * 获得产品类型
     *
     * @return 产品类型
     */
    public final int getProductType() {
        // productType is 0 when it was never set or parcelled in.
        return productType;
    }

    /**
     * 绑定的银行账户
     */
    public final void setBankMode(String bankMode) {
        this.bankMode = bankMode;
    }

    public final String getBankMode() {
        return bankMode;
    }

    /**
     * 注册渠道
     */
    public final void setRegChanal(String regChanal) {
        this.regChanal = regChanal;
    }

    public final String getRegChanal() {
        return regChanal;
    }

    /**
     * 绑定安全卡
     */
    public final void setBindCard(String bindCard) {
        this.bindCard = bindCard;
    }

    public final String getBindCard() {
        return bindCard;
    }

    /**
     * 审批状态
     */
    public final void setAproStat(String aproStat) {
        this.aproStat = aproStat;
    }

    public final String getAproStat() {
        return aproStat;
    }

    /**
     * 状态说明
     */
    public final void setAproDesc(String aproDesc) {
        this.aproDesc = aproDesc;
    }

    public final String getAproDesc() {
        return aproDesc;
    }

    @Override
    public final int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public final String toString() {
        return "UserInfo " +
                "[staffCode=" + staffCode + ", " +
                "tokenCode=" + tokenCode + ", " +
                "custCode=" + custCode + "," +
                " prtnCode=" + prtnCode + ", " +
                "privUri=" + privUri + ", " +
                "acctStat=" + acctStat + ", " +
                "regType=" + regType + ", " +
                "products=" + products + ", " +
                "productType=" + productType + ", " +
                "bankMode=" + bankMode + ", " +
                "regChanal=" + regChanal + ", " +
                "bindCard=" + bindCard + ", " +
                "aproStat=" + aproStat + ", " +
                "aproDesc=" + aproDesc + ", " +
                "prinType=" + prinType + "" +
                "]";
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(staffCode);
        dest.writeString(tokenCode);
        dest.writeString(custCode);
        dest.writeString(prtnCode);
        dest.writeString(privUri);
        dest.writeString(acctStat);
        dest.writeString(regType);
        dest.writeString(products);
        // Written as the ninth value with writeInt, matching the readInt position in the Parcel
        // constructor.
        dest.writeInt(productType);
        dest.writeString(bankMode);
        dest.writeString(regChanal);
        dest.writeString(bindCard);
        dest.writeString(aproStat);
        dest.writeString(aproDesc);
        dest.writeString(prinType);
    }
}
