/*
 * Chat row provider for GIF messages: it inflates the image row and shows the file named by the
 * message's gif id from the unzipped emoji folder, decoded as a still bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.GifMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.io.File;

/**
 * 聊天行视图提供者（Gif 消息）：大表情（表情包解压目录里的这张动图）。
 */
public class GifViewProvider implements ItemViewProvider {

    private final Context context;

    public GifViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_item_image, parent, false);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        // The casts require a GifMessage and an ImageView as the layout's root; if the file is
        // missing, decodeFile returns null and the image is cleared.
        File gif = new File(StoragePaths.getEmojDownloadUnzipDir(), ((GifMessage) message).getGifID());
        ((ImageView) view).setImageBitmap(BitmapFactory.decodeFile(gif.getAbsolutePath()));
    }
}
