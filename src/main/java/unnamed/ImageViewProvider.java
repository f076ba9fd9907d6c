/*
 * Binds an image chat message into its row view and makes the row open the full-screen viewer.
 * bindView casts the message to ImageMessage. It loads the local file when the path is non-empty
 * and the file exists, and otherwise loads the URL that ImageMessage.parsURL builds from the
 * message's src. A click starts MaxImageActivity with the message's room and id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.fensaro.jf.im.activity.MaxImageActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.ImageMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.io.File;

/**
 * 聊天行视图提供者（Image 消息）：图片（本地文件还在时用它，否则取缩略图）；点了全屏翻看这个聊天的图片。
 */
public class ImageViewProvider implements MessageItemViewProvider {

    private final Context context;

    public ImageViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_item_image, parent, false);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        // The message must be an ImageMessage; any other type fails this cast.
        final ImageMessage image = (ImageMessage) message;
        String local = image.getLocalFile();
        if (!TextUtils.isEmpty(local) && new File(local).exists()) {
            // The 240 is AQuery's target width, used to downsample the local file.
            new AQuery(view).id(view).image(new File(local), 240);
        } else {
            new AQuery(view).id(view).image(ImageMessage.parsURL(image.getSrc(), true));
        }
        // The listener is replaced on every bind, so a recycled row always opens the message bound
        // last.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MaxImageActivity.class)
                        .putExtra("room", image.getRoom()).putExtra("id", image.getId()));
            }
        });
    }
}
