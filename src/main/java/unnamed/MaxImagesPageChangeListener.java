/*
 * Keeps the full-screen image viewer's title and text in step with the selected page. On each
 * selection it records the index in the fragment. It then reloads the room's image messages from
 * IMManager, using the room extra of the hosting activity's intent. The title, caption and sender
 * line are filled from the message at that index.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.MaxImagesFragment;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.message.ImageMessage;

import java.util.List;

/**
 * 聊天图片翻页：标题换成"第几张/共几张"，下方换成这张图片的说明、发送人和时间，菜单（转发、保存）随之对这张图片。
 */
public class MaxImagesPageChangeListener implements ViewPager.OnPageChangeListener {

    private final MaxImagesFragment fragment;

    public MaxImagesPageChangeListener(MaxImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Without an attached activity there is no intent or action bar, so nothing is updated,
        // not even the stored position.
        if (fragment.getActivity() == null) {
            return;
        }
        // Stored before the lookup, so the position is kept even if the message list turns out
        // shorter.
        MaxImagesFragment.setCurrentPosition(fragment, position);
        List<ImageMessage> images = IMManager.getInstance().getImageMessages(fragment.getActivity().getIntent().getStringExtra("room"));
        // Shown one-based: position 0 of 5 images reads 1/5.
        fragment.getActivity().getActionBar().setTitle((position + 1) + "/" + images.size());
        // Guards the lookup when the freshly fetched list is shorter than the pages; the old
        // caption and sender then stay on screen.
        if (position < images.size()) {
            ImageMessage message = images.get(position);
            fragment.$.id(R.id.alt).text(message.getAlt());
            // Sender name and relative time are joined by one space; getChatTime is unboxed here,
            // so it must not be null.
            fragment.$.id(R.id.sub).text(ContactsManager.getInstance().getUserName(message.getSender()) + " "
                    + TimeUtils.prettyTime(message.getChatTime().longValue()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
