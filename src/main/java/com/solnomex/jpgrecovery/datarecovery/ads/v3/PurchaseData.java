/*
 * Carries one purchase record and lets it be passed in a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. A null date or null state is written as -1
 * and read back as null.
 */
package com.solnomex.jpgrecovery.datarecovery.ads.v3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class PurchaseData implements Parcelable {

    public PurchaseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.packageName);
        dest.writeString(this.productId);
        // The date is stored as its millisecond time, with -1 standing for null.
        dest.writeLong(this.purchaseDate != null ? this.purchaseDate.getTime() : -1);
        // The state is stored by its ordinal, and -1 stands for null. Reordering the PurchaseState
        // constants therefore changes how previously written parcels are read.
        dest.writeInt(this.purchaseState == null ? -1 : this.purchaseState.ordinal());
        dest.writeString(this.signature);
        dest.writeString(this.token);
        // The boolean travels as one byte, 1 or 0; reading treats any nonzero byte as true.
        dest.writeByte(this.autoRenewing ? (byte) 1 : (byte) 0);
    }

    protected PurchaseData(Parcel in) {
        this.orderId = in.readString();
        this.packageName = in.readString();
        this.productId = in.readString();
        long tmpPurchaseDate = in.readLong();
        this.purchaseDate = tmpPurchaseDate == -1 ? null : new Date(tmpPurchaseDate);
        int tmpPurchaseState = in.readInt();
        this.purchaseState = tmpPurchaseState == -1 ? null : PurchaseState.values()[tmpPurchaseState];
        this.signature = in.readString();
        this.token = in.readString();
        this.autoRenewing = in.readByte() != 0;
    }

    public static final Creator<PurchaseData> CREATOR = new Creator<PurchaseData>() {
        @Override
        public PurchaseData createFromParcel(Parcel source) {
            return new PurchaseData(source);
        }

        @Override
        public PurchaseData[] newArray(int size) {
            return new PurchaseData[size];
        }
    };

    public String orderId;
    public String packageName;
    public String productId;
    public Date purchaseDate;
    public PurchaseState purchaseState;
    public String signature;
    public String token;
    public boolean autoRenewing;

}
