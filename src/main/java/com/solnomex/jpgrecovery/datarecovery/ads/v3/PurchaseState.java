package com.solnomex.jpgrecovery.datarecovery.ads.v3;

/**
 * A purchase's state; the ordinal is the purchaseState number of the purchase JSON.
 */
public enum PurchaseState {
    PurchasedSuccessfully,
    Canceled,
    Refunded
}
