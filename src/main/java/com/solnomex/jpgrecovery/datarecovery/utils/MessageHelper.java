/*
 * Creates one shared instance on the first getInstance call and keeps only the application
 * context, so no activity is held; later calls ignore their context argument.
 */
package com.solnomex.jpgrecovery.datarecovery.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts through one shared instance bound to the application context.
 */
public class MessageHelper {
    private static MessageHelper instance;
    private final Context context;

    private MessageHelper(Context context) {
        this.context = context;
    }

    public static MessageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MessageHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
