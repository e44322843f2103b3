/*
 * Lets the user pick an image folder. onCreate queries MediaStore for each image's file path and
 * bucket display name, keeps rows whose file exists, groups them into ImageFolder entries and
 * shows them through ImageAdapter in a two-column grid. Choosing a folder in the adapter or
 * pressing the add-folder button sends a name to the FolderSelectListener and dismisses the
 * dialog. setFolderListener must be called before either click, otherwise the null check throws.
 * The dialog is not cancelable, so back presses and outside touches leave it open.
 */
package com.solnomex.jpgrecovery.datarecovery.d;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ResourceIds.ViewIds;
import com.solnomex.jpgrecovery.datarecovery.a.ImageAdapter;
import com.solnomex.jpgrecovery.datarecovery.c.ImageFile;
import com.solnomex.jpgrecovery.datarecovery.c.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FolderPickerDialog extends Dialog implements View.OnClickListener, ImageAdapter.ImageAdapterListener {
    /**
     * Filled by loadImages and consumed by buildFolders; onCreate calls them in that order.
     */
    private List<ImageFile> images;
    /**
     * currentPath and bucketName only hold the row being read during loadImages, ending with the
     * last accepted row.
     */
    private String currentPath;
    private String bucketName;
    private Context context;
    private ImageAdapter adapter;
    private FolderSelectListener folderListener;
    /**
     * Replaced with a new list each time buildFolders runs; this list is handed to the adapter.
     */
    private List<ImageFolder> folders;

    public FolderPickerDialog(Context context) {
        super(context, R.style.DialogCustomTheme);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }


    @Override
    public void onFolderChosen(String fileName) {

        FolderSelectListener folderSelectListener = this.folderListener;
        if (folderSelectListener == null) {
            Intrinsics.throwNpe();
        }
        if (fileName == null) {
            Intrinsics.throwNpe();
        }
        folderSelectListener.onFolderSelected(fileName);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.btnAddFolder:
                    FolderSelectListener folderSelectListener = this.folderListener;
                    if (folderSelectListener == null) {
                        Intrinsics.throwNpe();
                    }
                    // The add-folder button sends the fixed name "image" rather than a bucket
                    // name.
                    folderSelectListener.onFolderSelected("image");
                    dismiss();
                    return;
                default:
                    return;
            }
        }
    }


    public final void setFolderListener(FolderSelectListener folderSelectListener) {
        // Rejects a null listener at call time rather than at the first click.
        Intrinsics.checkNotNullParameter(folderSelectListener, "iClickDialog");
        this.folderListener = folderSelectListener;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = getLayoutInflater();

        Intrinsics.checkNotNullExpressionValue(layoutInflater, "this.layoutInflater");
        setCancelable(false);
        setContentView(layoutInflater.inflate(R.layout.dialog_folder, null));


        findViewById(ViewIds.btnAddFolder).setOnClickListener(this);
        // loadImages creates the images list, so it must run before buildFolders reads it.
        loadImages();

        List<ImageFile> list = this.images;
        if (list == null) {
            Intrinsics.throwNpe();
        }
        buildFolders(list);
    }

    // Groups the images by bucket name, keeping the order in which the buckets first appear
    private final void buildFolders(List<? extends ImageFile> list) {
        // First pass collects distinct bucket names. Example: images in buckets A, B, A, C give
        // bucketNames A, B, C, since index 2 matches index 0.
        ArrayList<String> bucketNames = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int imageCount = list.size();
            int j = 0;
            boolean seen = false;
            while (true) {
                if (j >= imageCount) {
                    break;
                } else if (j < i && Intrinsics.areEqual(list.get(i).getBucketName(), list.get(j).getBucketName())) {
                    seen = true;
                    break;
                } else {
                    j++;
                }
            }
            if (!seen) {
                bucketNames.add(list.get(i).getBucketName());
            }
        }
        this.folders = new ArrayList();
        int bucketCount = bucketNames.size();
        for (int i = 0; i < bucketCount; i++) {
            ArrayList<String> paths = new ArrayList<>();
            int imageCount = list.size();
            // Second pass rescans every image for each bucket, so work grows with buckets times
            // images; in the example, folder A gets the paths at indices 0 and 2.
            for (int j = 0; j < imageCount; j++) {
                if (Intrinsics.areEqual(list.get(j).getBucketName(), bucketNames.get(i))) {
                    paths.add(list.get(j).getPath());
                }
            }
            List<ImageFolder> list2 = this.folders;
            if (list2 == null) {
                Intrinsics.throwNpe();
            }
            // The count passed is always the number of paths collected for that bucket, e.g. 2 for
            // folder A.
            list2.add(new ImageFolder(paths, bucketNames.get(i), paths.size()));
        }
        this.adapter = new ImageAdapter(this.folders, getContext(), this);
        RecyclerView recyclerView = findViewById(ViewIds.recyclerviewImage);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerviewImage");
        recyclerView.setAdapter(this.adapter);
        RecyclerView recyclerView2 = findViewById(ViewIds.recyclerviewImage);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recyclerviewImage");
        // The adapter is attached first and the two-column grid layout right after, then
        // notifyDataSetChanged refreshes the list.
        recyclerView2.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ImageAdapter imageAdapter2 = this.adapter;
        if (imageAdapter2 == null) {
            Intrinsics.throwNpe();
        }
        imageAdapter2.notifyDataSetChanged();
    }

    @SuppressLint("Recycle")
    private final void loadImages() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Intrinsics.checkNotNullExpressionValue(uri, "MediaStore.Images.Media.EXTERNAL_CONTENT_URI");
        // No selection and no sort order are given, so every image row the provider returns is
        // read, in its default order.
        Cursor cursor = this.context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);
        this.images = new ArrayList();
        // A null cursor leaves images as an empty list, so buildFolders creates no folders and the
        // grid is empty.
        if (cursor != null) {
            int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                this.currentPath = cursor.getString(pathColumn);
                // Rows whose path no longer exists on disk are skipped, so stale MediaStore
                // entries never reach a folder.
                if (new File(this.currentPath).exists()) {
                    this.bucketName = cursor.getString(bucketColumn);
                    List<ImageFile> list = this.images;
                    if (list == null) {
                        Intrinsics.throwNpe();
                    }
                    list.add(new ImageFile(this.currentPath, this.bucketName));
                }
            }
            // Closed after the loop finishes; the cursor is not used again.
            cursor.close();
        }
    }


    public interface FolderSelectListener {
        void onFolderSelected(String fileName);
    }


}
