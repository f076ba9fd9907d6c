/*
 * Shows one image per string in the given list, each loaded through ImageUtils.displayImgByNet,
 * with no tap handling.
 */
package com.fensaro.jf.mobile.view.adapter.project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.github.cytetec.library.utils.ImageUtils;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Kept by reference, not copied, so the caller's later changes show once the adapter is
     * notified. It may be null, in which case getItemCount reports 0 and no row is bound.
     */
    private List<String> imageList;

    public ImageAdapter(Context context,List<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // Each string is passed unchanged as the image source, with the same false flag for every
        // row.
        ImageUtils.displayImgByNet(viewHolder.radiuImageView, imageList.get(position), false);
    }

    @Override
    public int getItemCount() {
        return imageList == null ? 0 : imageList.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView radiuImageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The single image view is found by the id iv_stage_manager_icon inside
            // item_image_layout.
            radiuImageView = itemView.findViewById(R.id.iv_stage_manager_icon);
        }
    }
}
