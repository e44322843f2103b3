/*
 * Loads the scan results, a JSON list of CheckableOption stored in PrefsStore under
 * scanResultsKey, and shows them in a three-column grid where a tap toggles each photo's check.
 * The Restore and Delete buttons go through onClick, which opens a dialog with this activity as
 * its listener; the dialogs lead back to onRestoreToYourDevice, onRestoreToOtherApp or
 * onDeleteConfirmed. The grid, checkedPaths and those callbacks share the photos list, and each
 * option's label is used as its file path. Only deletion writes the list back to PrefsStore.
 */
package com.solnomex.jpgrecovery.datarecovery.screens;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;
import com.solnomex.jpgrecovery.datarecovery.b.DeleteListener;
import com.solnomex.jpgrecovery.datarecovery.b.RestoreListener;
import com.solnomex.jpgrecovery.datarecovery.c.CheckableOption;
import com.solnomex.jpgrecovery.datarecovery.c.GridSpacingItemDecoration;
import com.solnomex.jpgrecovery.datarecovery.d.DeleteConfirmDialog;
import com.solnomex.jpgrecovery.datarecovery.d.RestoreDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows the scan results in a grid; checked photos can be restored, shared or deleted.
 */
public class SeeAllActivity extends AppCompatActivity implements RestoreListener, DeleteListener, View.OnClickListener {
    private final Type listType = new TypeToken<ArrayList<CheckableOption>>() {
    }.getType();
    private ArrayList<CheckableOption> photos;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all);
        photos = new Gson().fromJson(PrefsStore.readString(PrefsStore.scanResultsKey, this), listType);
        // Gson returns null when nothing was stored, so an empty list takes its place and the grid
        // shows no cells.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerSeeAll);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 8 dp in pixels: at density 2.0 the gap is 16 px, at 1.5 it is 12; the cast drops any
        // fraction.
        int spacing = (int) (8 * getResources().getDisplayMetrics().density);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacing, true));
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btnRestore).setOnClickListener(this);
        findViewById(R.id.btnDelete).setOnClickListener(this);
    }

    /**
     * Rebuilt on every call from the current check marks, so it includes taps made since the last
     * click.
     */
    private ArrayList<String> checkedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (CheckableOption option : photos) {
            if (option.isChecked()) {
                paths.add(option.getLabel());
            }
        }
        return paths;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> paths = checkedPaths();
        if (paths.isEmpty()) {
            Toast.makeText(this, "Select photos first", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.btnRestore) {
            new RestoreDialog(this, this).show();
        } else if (v.getId() == R.id.btnDelete) {
            // The delete dialog gets the paths, but onDeleteConfirmed reads the check marks again
            // when it runs.
            new DeleteConfirmDialog(this, this, paths).show();
        }
    }

    @Override
    public void onRestoreToYourDevice() {
        // Copies into a Photo Recovery folder at the root of external storage; mkdirs does nothing
        // when the folder exists, and its result isn't checked.
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Recovery");
        folder.mkdirs();
        int restored = 0;
        for (String path : checkedPaths()) {
            File source = new File(path);
            File target = new File(folder, source.getName());
            // Finds the first free name: if a.jpg is taken, 1_a.jpg is tried, then 2_a.jpg, and so
            // on.
            for (int n = 1; target.exists(); n++) {
                target = new File(folder, n + "_" + source.getName());
            }
            try (InputStream in = new FileInputStream(source);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 at end of file, which ends the loop; each pass writes only the
                // count bytes actually read.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                // Counted only after the whole copy finishes; a file whose copy throws is skipped
                // without a message and not counted.
                restored++;
            } catch (IOException ignored) {
            }
        }
        Toast.makeText(this, restored + " photos restored to Photo Recovery", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRestoreToOtherApp() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : checkedPaths()) {
            // The authority must match a FileProvider declared for this package, and getUriForFile
            // throws IllegalArgumentException for a path outside that provider's configured roots.
            uris.add(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share photos"));
    }

    @Override
    public void onDeleteConfirmed() {
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // list.
        Iterator<CheckableOption> iterator = photos.iterator();
        while (iterator.hasNext()) {
            CheckableOption option = iterator.next();
            if (option.isChecked()) {
                // The boolean from delete is ignored, so the entry leaves the list even if the
                // file stays on disk.
                new File(option.getLabel()).delete();
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
        // Saving the trimmed list keeps deleted photos out of the grid the next time this screen
        // loads.
        PrefsStore.storeString(this, PrefsStore.scanResultsKey, new Gson().toJson(photos, listType));
    }

    private static int checkIcon(CheckableOption option) {
        return option.isChecked() ? R.drawable.ic_tick : R.drawable.ic_non_check;
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {

        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final PhotoHolder holder, int position) {
            final CheckableOption option = photos.get(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 keeps a quarter of each side, a sixteenth of the pixels: 4000×3000
            // becomes 1000×750.
            options.inSampleSize = 4;
            holder.imgPhoto.setImageBitmap(BitmapFactory.decodeFile(option.getLabel(), options));
            holder.imgCheck.setImageResource(checkIcon(option));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check state lives on the shared option, so checkedPaths sees it; only
                    // this cell's icon is redrawn, with no rebind.
                    option.setChecked(!option.isChecked());
                    holder.imgCheck.setImageResource(checkIcon(option));
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    private static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView imgPhoto;
        ImageView imgCheck;

        PhotoHolder(View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);
            imgCheck = itemView.findViewById(R.id.imgCheck);
        }
    }
}
