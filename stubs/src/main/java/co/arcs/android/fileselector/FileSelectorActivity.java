// Stand-in for the file selector library (co.arcs.android.fileselector), which no registry serves:
// a plain list of the files in one folder; choosing a file returns its Uri, choosing a folder opens it.
package co.arcs.android.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileSelectorActivity extends Activity {

    /** 起始目录（可选），缺省为外部存储根目录 */
    public static final String EXTRA_START_PATH = "startPath";

    private File folder;
    private final List<File> files = new ArrayList<File>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(files.get(position));
            }
        });
        setContentView(list);
        String start = getIntent().getStringExtra(EXTRA_START_PATH);
        open(start != null ? new File(start) : Environment.getExternalStorageDirectory());
    }

    private void open(File dir) {
        folder = dir;
        files.clear();
        adapter.clear();
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File f : children) {
                files.add(f);
                adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** 选中文件：以 Uri 返回（extra "file" 另给 File）；选中目录：进入 */
    public void choose(File file) {
        if (file.isDirectory()) {
            open(file);
        } else {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)).putExtra("file", file));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        File parent = folder != null ? folder.getParentFile() : null;
        String start = getIntent().getStringExtra(EXTRA_START_PATH);
        File root = start != null ? new File(start) : Environment.getExternalStorageDirectory();
        if (parent != null && !folder.equals(root)) {
            open(parent);
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
