package com.fensaro.jf.mobile.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensaro.jf.mobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 查看 "url" 传来的 PDF：下载到缓存目录后，列表滑到哪页才把哪页渲染成图片显示。
 */
public class PDFActivity extends AppCompatActivity {

    private ListView pagesList;
    private ProgressBar progressBar;
    private ParcelFileDescriptor pdfFd;
    private PdfRenderer renderer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        TextView titleText = findViewById(R.id.title_text);
        pagesList = findViewById(R.id.lv_pdf_pages);
        progressBar = findViewById(R.id.pb_pdf_loading);

        String url = getIntent().getStringExtra("url");
        titleText.setText(TextUtils.isEmpty(url) ? "" : fileNameOf(url));
        if (TextUtils.isEmpty(url)) {
            fail();
            return;
        }
        File target = new File(getCacheDir(), "pdf_" + Integer.toHexString(url.hashCode()) + ".pdf");
        new Thread(() -> {
            try {
                download(url, target);
                mainHandler.post(() -> render(target));
            } catch (IOException e) {
                e.printStackTrace();
                mainHandler.post(this::fail);
            }
        }).start();
    }

    private static String fileNameOf(String url) {
        // 标题显示文件名
        int i = url.lastIndexOf('/');
        return i >= 0 ? url.substring(i + 1) : url;
    }

    private static void download(String url, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(30 * 1000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    private void render(File file) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        try {
            // 渲染器开到页面销毁；只渲染列表正显示的页，滑出的行被复用
            pdfFd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(pdfFd);
            int width = getResources().getDisplayMetrics().widthPixels;
            pagesList.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return renderer.getPageCount();
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView imageView = (ImageView) convertView;
                    if (imageView == null) {
                        imageView = new ImageView(PDFActivity.this);
                        imageView.setAdjustViewBounds(true);
                    }
                    try (PdfRenderer.Page page = renderer.openPage(position)) {
                        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        imageView.setImageBitmap(bitmap);
                    }
                    return imageView;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (pdfFd != null) {
                pdfFd.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void fail() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, "文件打开失败", Toast.LENGTH_SHORT).show();
    }
}
