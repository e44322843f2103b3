/*
 * Callbacks that RestoreDialog calls for the destination chosen when OK is pressed.
 */
package com.solnomex.jpgrecovery.datarecovery.b;

public interface RestoreListener {

    public void onRestoreToYourDevice();

    public void onRestoreToOtherApp();

}
