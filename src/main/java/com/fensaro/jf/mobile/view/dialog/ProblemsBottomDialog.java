/*
 * Keeps one shared instance that shows a bottom-anchored dialog listing ProblemUnitBean items by
 * segment name. Tapping an item passes that bean to the listener and closes the dialog. The Dialog
 * is cached together with the context it was built on, and later calls show it again until it is
 * dismissed. Every dismissal goes through the dismiss listener and clears the cache, so the next
 * call builds a new dialog with the new title and list.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemUnitBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ProblemsBottomDialog {
    private Dialog dialog;
    private Context dialogContext;
    /**
     * Created eagerly and shared by all callers. Its fields hold at most one dialog at a time,
     * whichever screen asked for it.
     */
    private static ProblemsBottomDialog problemBottomDialog = new ProblemsBottomDialog();
    private TextView titleTv;
    private RecyclerView dialogList;
    private DialogAdapter adapter;
    /**
     * Called without a null check when an item is tapped, so it must be set before the list is
     * shown.
     */
    public DialogBottomListener dialogBottomListener;

    public static ProblemsBottomDialog getInstance() {
        return problemBottomDialog;
    }

    /**
     * Clears both fields, so the next showBottomDialog builds a new dialog. Once the fields are
     * cleared, further calls do nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            dialogContext = null;
        }
    }

    /**
     * If a dialog is already held on a live window, it is simply shown again, and the given
     * context, title and list are ignored. list must be non-null because the adapter copies it
     * with addAll.
     */
    public void showBottomDialog(Context context, String title, List<ProblemUnitBean> list) {
        // Drops the cache only when two things hold: the caller passes a different context, and
        // the old dialog's window has no token, as when its host window is gone. A cached dialog
        // for the same context is reused even when its window is gone.
        if (dialog != null && dialogContext != context
                && dialog.getWindow().getDecorView().getWindowToken() == null) {
            // The window of the previous host is gone; build a new dialog for this context.
            dialog = null;
            dialogContext = null;
        }
        // Builds a dialog only when nothing is cached. Otherwise the title and list from this call
        // go unused.
        if (dialog == null) {
            dialogContext = context;
            // 界面的显示
            dialog = new Dialog(context, R.style.DialogBottomTheme);
            View alphaChartView = View.inflate(context, R.layout.dialog_bottom_problems, null);
            dialog.setContentView(alphaChartView);
            //获取Dialog所在的窗体
            Window window = dialog.getWindow();
            //设置Dialog从窗体底部弹出
            window.setGravity(Gravity.BOTTOM);
            //设置Dialog弹出或者消失时候的动画
            window.setWindowAnimations(R.style.dialog_bottom_anim_style);
            //Dialog的布局参数
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            // Fills the screen width and is only as tall as its content, anchored to the bottom.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            // Back, touch-outside and the close icon all end here. This clears the cache so stale
            // data is never shown again.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissDialog();
                }
            });
            titleTv = alphaChartView.findViewById(R.id.dialog_title);
            // The title is set only when the layout has a dialog_title view.
            if (titleTv != null) {
                titleTv.setText(title);
            }

            ImageView imageView = alphaChartView.findViewById(R.id.close);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            dialogList = alphaChartView.findViewById(R.id.dialogList);
            // The adapter copies the list once at build time. Later changes to the caller's list
            // do not appear until the dialog is rebuilt.
            adapter = new DialogAdapter(context, list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            dialogList.setLayoutManager(linearLayoutManager);
            dialogList.setAdapter(adapter);
        }
        // Runs both for a newly built dialog and for a cached one.
        dialog.show();
    }

    /**
     * A non-static inner class, so that item taps can reach the outer dialog field and the
     * listener.
     */
    public class DialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private List<ProblemUnitBean> mList = new ArrayList<>();

        public DialogAdapter(Context context, List<ProblemUnitBean> list) {
            mContext = context;
            this.mList.clear();
            this.mList.addAll(list);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_item_problem, viewGroup, false);
            return new DialogAdapter.DialogViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            DialogAdapter.DialogViewHolder dialogViewHolder = (DialogAdapter.DialogViewHolder) viewHolder;
            if (mList.get(position) != null) {
                // Hides the divider under the last row. With three items, only position 2 has no
                // line.
                if (position == mList.size() - 1) {
                    dialogViewHolder.line.setVisibility(View.GONE);
                } else {
                    dialogViewHolder.line.setVisibility(View.VISIBLE);
                }
                dialogViewHolder.tv.setText(mList.get(position).getSegName());
                dialogViewHolder.tv.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   // Reports the bean at the bound position. The dialog field is
                                   // then nulled at once, so the next show builds a new dialog;
                                   // dialogContext is replaced at that build.
                                   dialogBottomListener.onItemClick(mList.get(position));
                                   if (dialog != null) {
                                       dialog.dismiss();
                                       dialog = null;
                                   }
                                   SensorsDataAutoTrackHelper.trackViewOnClick(v);
                               }
                           }
                );
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Holds the looked-up text and divider views, so binding does not call findViewById again.
         */
        class DialogViewHolder extends RecyclerView.ViewHolder {
            TextView tv;
            View line;

            public DialogViewHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.content);
                line = itemView.findViewById(R.id.line);
            }
        }
    }

    public void setDialogBottomListener(DialogBottomListener listener) {
        this.dialogBottomListener = listener;
    }

    public interface DialogBottomListener {
        void onItemClick(ProblemUnitBean bean);
    }
}
