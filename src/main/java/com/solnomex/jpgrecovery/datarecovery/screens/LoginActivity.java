/*
 * Asks for the stored app password before opening MainActivity. Typing hides the error note. The
 * save button compares the trimmed input with the value stored in PrefsStore under isPasswordKey
 * and either shows an error or moves on. A banner ad shows under the same stored pay-status rule
 * as the other screens.
 */
package com.solnomex.jpgrecovery.datarecovery.screens;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ads.BannerAds;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.RemoteConfigKeys;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Button saveButton;
    private TextView noteText;
    private EditText passEdit;
    AdView adView;
    RelativeLayout bannerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bindViews();

        bannerLayout = findViewById(R.id.bannerView);;
        // A banner loads when no pay status is stored or it matches the not-paid status; any other
        // stored value hides the banner area and leaves adView null for the lifecycle null checks.
        if(PrefsStore.readString(PrefsStore.payKey, this)!=null ) {

            if (PrefsStore.readString(PrefsStore.payKey, this).equals(RemoteConfigKeys.getNotPaidStatus())) {
                adView = BannerAds.AdLoader.loadBanner(this, bannerLayout, RemoteConfigKeys.getBannerKey(), AdSize.BANNER);

            } else {
                bannerLayout.setVisibility(View.GONE);
            }
        }else {
            adView = BannerAds.AdLoader.loadBanner(this, bannerLayout, RemoteConfigKeys.getBannerKey(), AdSize.BANNER);
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
    private void bindViews() {
        passEdit = findViewById(R.id.ed_pass);
        noteText = findViewById(R.id.txt_note_new_pass);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        // Clearing the note before each edit means a stale "invalid" message never stays next to
        // changed input.
        passEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                noteText.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * With no stored password this does nothing, so the button has no effect. With one, empty or
     * all-space input shows the create-password hint, and input that trims to the stored value
     * opens MainActivity. Example: stored "1234" accepts " 1234 " and rejects "123".
     */
    private void checkPassword(){
        if(PrefsStore.readString(PrefsStore.isPasswordKey, LoginActivity.this) != null)  {
            if(passEdit.getText().toString().trim().matches("")){
                noteText.setVisibility(View.VISIBLE);
                noteText.setText(getString(R.string.txt_note_create_new_password));
            }else{
                if(passEdit.getText().toString().trim().equals(PrefsStore.readString(PrefsStore.isPasswordKey, LoginActivity.this))){
                    noteText.setVisibility(View.GONE);
                    openMain();
                }else{
                    noteText.setVisibility(View.VISIBLE);
                    noteText.setText(getString(R.string.invalid_pass));
                }
            }
        }
    }

    /**
     * finish drops the login screen from the back stack, so back from MainActivity cannot return
     * to it.
     */
    private void openMain(){
        Intent i = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save){
            checkPassword();
        }
    }
}
