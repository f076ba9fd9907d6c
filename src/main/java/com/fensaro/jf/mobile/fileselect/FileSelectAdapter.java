/*
 * Binds a list of FileItem entries to rows that show a name and a path. Each row's tap is reported
 * to a listener, with the item's path as the data. The activity fills the adapter through
 * updateData and registers itself as the listener.
 */
package com.fensaro.jf.mobile.fileselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.ViewHolder;
import com.fensaro.jf.mobile.R;
import com.events.OnItemClickListeners;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * file select adapter
 */
public class FileSelectAdapter extends RecyclerView.Adapter<FileSelectAdapter.FileSelectViewHolder> {

    private Context context;
    /**
     * Owned copy of the items. updateData replaces its contents instead of keeping the caller's
     * list, so later changes to that list do not show up here.
     */
    private ArrayList<FileItem> mList = new ArrayList<>();
    private OnItemClickListeners onItemClickListeners;

    public FileSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing first makes this a full replacement, and an empty list empties the view. The
     * refresh is triggered here, so callers need not notify.
     */
    public void updateData(ArrayList<FileItem> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListeners(OnItemClickListeners onItemClickListeners) {
        this.onItemClickListeners = onItemClickListeners;
    }

    @Override
    public FileSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item layout's root layout params are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_select, null, false);
        FileSelectViewHolder holder = new FileSelectViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FileSelectViewHolder holder, final int position) {
        final FileItem fileItem = mList.get(position);

        holder.name.setText(fileItem.getName());
        holder.path.setText(fileItem.getPath());

        // The listener captures the position and item from bind time.
        // FileSelectActivity.onItemClick relies on the data being a String path.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onItemClickListeners != null) {
                            onItemClickListeners.onItemClick(holder,fileItem.getPath(),position);
                        }
                        // Runs after the callback, even if no listener is set.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class FileSelectViewHolder extends ViewHolder {

        private TextView name;
        private TextView path;

        public FileSelectViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            path = (TextView) itemView.findViewById(R.id.tv_path);
        }
    }
}
