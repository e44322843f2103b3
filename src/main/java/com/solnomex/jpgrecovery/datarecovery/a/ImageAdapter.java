/*
 * Binds a list of ImageFolder objects to a RecyclerView, one cell per entry. onCreateViewHolder
 * inflates item_folder and FolderHolder caches its two views; onBindViewHolder fills them from the
 * folder at that position and wires a tap to the listener. The constructor keeps the caller's list
 * itself, so a caller that changes that list must notify the adapter.
 */
package com.solnomex.jpgrecovery.datarecovery.a;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.c.ImageFolder;

import java.util.List;

/**
 * One cell per folder, showing its name and first image; a tap reports the folder's name.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.FolderHolder> {
    private List<ImageFolder> folders;
    private Context context;
    private ImageAdapterListener listener;

    public ImageAdapter(List<ImageFolder> folders, Context context, ImageAdapterListener listener) {
        this.folders = folders;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        final ImageFolder folder = folders.get(position);
        holder.txtFolderName.setText(folder.getName());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 8 decodes every eighth pixel in each direction: a 4000×3000 photo becomes
        // 500×375, a sixty-fourth of the memory. The decode runs on the main thread during each
        // bind, and get(0) needs every folder to hold at least one path; a file that can't be
        // decoded gives null, which leaves the image empty.
        options.inSampleSize = 8;
        holder.imgFolder.setImageBitmap(BitmapFactory.decodeFile(folder.getPaths().get(0), options));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name leaves the adapter, so the receiver has to find the folder again
                // by that name.
                listener.onFolderChosen(folder.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class FolderHolder extends RecyclerView.ViewHolder {
        ImageView imgFolder;
        TextView txtFolderName;

        FolderHolder(View itemView) {
            super(itemView);
            imgFolder = itemView.findViewById(R.id.imgFolder);
            txtFolderName = itemView.findViewById(R.id.txtFolderName);
        }
    }

    public interface ImageAdapterListener {
        void onFolderChosen(String folderName);
    }
}
