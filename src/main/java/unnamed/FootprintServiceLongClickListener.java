/*
 * Long-pressing a service footprint row asks for confirmation and, on confirm, asks the favorites
 * manager to delete that record. confirmDelete is static so that the requirement list reuses the
 * same dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.fragment.footprint.MyFootprintServicesFragment;
import com.fensaro.jf.mobile.manager.MyFavoritesManager;

/**
 * 长按一条服务足迹：确认后请服务器删掉它（结果由 FootprintDeleteEvent 回到列表）。
 */
public class FootprintServiceLongClickListener implements AdapterView.OnItemLongClickListener {

    private final MyFootprintServicesFragment fragment;

    public FootprintServiceLongClickListener(MyFootprintServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take the first list positions, so they are subtracted; a press on a header
        // gives a negative index and is not consumed.
        int index = position - MyFootprintServicesFragment.getListView(fragment).getHeaderViewsCount();
        if (index < 0 || index >= MyFootprintServicesFragment.getAdapter(fragment).getCount()) {
            return false;
        }
        confirmDelete(fragment.getActivity(), MyFavoritesManager.KEY_SERVICE,
                MyFootprintServicesFragment.getAdapter(fragment).getItem(index).getId());
        return true;
    }

    /** 确认后删掉 key 类足迹中的一条（id 为本地记录 id） */
    static void confirmDelete(Context context, final int key, final long id) {
        // Cancel just closes the dialog; the delete request is sent only from the positive button,
        // using the key and id captured as finals.
        new AlertDialog.Builder(context)
                .setMessage("确定删除这条足迹？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is removed from the adapter at this point; the request is all
                        // that happens on confirm.
                        MyFavoritesManager.getInstance().tryRequestDelFootprint(key, id);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

}
