/*
 * Shows the delete confirmation layout: OK calls DeleteListener.onDeleteConfirmed and then
 * dismisses, while Cancel only dismisses. The buttons are found and wired in onCreate, which runs
 * when the dialog is first shown, so clicks are handled only after that.
 */
package com.solnomex.jpgrecovery.datarecovery.d;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.b.DeleteListener;

import java.util.ArrayList;

public class DeleteConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView okButton, cancelButton;
    private DeleteListener listener;
    private Activity activity;
    private ArrayList<String> paths;

    public DeleteConfirmDialog(Activity activity, DeleteListener listener,ArrayList<String> paths) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.paths = paths;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; Android rejects it
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                listener.onDeleteConfirmed();
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }


}
