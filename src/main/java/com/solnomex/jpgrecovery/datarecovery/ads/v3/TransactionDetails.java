/*
 * Wraps a PurchaseInfo and copies four values from its purchase data into deprecated convenience
 * fields. Only the PurchaseInfo goes into a Parcel, and on reading the copies are rebuilt from it.
 * Both constructors therefore need a PurchaseInfo whose purchaseData is not null. Equality and the
 * hash code use only orderId, so two details with the same order id are equal even if their other
 * values differ.
 */
package com.solnomex.jpgrecovery.datarecovery.ads.v3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Locale;

public class TransactionDetails implements Parcelable {

    public TransactionDetails(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
        this.productId = this.purchaseInfo.purchaseData.productId;
        this.orderId = this.purchaseInfo.purchaseData.orderId;
        this.token = this.purchaseInfo.purchaseData.token;
        // The copies are taken once, here, so later reassignments of purchaseData's public fields
        // are not reflected in them.
        this.purchaseDate = this.purchaseInfo.purchaseData.purchaseDate;
    }

    public String toString() {
        // The signature is taken from purchaseInfo, not from purchaseData.
        return String.format(Locale.US, "%s purchased at %s(%s). Token: %s, Signature: %s", productId, purchaseDate, orderId, token, purchaseInfo.signature);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        TransactionDetails details = (TransactionDetails) obj;
        return !(orderId != null ? !orderId.equals(details.orderId) : details.orderId != null);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null orderId hashes to 0.
        int result = orderId != null ? orderId.hashCode() : 0;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The derived fields are not written; the Parcel constructor recomputes them from
        // purchaseInfo.
        dest.writeParcelable(this.purchaseInfo, flags);
    }

    protected TransactionDetails(Parcel in) {
        this.purchaseInfo = in.readParcelable(PurchaseInfo.class.getClassLoader());
        this.productId = this.purchaseInfo.purchaseData.productId;
        this.orderId = this.purchaseInfo.purchaseData.orderId;
        this.token = this.purchaseInfo.purchaseData.token;
        this.purchaseDate = this.purchaseInfo.purchaseData.purchaseDate;
    }

    public static final Creator<TransactionDetails> CREATOR = new Creator<TransactionDetails>() {
        @Override
        public TransactionDetails createFromParcel(Parcel source) {
            return new TransactionDetails(source);
        }

        @Override
        public TransactionDetails[] newArray(int size) {
            return new TransactionDetails[size];
        }
    };

    public final PurchaseInfo purchaseInfo;

    /**
     * @deprecated use {@link #purchaseInfo} instead.
     */
    @Deprecated public final String productId;

    /**
     * @deprecated use {@link #purchaseInfo} instead.
     */
    @Deprecated public final String orderId;

    /**
     * @deprecated use {@link #purchaseInfo} instead.
     */
    @Deprecated public final String token;

    /**
     * @deprecated use {@link #purchaseInfo} instead.
     */
    @Deprecated public final Date purchaseDate;


}
