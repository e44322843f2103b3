/*
 * Describes one store product as immutable fields, such as its id, title, prices, trial and type,
 * filled only from a Parcel. writeToParcel and the Parcel constructor must list all seventeen
 * fields in the same order and with matching types, because the parcel carries no field names. Two
 * instances are equal when they have the same sku and the same isSubscription flag; equals and
 * hashCode ignore every other field.
 */
package com.solnomex.jpgrecovery.datarecovery.ads.v3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class SkuDetails implements Parcelable {
    protected SkuDetails(Parcel in) {
        this.sku = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        // Booleans travel as single bytes; any nonzero byte reads as true.
        this.isSubscription = in.readByte() != 0;
        this.priceCurrencyCode = in.readString();
        // price is a boxed Double, filled here from the primitive double read from the parcel.
        this.price = in.readDouble();
        this.priceAmountMicros = in.readLong();
        this.type = in.readString();
        this.originalPrice = in.readString();
        this.originalPriceText = in.readString();
        this.hasFreeTrial = in.readByte() != 0;
        this.originalPriceAmount = in.readDouble();
        this.freeTrialPeriodMillis = in.readLong();
        this.freeTrialPeriod = in.readString();
        this.iconUrl = in.readString();
        this.isPreOrder = in.readByte() != 0;
        this.minimumQuantity = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        // Locale.US fixes the decimal point, so a price of 1.5 prints as 1.500000 whatever the
        // device locale.
        return String.format(Locale.US, "%s: %s(%s) %f in %s (%s)",
                sku, title, description, price, priceCurrencyCode, type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SkuDetails skuDetails = (SkuDetails) o;

        if (isSubscription != skuDetails.isSubscription) return false;
        // True when both sku values are null or both are equal strings.
        return !(sku != null ? !sku.equals(skuDetails.sku) : skuDetails.sku != null);

    }

    @Override
    public int hashCode() {
        int result = sku != null ? sku.hashCode() : 0;
        // Mixes in the flag as 0 or 1 so the hash agrees with equals; for example, a sku with hash
        // h gives 31*h+1 when it is a subscription.
        result = 31 * result + (isSubscription ? 1 : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sku);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeByte(this.isSubscription ? (byte) 1 : (byte) 0);
        dest.writeString(this.priceCurrencyCode);
        dest.writeDouble(this.price);
        dest.writeLong(this.priceAmountMicros);
        dest.writeString(this.type);
        dest.writeString(this.originalPrice);
        dest.writeString(this.originalPriceText);
        dest.writeByte(this.hasFreeTrial ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.originalPriceAmount);
        dest.writeLong(this.freeTrialPeriodMillis);
        dest.writeString(this.freeTrialPeriod);
        dest.writeString(this.iconUrl);
        dest.writeByte(this.isPreOrder ? (byte) 1 : (byte) 0);
        dest.writeInt(this.minimumQuantity);
    }

    public static final Creator<SkuDetails> CREATOR = new Creator<SkuDetails>() {
        @Override
        public SkuDetails createFromParcel(Parcel source) {
            return new SkuDetails(source);
        }

        @Override
        public SkuDetails[] newArray(int size) {
            return new SkuDetails[size];
        }
    };

    public final String sku;
    public final String title;
    public final String description;
    public final boolean isSubscription;
    public final String priceCurrencyCode;
    public final Double price;
    public final long priceAmountMicros;
    public final String type;
    public final String originalPrice;
    public final String originalPriceText;
    public final boolean hasFreeTrial;
    public final double originalPriceAmount;
    public final long freeTrialPeriodMillis;
    public final String freeTrialPeriod;
    public final String iconUrl;
    public final boolean isPreOrder;
    public final int minimumQuantity;


}
