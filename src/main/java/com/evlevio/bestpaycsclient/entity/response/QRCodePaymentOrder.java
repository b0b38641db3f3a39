/*
 * A QR-code payment order made of ten string fields, filled by setters or rebuilt from an Android
 * Parcel. writeToParcel writes the fields in a fixed order, and the private Parcel constructor
 * reads them back in the same order. Through that ordering, the two methods together form the
 * parcel format. QRCodePaymentOrderCreator, exposed as CREATOR, reaches the private constructor
 * through the package-private (Parcel, byte) overload.
 */
package com.evlevio.bestpaycsclient.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class QRCodePaymentOrder implements Parcelable {
	/** 商户编码 */
    private String custCode;
    /** 转账标识 */
    private String transSeq;
    /** 平台受理流水号 */
    private String orderSeq;
    /** 订单状态 */
    private String orderStat;
    /** 账务处理完成时间 */
    private String tradTime;
    /** 支付状态 */
    private String payStat;
    /** 业务发货确认标志 */
    private String busiStat;
    /** 订单金额 */
    private String orderAmount;
    /** 手机号 */
    private String phone;
    /** 退款查询状态 */
    private String quitState;

	/**
	 * custCode has a setter but no getter, so outside code cannot read it back except through
	 * toString or a parcel.
	 */
	public final void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	public final String getTransSeq() {
		return transSeq;
	}

	public final void setTransSeq(String transSeq) {
		this.transSeq = transSeq;
	}

	public final String getOrderSeq() {
		return orderSeq;
	}

	public final void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}

	public final String getOrderStat() {
		return orderStat;
	}

	public final void setOrderStat(String orderStat) {
		this.orderStat = orderStat;
	}

	public final String getTradTime() {
		return tradTime;
	}

	public final void setTradTime(String tradTime) {
		this.tradTime = tradTime;
	}

	public final String getPayStat() {
		return payStat;
	}

	public final void setPayStat(String payStat) {
		this.payStat = payStat;
	}

	public final String getBusiStat() {
		return busiStat;
	}

	public final void setBusiStat(String busiStat) {
		this.busiStat = busiStat;
	}

	public final String getOrderAmount() {
		return orderAmount;
	}

	public final void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getQuitState() {
		return quitState;
	}

	public final void setQuitState(String quitState) {
		this.quitState = quitState;
	}

	/**
	 * Android looks up a public static field with this exact name when it unparcels the object.
	 * Renaming or removing it breaks reading from a Parcel.
	 */
	public static final Parcelable.Creator<QRCodePaymentOrder> CREATOR = new QRCodePaymentOrderCreator();

    @Override
	public String toString() {
		return "QRCodePaymentOrder [custCode=" + custCode + ", transSeq=" + transSeq + ", orderSeq=" + orderSeq
				+ ", orderStat=" + orderStat + ", tradTime=" + tradTime + ", payStat=" + payStat + ", busiStat="
				+ busiStat + ", orderAmount=" + orderAmount + ", phone=" + phone + ", quitState=" + quitState + "]";
	}

	/**
	 * Leaves every field null for callers that fill the order through setters.
	 */
	public QRCodePaymentOrder() {
    }

    /**
     * The reads must match writeToParcel one for one: custCode first and quitState tenth. For
     * example, swapping two writeString calls without swapping the matching readString calls would
     * silently put orderSeq's value into transSeq. Null strings pass through as null.
     */
    private QRCodePaymentOrder(Parcel in) {
        this.custCode = in.readString();
        this.transSeq = in.readString();
        this.orderSeq = in.readString();
        this.orderStat = in.readString();
        this.tradTime = in.readString();
        this.payStat = in.readString();
        this.busiStat = in.readString();
        this.orderAmount = in.readString();
        this.phone = in.readString();
        this.quitState = in.readString();
    }

    /**
     * The byte value is ignored. Its only job is to give the creator class a constructor it can
     * reach, because the single-argument constructor is private.
     */
    QRCodePaymentOrder(Parcel in, byte unused) {
        this(in);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which holds because only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.custCode);
        dest.writeString(this.transSeq);
        dest.writeString(this.orderSeq);
        dest.writeString(this.orderStat);
        dest.writeString(this.tradTime);
        dest.writeString(this.payStat);
        dest.writeString(this.busiStat);
        dest.writeString(this.orderAmount);
        dest.writeString(this.phone);
        dest.writeString(this.quitState);
    }
}
