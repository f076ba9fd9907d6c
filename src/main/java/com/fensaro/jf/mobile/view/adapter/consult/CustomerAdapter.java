/*
 * Shows a RecyclerView list of customer entries as rows with one title text each. updateList fills
 * the list, and onBindViewHolder and getItemCount read it by position.
 */
package com.fensaro.jf.mobile.view.adapter.consult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.consult.CustomerBean;

import java.util.ArrayList;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder> {

    /**
     * Owned copy of the entries, so the caller may reuse or change its list after passing it to
     * updateList.
     */
    private ArrayList<CustomerBean> mList = new ArrayList<>();


    private Context mContext;

    public CustomerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears and copies without calling notify, so the caller must refresh the RecyclerView for
     * new rows to appear. Passing null throws.
     */
    public void updateList(ArrayList<CustomerBean> list){
        mList.clear();
        mList.addAll(list);
    }

    @NonNull
    @Override
    public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomerViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_rv_consult_customer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerViewHolder holder, int position) {
        CustomerBean bean = mList.get(position);
        holder.title.setText(bean.getTitle());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class CustomerViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public CustomerViewHolder(@NonNull View itemView) {
            super(itemView);
            title  = itemView.findViewById(R.id.tv_title_customer);
        }
    }
}
