/*
 * Round-trips the purchase record types through Parcel to check that each field written by
 * writeToParcel is read back by its CREATOR. TransactionDetails and PurchaseInfo are built from
 * the shared purchase JSON, PurchaseData is changed before copying, and SkuDetails is first read
 * from a parcel written by hand.
 */
package com.solnomex.jpgrecovery.datarecovery.ads.v3;

import static com.solnomex.jpgrecovery.datarecovery.TestSupport.purchaseJson;
import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PurchaseRecordsTest {

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding to 0 makes the creator read from the start of what was just written.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void recordsSurviveAParcelRoundTrip() throws Exception {
        PurchaseInfo info = new PurchaseInfo(purchaseJson("yearly"), "sig");
        TransactionDetails details = roundTrip(new TransactionDetails(info), TransactionDetails.CREATOR);
        assertEquals("yearly", details.productId);
        assertEquals("order-1", details.orderId);
        assertEquals("token-1", details.token);
        // The JSON purchaseTime in milliseconds becomes the purchase date.
        assertEquals(new Date(1700000000000L), details.purchaseDate);
        assertEquals("sig", details.purchaseInfo.signature);

        PurchaseInfo infoCopy = roundTrip(info, PurchaseInfo.CREATOR);
        assertEquals("yearly", infoCopy.purchaseData.productId);

        PurchaseData data = info.purchaseData;
        // Set to non-default values, so the copy must carry these two fields through the parcel.
        data.purchaseState = PurchaseState.Refunded;
        data.autoRenewing = true;
        PurchaseData dataCopy = roundTrip(data, PurchaseData.CREATOR);
        assertEquals("order-1 com.solnomex.jpgrecovery.datarecovery yearly token-1 sig",
                String.join(" ", dataCopy.orderId, dataCopy.packageName, dataCopy.productId, dataCopy.token, dataCopy.signature));
        assertEquals(data.purchaseDate, dataCopy.purchaseDate);
        assertEquals(PurchaseState.Refunded, dataCopy.purchaseState);
        assertTrue(dataCopy.autoRenewing);
        // A default PurchaseData keeps its null date and null state across the parcel.
        PurchaseData empty = roundTrip(new PurchaseData(), PurchaseData.CREATOR);
        assertNull(empty.purchaseDate);
        assertNull(empty.purchaseState);

        // Fields are written in the order SkuDetails.CREATOR reads them; the three flag bytes are
        // all 1, matching the three flags asserted true.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("yearly");
        parcel.writeString("Yearly");
        parcel.writeString("One year");
        parcel.writeByte((byte) 1);
        parcel.writeString("USD");
        parcel.writeDouble(19.99);
        // Micros are the price times 1,000,000: 19.99 gives 19990000.
        parcel.writeLong(19990000L);
        parcel.writeString("subs");
        parcel.writeString("$39.99");
        parcel.writeString("was $39.99");
        parcel.writeByte((byte) 1);
        parcel.writeDouble(39.99);
        // 259200000 ms is 3 × 86,400,000, the three days of the ISO 8601 period P3D written next.
        parcel.writeLong(259200000L);
        parcel.writeString("P3D");
        parcel.writeString("icon");
        parcel.writeByte((byte) 1);
        parcel.writeInt(2);
        parcel.setDataPosition(0);
        // Reading the hand-written parcel and then round-tripping the result checks both the
        // creator and writeToParcel.
        SkuDetails sku = roundTrip(SkuDetails.CREATOR.createFromParcel(parcel), SkuDetails.CREATOR);
        parcel.recycle();
        assertEquals("yearly Yearly One year USD subs $39.99 was $39.99 P3D icon", String.join(" ", sku.sku, sku.title,
                sku.description, sku.priceCurrencyCode, sku.type, sku.originalPrice, sku.originalPriceText, sku.freeTrialPeriod, sku.iconUrl));
        assertTrue(sku.isSubscription && sku.hasFreeTrial && sku.isPreOrder);
        assertEquals(19.99, sku.price, 0);
        assertEquals(19990000L, sku.priceAmountMicros);
        assertEquals(39.99, sku.originalPriceAmount, 0);
        assertEquals(259200000L, sku.freeTrialPeriodMillis);
        assertEquals(2, sku.minimumQuantity);
    }
}
