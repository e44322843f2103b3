/*
 * Wires the settings screen: a switch mirrors the lock flag in PrefsStore, and three text rows
 * open other screens through one onClick that tells them apart by view id.
 */
package com.solnomex.jpgrecovery.datarecovery.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ads.DialogSubActivity;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;

/**
 * App lock switch, password set-up, and links to the rating and premium dialogs.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        SwitchCompat switchLock = findViewById(R.id.switchLock);
        // The stored value is set before the listener is attached, so showing it doesn't write it
        // back.
        switchLock.setChecked(PrefsStore.getBoolean2(PrefsStore.lockKey, this));
        switchLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once; there is no separate save step when leaving the
                // screen.
                PrefsStore.saveBoolean(PrefsStore.lockKey, isChecked, SettingActivity.this);
            }
        });
        findViewById(R.id.txtPassword).setOnClickListener(this);
        findViewById(R.id.txtRate).setOnClickListener(this);
        findViewById(R.id.txtPremium).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtPassword) {
            // LockScreenActivity receives the string create under ispass; the rate and premium
            // rows both open DialogSubActivity and differ only in the int extra name, 4 or 5.
            Intent intent = new Intent(this, LockScreenActivity.class);
            intent.putExtra("ispass", "create");
            startActivity(intent);
        } else if (v.getId() == R.id.txtRate) {
            Intent intent = new Intent(this, DialogSubActivity.class);
            intent.putExtra("name", 4);
            startActivity(intent);
        } else if (v.getId() == R.id.txtPremium) {
            Intent intent = new Intent(this, DialogSubActivity.class);
            intent.putExtra("name", 5);
            startActivity(intent);
        }
    }
}
