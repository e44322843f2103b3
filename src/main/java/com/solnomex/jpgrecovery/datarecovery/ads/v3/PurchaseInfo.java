/*
 * Wraps one purchase: the JSON string and its signature are kept as given, and parse reads the
 * named fields out of the JSON into a PurchaseData. Both the public constructor and the Parcel
 * constructor run parse, so every PurchaseInfo that gets built has its fields filled.
 */
package com.solnomex.jpgrecovery.datarecovery.ads.v3;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * A purchase as the billing service returns it: the signed JSON, its signature, and the fields
 * read from that JSON. Only the JSON and the signature are parceled; the fields are read again.
 */
public class PurchaseInfo implements Parcelable {

    public final String responseData;
    public final String signature;
    public final PurchaseData purchaseData;

    public PurchaseInfo(String responseData, String signature) throws JSONException {
        this.responseData = responseData;
        this.signature = signature;
        this.purchaseData = parse(responseData, signature);
    }

    private static PurchaseData parse(String responseData, String signature) throws JSONException {
        JSONObject json = new JSONObject(responseData);
        PurchaseData data = new PurchaseData();
        data.orderId = json.optString("orderId", null);
        data.packageName = json.optString("packageName", null);
        // productId is the only required field: getString throws JSONException when it is missing,
        // while the opt calls fall back to null, 0 or false.
        data.productId = json.getString("productId");
        long purchaseTime = json.optLong("purchaseTime", 0);
        // A purchaseTime that is missing or zero leaves purchaseDate null instead of the epoch.
        data.purchaseDate = purchaseTime != 0 ? new Date(purchaseTime) : null;
        // The number indexes PurchaseState.values(): 0, 1 and 2 pick its three states, a missing
        // value gives 0, and any other number throws ArrayIndexOutOfBoundsException, which is not
        // a JSONException.
        data.purchaseState = PurchaseState.values()[json.optInt("purchaseState", 0)];
        data.signature = signature;
        data.token = json.optString("purchaseToken", null);
        data.autoRenewing = json.optBoolean("autoRenewing");
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.responseData);
        dest.writeString(this.signature);
    }

    protected PurchaseInfo(Parcel in) {
        this.responseData = in.readString();
        this.signature = in.readString();
        try {
            this.purchaseData = parse(responseData, signature);
        } catch (JSONException e) {
            // createFromParcel can't throw a checked exception, so JSON that fails to parse is
            // rethrown as an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public static final Creator<PurchaseInfo> CREATOR = new Creator<PurchaseInfo>() {
        @Override
        public PurchaseInfo createFromParcel(Parcel source) {
            return new PurchaseInfo(source);
        }

        @Override
        public PurchaseInfo[] newArray(int size) {
            return new PurchaseInfo[size];
        }
    };
}
