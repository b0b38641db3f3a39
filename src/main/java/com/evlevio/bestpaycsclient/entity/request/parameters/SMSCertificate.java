/*
 * Request payload that XStream writes as a PARAMETERS element and that Android passes between
 * components as a Parcelable. writeToParcel writes the nine fields in a fixed order, and the
 * private Parcel constructor reads them back in that same order. SMSCertificateCreator reaches
 * that constructor through the package-visible two-argument one. Adding, removing or reordering a
 * field means changing both lists together, or values shift into the wrong fields.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import android.os.Parcel;
import android.os.Parcelable;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("PARAMETERS")
public class SMSCertificate
  implements Parcelable
{
  /**
   * Android finds this static field by the name CREATOR when unparcelling, so it must stay public,
   * static and named this way.
   */
  public static final Parcelable.Creator<SMSCertificate> CREATOR = new SMSCertificateCreator();

  @XStreamAlias("CUSTCODE")
  private String custCode = "";

  @XStreamAlias("STAFFCODE")
  private String staffCode = "";

  @XStreamAlias("TRANSSEQ")
  private String transSeq = "";

  /**
   * cardInfo is the only field with a non-empty default, "0"; the others start as empty strings.
   */
  @XStreamAlias("CARDINFO")
  private String cardInfo = "0";

  @XStreamAlias("CARDNO")
  private String cardNo = "";

  @XStreamAlias("PASSWORD")
  private String password = "";

  @XStreamAlias("PHONE")
  private String phone = "";

  @XStreamAlias("REMARK1")
  private String remark1 = "";

  @XStreamAlias("REMARK2")
  private String remark2 = "";

  public SMSCertificate()
  {
  }

  /**
   * Every default, including cardInfo, is overwritten with what the parcel holds; a null written
   * by writeString is read back as null.
   */
  private SMSCertificate(Parcel parcel)
  {
    this.custCode = parcel.readString();
    this.staffCode = parcel.readString();
    this.transSeq = parcel.readString();
    this.cardInfo = parcel.readString();
    this.cardNo = parcel.readString();
    this.password = parcel.readString();
    this.phone = parcel.readString();
    this.remark1 = parcel.readString();
    this.remark2 = parcel.readString();
  }

  // Package-visible entry point for the creator; the byte only tells it apart from the private constructor.
  SMSCertificate(Parcel parcel, byte b)
  {
    this(parcel);
  }

  @Override
  public int describeContents()
  {
    // The parcel holds only strings and no file descriptors, so no content flags are reported.
    return 0;
  }

  @Override
  public String toString()
  {
    return "SMSCertificate [custCode=" + this.custCode + ", staffCode=" + this.staffCode + ", transSeq=" + this.transSeq + ", cardInfo=" + this.cardInfo + ", cardNo=" + this.cardNo + ", password=" + this.password + ", phone=" + this.phone + ", remark1=" + this.remark1 + ", remark2=" + this.remark2 + "]";
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // The order of these writes must match the reads in the Parcel constructor, one for one.
    parcel.writeString(this.custCode);
    parcel.writeString(this.staffCode);
    parcel.writeString(this.transSeq);
    parcel.writeString(this.cardInfo);
    parcel.writeString(this.cardNo);
    parcel.writeString(this.password);
    parcel.writeString(this.phone);
    parcel.writeString(this.remark1);
    parcel.writeString(this.remark2);
  }
}
