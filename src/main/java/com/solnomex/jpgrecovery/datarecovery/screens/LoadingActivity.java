/*
 * Scans shared external storage on a background AsyncTask for files that FileTypeHelper
 * recognises, while a ripple animation runs. scanStorage first builds a skip list of the DCIM,
 * Pictures and Photo Recovery folders, then starts the recursive scanDirectory walk from the
 * storage root. The walk counts every match but keeps only the first ten in foundFiles. When the
 * task ends, onPostExecute saves that list as JSON in PrefsStore and hands over to SeeAllActivity;
 * pressing back cancels the task instead.
 */
package com.solnomex.jpgrecovery.datarecovery.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ads.BannerAds;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.RemoteConfigKeys;
import com.solnomex.jpgrecovery.datarecovery.c.CheckableOption;
import com.solnomex.jpgrecovery.datarecovery.utils.FileTypeHelper;
import com.skyfishjy.library.RippleBackground;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadingActivity extends AppCompatActivity {
    private RippleBackground rippleView;
    /**
     * At most ten unchecked CheckableOption entries, each holding an absolute file path; the
     * worker thread writes it and onPostExecute reads it after the work ends.
     */
    private ArrayList<CheckableOption> foundFiles;
    /**
     * Compared as exact strings: a folder is skipped only when its absolute path equals an entry,
     * and its subfolders are then never reached.
     */
    private List<String> directories = new ArrayList<>();
    private int foundCount = 0;
    private AsyncTask loadTask;
    AdView adView;
    RelativeLayout bannerLayout;

    private void scanStorage() {
        // directories that are skipped by the scan
        if (directories.isEmpty()) {
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (dcim != null) {
                directories.add(dcim.getAbsolutePath());
            }
            if (pictures != null) {
                directories.add(pictures.getAbsolutePath());
            }
            directories.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Photo Recovery");
        }
        // Starts the walk at the storage root, so the three skipped folders are the only places
        // under it left out.
        scanDirectory(new File(Environment.getExternalStorageDirectory() + ""));
    }

    public class ScanTask extends AsyncTask<Void, HashMap<String, ArrayList<String>>, Void> {
        int fileCountA = 0;
        int fileCountB = 0;
        int fileCountC = 0;

        private Activity activity;

        public ScanTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            scanStorage();
            return null;
        }

        @Override
        protected void onProgressUpdate(HashMap<String, ArrayList<String>>... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<CheckableOption>>() {
            }.getType();
            String json = gson.toJson(foundFiles, type);
            PrefsStore.storeString(LoadingActivity.this, PrefsStore.scanResultsKey, json);
            // SeeAllActivity gets the results from PrefsStore under scanResultsKey; the intent
            // carries only the loadData flag.
            Intent intent = new Intent(LoadingActivity.this, SeeAllActivity.class);
            intent.putExtra("loadData", "1");
            startActivity(intent);
            LoadingActivity.this.finish();
            rippleView.stopRippleAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Must be created before execute on the next line, because the worker thread may start
        // adding to it at once.
        foundFiles = new ArrayList<>();
        loadTask = new ScanTask(this).execute();
        // Assigned after the task starts, but onPostExecute can still use it: that callback runs
        // on the main thread, which is busy in onCreate until this method returns.
        rippleView = (RippleBackground) findViewById(R.id.content);
        rippleView.startRippleAnimation();

        bannerLayout = findViewById(R.id.bannerView);
        // A banner loads when no pay status is stored or the stored value equals the not-paid
        // status; any other stored value hides the banner area and leaves adView null, which the
        // lifecycle methods check.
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
    /**
     * Depth-first walk: directories are recursed into, and a file is a match when getFileType
     * returns non-null. An exception or null result from listFiles leaves the folder unscanned. An
     * exception inside the loop ends this folder's remaining entries, but each nested call catches
     * its own errors, so the parent level carries on.
     */
    private void scanDirectory(File directory) {

        if (!directories.contains(directory.getAbsolutePath())) {
            File[] flist = null;
            try {
                flist = directory.listFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (flist != null) {
                    int l = flist.length;
                    for (int i = 0; i < l; i++) {
                        File aFlist = flist[i];
                        if (aFlist == null) continue;
                        if (aFlist.isDirectory()) {
                            scanDirectory(aFlist);
                        } else {
                            if (FileTypeHelper.getFileType(aFlist) != null) {
                                foundCount++;
                                // Example: with 25 matches, foundCount reaches 25 but only the
                                // first ten paths met in walk order are kept.
                                if (foundCount <= 10) {
                                    foundFiles.add(new CheckableOption(false, aFlist.getAbsolutePath()));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A cancelled AsyncTask never delivers onPostExecute, so no results are stored and
        // SeeAllActivity is not opened.
        if (loadTask!=null)
        loadTask.cancel(true);
        finish();
    }
}
