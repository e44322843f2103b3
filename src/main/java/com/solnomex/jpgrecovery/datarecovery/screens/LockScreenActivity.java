/*
 * Acts as a password gate and as the form for creating or changing the app password, which is
 * stored as a trimmed string in PrefsStore under isPasswordKey. onResume picks the mode from the
 * ispass intent extra and from whether a password is stored. It either forwards straight to
 * MainActivity or LoginActivity, or sets up the create or edit form. The save button runs
 * savePassword: in edit mode it checks the current password, then that the new password matches
 * its confirmation; otherwise it hands off to createPassword. Errors appear in three note views,
 * and typing in any of the three fields hides them again.
 */
package com.solnomex.jpgrecovery.datarecovery.screens;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ads.BannerAds;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.RemoteConfigKeys;
import com.solnomex.jpgrecovery.datarecovery.utils.MessageHelper;

public class LockScreenActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView noti1Text;
    private TextView newPassText;
    private TextView yourPassText;
    private TextView noteNewPassText;
    private EditText newPassEdit;
    private EditText confirmEdit;
    private ImageView backButton;
    private TextView titleText;
    private LinearLayout resetLayout;
    private TextView notiText;
    private Button saveButton;
    private EditText passEdit;

    /**
     * Set to 0 for create or pass-through, 1 for the login redirect and 2 for edit mode, according
     * to the branch onResume takes.
     */
    private int loginState;
    /**
     * The literal string "null" selects the gate path; any other value selects the create or edit
     * form.
     */
    private String passExtra;
    private TextView confirmText;
    private MessageHelper messageHelper;
    AdView adView;
    RelativeLayout bannerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        messageHelper = MessageHelper.getInstance(LockScreenActivity.this);
        bindViews();
        addTextWatchers();

        bannerLayout = findViewById(R.id.bannerView);
        // Same banner rule as the other screens: a banner loads when no pay status is stored or it
        // equals the not-paid status; otherwise the area is hidden and adView stays null.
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
    private void bindViews(){
        titleText = findViewById(R.id.txt_title);
        backButton = findViewById(R.id.img_back);
        resetLayout = findViewById(R.id.ln_reset);
        notiText = findViewById(R.id.txt_noti);
        saveButton = findViewById(R.id.btn_save);
        passEdit = findViewById(R.id.ed_pass);
        newPassEdit = findViewById(R.id.ed_new_pass);
        confirmText = findViewById(R.id.txt_confirm);
        newPassText = findViewById(R.id.txt_new_pass);
        yourPassText = findViewById(R.id.txt_your_pass);
        noti1Text = findViewById(R.id.txt_noti1);
        noteNewPassText = findViewById(R.id.txt_note_new_pass);
        confirmEdit = findViewById(R.id.ed_confirm1);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }
    /**
     * Runs on every return to the screen, so the mode is chosen again each time. The launching
     * intent must carry the ispass string extra.
     */
    @Override
    protected void onResume() {

        if (adView != null) {
            adView.resume();
        }
        super.onResume();
        Bundle extras = getIntent().getExtras();
        passExtra = extras.getString("ispass");
        // Gate path: with no stored password the user goes straight to MainActivity; with one,
        // LoginActivity asks for it and this screen closes.
        if (passExtra.equals("null")){
            if(PrefsStore.readString(PrefsStore.isPasswordKey, LockScreenActivity.this) == null){
                openMain();
                loginState = 0;
            }else{
                resetLayout.setVisibility(View.INVISIBLE);
                loginState = 1;
                startActivity(new Intent(LockScreenActivity.this, LoginActivity.class));
                finish();
            }
        }else {
            // Form path: with no stored password the reset fields stay hidden and the title reads
            // create_key; with one, the reset fields show and the title reads edit_key, which
            // savePassword later uses to choose its message.
            if(PrefsStore.readString(PrefsStore.isPasswordKey, LockScreenActivity.this) == null){
                resetLayout.setVisibility(View.INVISIBLE);
                loginState = 0;
                titleText.setText(getString(R.string.create_key));
                Log.e("////////////", "EEEEE");
            }else{
                resetLayout.setVisibility(View.VISIBLE);
                yourPassText.setText(getString(R.string.your_password));
                newPassText.setText(getString(R.string.new_password));
                loginState = 2;
                titleText.setText(getString(R.string.edit_key));
            }
        }
    }

    /**
     * Edit mode checks in this order, stopping at the first failure: current password not empty,
     * current password equal to the stored one, new password not empty, confirmation not empty,
     * new password equal to confirmation. Each failure writes to a specific note view: the first
     * two to noteNewPassText, the third to notiText, the last two to noti1Text.
     */
    private void savePassword(){
        if(PrefsStore.readString(PrefsStore.isPasswordKey, LockScreenActivity.this) != null)  {
            // matches("") on the trimmed text is true only for an empty string, so input of only
            // spaces counts as empty.
            if(passEdit.getText().toString().trim().matches("")){
                noteNewPassText.setVisibility(View.VISIBLE);
                noteNewPassText.setText(getString(R.string.txt_note_create_new_password));
            }else{
                if(!passEdit.getText().toString().trim().equals(PrefsStore.readString(PrefsStore.isPasswordKey, LockScreenActivity.this))){
                    noteNewPassText.setVisibility(View.VISIBLE);
                    noteNewPassText.setText(getString(R.string.invalid_pass));
                }else{
                    notiText.setVisibility(View.GONE);
                    if(newPassEdit.getText().toString().trim().matches("")){
                        notiText.setVisibility(View.VISIBLE);
                        notiText.setText(getString(R.string.txt_note_create_new_password));
                    }else{
                        if(confirmEdit.getText().toString().trim().matches("")){
                            noti1Text.setVisibility(View.VISIBLE);
                            noti1Text.setText(getString(R.string.txt_note_create_new_password));
                        }else{
                            if(!newPassEdit.getText().toString().trim().equals(confirmEdit.getText().toString().trim())){
                                noti1Text.setVisibility(View.VISIBLE);
                                noti1Text.setText(getString(R.string.invalid_pass));
                            }else{
                                // The new password replaces the stored one only after all five
                                // checks pass; for example, new "abcd" with confirmation "abcd "
                                // trims to equal values and "abcd" is saved.
                                PrefsStore.storeString(LockScreenActivity.this, PrefsStore.isPasswordKey, newPassEdit.getText().toString().trim());
                                // The message is chosen by the current title text, which onResume
                                // set to edit_key when a password already existed.
                                if (titleText.getText().toString().equals(getString(R.string.edit_key))){
                                    messageHelper.show(getString(R.string.edit_pass));
                                }else{
                                    messageHelper.show(getString(R.string.create_pass));
                                }
                                openMain();
                            }
                        }
                    }
                }
            }
        }else {
            // With no stored password the save button creates one instead.
            resetLayout.setVisibility(View.INVISIBLE);
            createPassword();
        }
    }

    /**
     * Each watcher clears every error note in beforeTextChanged, so any edit to any field removes
     * stale messages before the next save.
     */
    private void addTextWatchers(){
        passEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                hideErrors();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newPassEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                hideErrors();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                hideErrors();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void hideErrors(){
        noteNewPassText.setVisibility(View.GONE);
        notiText.setVisibility(View.GONE);
        noti1Text.setVisibility(View.GONE);
    }

    /**
     * finish removes this screen, so back from MainActivity does not return here.
     */
    private void openMain(){
        Intent i = new Intent(LockScreenActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Create mode uses passEdit as the new password and newPassEdit as its confirmation;
     * confirmEdit is not read. Example: "1234" in both fields saves "1234" and opens MainActivity;
     * "1234" and "1243" shows invalid_pass in notiText and saves nothing.
     */
    private void createPassword(){

        if(passEdit.getText().toString().trim().matches("")){
            noteNewPassText.setVisibility(View.VISIBLE);
            noteNewPassText.setText(getResources().getString(R.string.txt_note_create_new_password));
        }else{
            if(passEdit.getText().toString().trim().equals(newPassEdit.getText().toString().trim())){
                noteNewPassText.setVisibility(View.GONE);
                PrefsStore.storeString(LockScreenActivity.this, PrefsStore.isPasswordKey, passEdit.getText().toString().trim());
                messageHelper.show(getString(R.string.create_pass));
                openMain();
            }else{
                notiText.setVisibility(View.VISIBLE);
                notiText.setText(getResources().getString(R.string.invalid_pass));
            }
        }

    }
    @Override
    public void onClick(View v) {
        // Save runs the validation chain; back closes this screen without saving.
        if(v.getId() == R.id.btn_save){
            savePassword();
        }else if(v.getId() == R.id.img_back){
            finish();
        }
    }

}
