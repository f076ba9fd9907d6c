/*
 * Lists document files found on shared storage so the user can pick one, then returns the chosen
 * path to the calling activity. The list is built on a worker thread from a MediaStore query and
 * then handed to the adapter on the UI thread. Each collected entry goes into one shared list
 * field. A tap on a row arrives back through onItemClick with the row's path.
 */
package com.fensaro.jf.mobile.fileselect;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.ViewHolder;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.LogUtil;
import com.events.OnItemClickListeners;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own item-click listener for the adapter, so row taps end the activity with a result.
 */
public class FileSelectActivity extends BaseMvpActivity implements OnItemClickListeners {
    public static final String TAG = "FileSelectActivity";
    private FileSelectAdapter adapter;
    private XRecyclerView xr;
    /**
     * Accumulator that getAllText and getRecoverTrashFile append to. It is never cleared, so a
     * second scan would add duplicate entries.
     */
    private ArrayList<FileItem> list = new ArrayList<>();
    /**
     * Bound in order to the seven "LIKE ?" placeholders in the query. The number of entries must
     * equal the number of placeholders, or the query fails.
     */
    private final String[] selectionArgs = {
            "%.doc", "%.docx", "%.xls", "%.xlsx", "%.pdf",
            "%.rar", "%.zip",
    };
    /**
     * Suffixes that filtration compares case-insensitively against the end of a path during the
     * directory walk.
     */
    private final String[] selectionSuffix = {
            ".doc", ".docx", ".els", ".elsx", ".pdf",
            ".rar", ".zip", ".txt"
    };


    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        xr = (XRecyclerView) findViewById(R.id.xr);
        xr.setPullRefreshEnabled(false);
        xr.setLoadingMoreEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(FileSelectActivity.this);
        xr.setLayoutManager(layoutManager);
        adapter = new FileSelectAdapter(FileSelectActivity.this);
        adapter.setOnItemClickListeners(this);
        xr.setAdapter(adapter);
        // Scanning the media store can be slow, so it runs off the main thread. Only the adapter
        // update is posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FileItem> allText = getAllText();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast holds because getAllText returns the ArrayList field itself.
                        adapter.updateData((ArrayList<FileItem>) allText);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Each matching MediaStore row becomes a FileItem built from its TITLE and DATA (full path).
     * The rows are appended to the shared list, and that same list object is returned.
     */
    private List<FileItem> getAllText() {
        LogUtil.i("getAllText start");
        String[] projection = {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns._ID
        };
        Cursor cursor = null;
        try {
            // Each "LIKE ?" takes a pattern such as "%.pdf", so any path ending in one of the
            // listed extensions matches. No sort order is passed, so the row order is left to the
            // provider.
            cursor = getContentResolver()
                    .query(MediaStore.Files.getContentUri("external"),
                            projection, MediaStore.Files.FileColumns.DATA + " LIKE ? or " +
                                    MediaStore.Files.FileColumns.DATA + " LIKE ? or " +
                                    MediaStore.Files.FileColumns.DATA + " LIKE ? or " +
                                    MediaStore.Files.FileColumns.DATA + " LIKE ? or " +
                                    MediaStore.Files.FileColumns.DATA + " LIKE ? or " +
                                    MediaStore.Files.FileColumns.DATA + " LIKE ? or " +
                                    MediaStore.Files.FileColumns.DATA + " LIKE ?",
                            selectionArgs, null
                    );

            // moveToNext on a fresh cursor moves to the first row. An empty or null cursor skips
            // the loop and leaves the list unchanged.
            if (cursor != null && cursor.moveToNext()) {
                do {
                    //路径:MediaStore.Files.FileColumns.DATA
                    //名字:MediaStore.Files.FileColumns.TITLE
                    //文件类型:MediaStore.Files.FileColumns.MIME_TYPE
                    //_id：MediaStore.Files.FileColumns._ID
                    String _id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                    String _data = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                    LogUtil.e("查询出的文档 : " + _id + " -- " + title + " -- " + " -- " + mimeType + _data);
                    FileItem item = new FileItem(title, _data);
                    list.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the cursor even when reading a row throws. Such an
            // exception is swallowed, and whatever rows were already added are still returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtil.i("getAllText end");
        return list;
    }

    /**
     * Walks a directory tree and collects files whose names end in a listed suffix. An entry whose
     * full path contains no dot is treated as a directory and walked recursively. Any other entry
     * is tested with filtration. The dot test looks at the whole path, so below a directory whose
     * name contains a dot, every entry is handled as a file.
     */
    private void getRecoverTrashFile(String recoverTrashPath) {
        if (TextUtils.isEmpty(recoverTrashPath)) {
            return;
        }
        try {
            File file = new File(recoverTrashPath);   //定义文件路径
            if (!file.exists()) {
                return;
            }
            File[] tempList = file.listFiles();
            // A null result from listFiles (not a directory, or unreadable) or an empty directory
            // stops here. The two named system folders are never walked.
            if (tempList != null && tempList.length > 0 &&
                    !recoverTrashPath.equalsIgnoreCase("/storage/emulated/0/Android") &&
                    !recoverTrashPath.equalsIgnoreCase("/storage/emulated/0/MIUI")) {
                int i;
                for (i = 0; i < tempList.length; i++) {
                    File mFile = tempList[i];
                    if (!mFile.getPath().contains(".")) {
                        getRecoverTrashFile(mFile.getPath());
                    } else {
                        String path = mFile.getPath();
                        if (filtration(path)) {
                            String name = mFile.getName();
                            FileItem item = new FileItem(name, path);
                            list.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.i("has error" + e.toString());
        }
    }

    /**
     * Example: "/sdcard/a/Plan.DOCX" lowercases to end with ".docx", so it returns true. A path
     * matching no suffix returns false.
     */
    private boolean filtration(String path) {
        for (int j = 0; j < selectionSuffix.length; j++) {
            String sx = selectionSuffix[j];
            if (path.toLowerCase(Locale.getDefault()).endsWith(sx.toLowerCase(Locale.getDefault()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Returning null means this screen runs without a presenter.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_file_select_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }


    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * The adapter passes the row's path string as data. Any other data type is ignored, and the
     * activity stays open.
     */
    @Override
    public void onItemClick(ViewHolder holder, Object data, int position) {
        if (data instanceof String) {
            String filePath = (String) data;
            Intent intent = new Intent();
            intent.putExtra("filePath", filePath);
            // The caller reads the path from the "filePath" extra and must check for result code
            // 11114.
            setResult(11114, intent);
            finish();
        }


    }
}
