/*
 * Callback that DeleteConfirmDialog calls when its OK button is pressed.
 */
package com.solnomex.jpgrecovery.datarecovery.b;

public interface DeleteListener {

    public void onDeleteConfirmed();

}
