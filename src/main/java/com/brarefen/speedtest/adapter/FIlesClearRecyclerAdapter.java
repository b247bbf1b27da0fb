/*
 * RecyclerView adapter over a list of FileEntity. addAllAndClear replaces the whole list and
 * redraws every row, while removeItem drops one row with an animation. Each row binds its entity
 * to ItemFileBinding and shows a thumbnail. A path matching MainViewModel.VIDEO gets a frame from
 * the video, and any other path is decoded as an image at reduced size.
 */
package com.brarefen.speedtest.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.speedtest.databinding.ItemFileBinding;
import com.brarefen.speedtest.entitys.FileEntity;
import com.brarefen.speedtest.ui.main.MainViewModel;

import java.util.ArrayList;
import java.util.List;

public class FIlesClearRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The adapter's only list. getAllDatas hands out this same list, so changes made through it
     * skip the notify calls.
     */
    private final List<FileEntity> datas = new ArrayList<>();

    public FIlesClearRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void addAllAndClear(List<FileEntity> fileEntities) {
        // The list is cleared before copying, so passing the list returned by getAllDatas leaves
        // the adapter empty.
        datas.clear();
        datas.addAll(fileEntities);
        // A full refresh, so no per-row animation runs for a replace.
        notifyDataSetChanged();
    }

    public List<FileEntity> getAllDatas() {
        return datas;
    }

    public FileEntity getItem(int position) {
        return datas.get(position);
    }

    public void removeItem(int position) {
        // Later rows move up one place. For example, removing position 0 from three rows puts the
        // old row 1 at position 0.
        datas.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty subclass; the binding is found
        // again from itemView on each bind.
        return new RecyclerView.ViewHolder(ItemFileBinding.inflate(LayoutInflater.from(context), parent, false).getRoot()) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getBinding returns the binding that inflate attached to this root view.
        ItemFileBinding binding = DataBindingUtil.getBinding(holder.itemView);
        FileEntity fileEntity = datas.get(position);
        binding.setFileEntity(fileEntity);
        String path = fileEntity.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at one eighth of the width and height, so a 4000 × 3000 image becomes 500 × 375,
        // one sixty-fourth of the pixels.
        options.inSampleSize = 8;
        // A name like "b.mp4" takes the video branch and "a.jpg" the image branch. If either call
        // returns null, setImageBitmap(null) leaves the row without an image.
        binding.ivFile.setImageBitmap(path.matches(MainViewModel.VIDEO)
                ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
                : BitmapFactory.decodeFile(path, options));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
