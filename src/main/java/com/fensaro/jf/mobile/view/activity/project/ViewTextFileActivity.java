/*
 * Downloads a text file named by the "fileName" extra from the "txtUrl" extra into the external
 * storage root, then reads it and shows its text. onCreate calls getPermission, which starts
 * gotoDownLoad on a new thread at once if storage reading is granted, or asks for permissions and
 * lets onRequestPermissionsResult start it. gotoDownLoad keeps the target inside the root folder,
 * starts the download and hands off to checkDownload, which polls progress on the main thread and
 * finally calls ReadTxtFile.
 */
package com.fensaro.jf.mobile.view.activity.project;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.okhttputils.OmbDownloadOfThreadsUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ViewTextFileActivity extends AppCompatActivity {

    View title_back;
    TextView title_text, content_text;
    private String txtUrl, txtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_view_txt_file_layout);

        CommonUtil.setStatusBarColor(this, R.color.white, true);
        //获取传递的文件地址和文件名
        txtUrl = getIntent().getStringExtra("txtUrl");
        txtName=getIntent().getStringExtra("fileName");
        this.title_back = findViewById(R.id.title_back);
        this.title_text = findViewById(R.id.title_text);
        this.content_text = findViewById(R.id.content_text);
        title_text.setText("");

        title_back.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        getPermission();
    }

    //读取TXT内容
    public static String ReadTxtFile(String strFilePath) {
        // Reads the file line by line and appends a newline after each, so a file holding lines a
        // and b yields a, newline, b, newline. A directory or a missing file gives an empty
        // result, a read error returns what was read so far, and each case is only logged.
        String content = ""; //文件内容字符串
        //打开文件
        File file = new File(strFilePath);

        //如果path是传递过来的参数，可以做一个非目录的判断
        if (file.isDirectory()) {
            Log.d("TestFile", "The File doesn't not exist.");
        } else {
            try {
                InputStream instream = new FileInputStream(file);
                // InputStreamReader without a charset uses the platform default.
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);

                String line = "";
                //分行读取
                while ((line = buffreader.readLine()) != null) {
                    content += line + "\n";
                }
                instream.close();
            } catch (FileNotFoundException e) {
                Log.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                Log.d("TestFile", e.getMessage());
            }
        }
        return content;
    }

    /**
     * 获取存储权限
     */
    public void getPermission() {
        // READ must already be granted to skip the request. The download runs on a
        // separate thread, not the main thread.
        if (ContextCompat.checkSelfPermission(ViewTextFileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            new Thread(this::gotoDownLoad).start();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //请求权限
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.MANAGE_EXTERNAL_STORAGE}, 200);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 200 is the request code passed to requestPermissions in getPermission; only the first
        // result, the read permission, decides whether the download starts.
        if (requestCode == 200) {
            //申请权限结果返回处理
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //授予权限处理
                new Thread(this::gotoDownLoad).start();
            } else {
                //用户拒绝授予权限的处理
                Toast.makeText(ViewTextFileActivity.this, "未开启存储权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    //下载文件
    private void gotoDownLoad() {
        // Both the name and the URL must be non-empty; otherwise nothing is downloaded and no
        // message is shown.
        if (!TextUtils.isEmpty(txtName)&&!TextUtils.isEmpty(txtUrl)){
            //主目録
            File rootFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            Log.d("TAG", "gotoDownLoad: txtName="+txtName+",txtUrl="+txtUrl);
            //目标文件
            final File targetFile = new File(rootFile, txtName);
            // The name comes from the intent, so a name such as ../x.txt would resolve outside the
            // root; such targets are logged and skipped.
            if (!isInsideFolder(rootFile, targetFile)) {
                Log.d("TAG", "gotoDownLoad: invalid fileName=" + txtName);
                return;
            }
            OmbDownloadOfThreadsUtil ombDownloadOfThreadsUtil = new OmbDownloadOfThreadsUtil(txtUrl, targetFile.toString(), 2);
            // Any exception from the download call is only printed, and checkDownload is then not
            // reached.
            try {
                ombDownloadOfThreadsUtil.downloadFile();
                checkDownload(ombDownloadOfThreadsUtil, targetFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links, and appends a
     * separator to the folder path so that a sibling such as root2/f does not count as inside
     * root. Any IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Counts scheduled progress checks across the recursive calls of checkDownload; it is reset
     * only when the limit is reached.
     */
    int count = 0;

    /**
     * 查看下载完成进度
     *
     * @param ombDownloadOfThreadsUtil
     * @param targetFile
     */
    private void checkDownload(OmbDownloadOfThreadsUtil ombDownloadOfThreadsUtil, File targetFile) {
        // Each check runs 500 ms later on the main thread through the view's postDelayed. count
        // rises when a check is scheduled, so after ten checks with the rate still at or below
        // 0.99, about five seconds, the tenth run sees count 10 and shows the failure toast.
        title_text.postDelayed(new Runnable() {
            @Override
            public void run() {
                double completeRate = ombDownloadOfThreadsUtil.getCompleteRate();
                // A rate above 0.99 is taken as finished; the file is then read and its text is
                // set on the main thread.
                if (completeRate > 0.99) {
                    content_text.post(new Runnable() {
                        @Override
                        public void run() {
                            content_text.setText(ReadTxtFile(targetFile.getAbsolutePath()));
                        }
                    });
                } else {
                    if (count > 9) {
                        count = 0;
                        Toast.makeText(ViewTextFileActivity.this, "文件下载失败，请重试！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    checkDownload(ombDownloadOfThreadsUtil, targetFile);
                }
            }
        }, 500);
        count++;

    }
}
