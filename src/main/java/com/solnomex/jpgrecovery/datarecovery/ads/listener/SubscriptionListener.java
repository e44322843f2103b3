/*
 * Receives the choice made in SubscriptionDialog, either "watch" or "trial".
 */
package com.solnomex.jpgrecovery.datarecovery.ads.listener;

public interface SubscriptionListener {


    void onOptionSelected(String options);
}
