/*
 * Asks where restored files should go. Tapping the other-app row or the your-device row sets
 * selectedOption and swaps the tick icons. OK reports the choice to RestoreListener and dismisses,
 * while Cancel only dismisses. The other-app choice is used until a row is tapped.
 */
package com.solnomex.jpgrecovery.datarecovery.d;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.b.RestoreListener;

public class RestoreDialog extends Dialog implements View.OnClickListener {
    private TextView okButton, cancelButton;
    private View yourDeviceRow, otherAppRow;
    private Activity activity;
    private AppCompatImageView otherAppCheck, yourDeviceCheck;
    /**
     * 0 means restore to another app and 1 means restore to this device; only these two values are
     * ever assigned.
     */
    private int selectedOption = 0;
    private RestoreListener listener;

    public RestoreDialog(Activity activity, RestoreListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_restore);
        // The custom background replaces the window's default one and is applied after
        // setContentView has created the window content.
        getWindow().setBackgroundDrawableResource(R.drawable.bg_custom_dialog);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        otherAppCheck = findViewById(R.id.img_other_app);
        yourDeviceCheck = findViewById(R.id.img_your_device);
        otherAppRow = findViewById(R.id.ln_other_app);
        yourDeviceRow = findViewById(R.id.ln_your_device);
        otherAppRow.setOnClickListener(this);
        yourDeviceRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                switch (selectedOption) {
                    case 0:
                        // For option 0 the listener runs before dismiss, while for option 1 it
                        // runs after dismiss.
                        listener.onRestoreToOtherApp();
                        dismiss();
                        break;
                    case 1:
                        dismiss();
                        listener.onRestoreToYourDevice();
                        break;
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.ln_other_app:
                selectedOption = 0;
                // onCreate sets no icons, so before any row is tapped the tick state shown is
                // whatever the layout declares.
                otherAppCheck.setImageResource(R.drawable.ic_tick);
                yourDeviceCheck.setImageResource(R.drawable.ic_non_check);
                break;
            case R.id.ln_your_device:
                selectedOption = 1;
                otherAppCheck.setImageResource(R.drawable.ic_non_check);
                yourDeviceCheck.setImageResource(R.drawable.ic_tick);
                break;
        }
    }
}
