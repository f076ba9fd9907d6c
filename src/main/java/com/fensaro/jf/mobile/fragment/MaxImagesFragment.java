/*
 * Shows a full-screen, swipeable gallery of one chat room's image messages. The room and the
 * tapped message id are read from the launching intent. One MaxImageFragment is built per image
 * message, and the pager opens on the tapped message. Its page-change listener holds this fragment
 * and writes the shown index back through setCurrentPosition. The toolbar button and the options
 * menu both open a dialog for the image at that index, so the index must track the visible page.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.im.fragment.MaxImageFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.message.ImageMessage;
import com.bratador.analysis.AopInterceptor;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import unnamed.DialogHelper;
import unnamed.TimeUtils;
import unnamed.MainPagerAdapter;
import unnamed.BaseFragment;
import unnamed.MaxImagesPageChangeListener;

public class MaxImagesFragment extends BaseFragment {
    /**
     * Index into images of the page on screen; menu actions read it, so it must match the visible
     * page.
     */
    private int currentPosition;
    private String roomId;
    /**
     * Holds -1 when the intent has no "id" extra; then no image matches and the pager opens on the
     * first page.
     */
    private Long messageId;
    private List<ImageMessage> images;
    private MainPagerAdapter imageAdapter;
    /**
     * Built at field initialisation, before any view exists, and holds a reference to this
     * fragment.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new MaxImagesPageChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        analyticsEnabled = false;
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked and the gallery menu does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_max_images);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        roomId = getActivity().getIntent().getStringExtra("room");
        messageId = getActivity().getIntent().getLongExtra("id", -1);
        images = IMManager.getInstance().getImageMessages(roomId);

        List<Fragment> fragments = new LinkedList<>();
        List<String> tags = new LinkedList<>();

        FragmentManager fm = getChildFragmentManager();

        currentPosition = 0;

        // The size is read once into t, so images must not change while the loop runs.
        for (int i = 0, t = images.size(); i < t; i++) {
            ImageMessage image = images.get(i);

            // Tags are tied to the index, so after recreation findFragmentByTag returns the pages
            // the child manager restored instead of adding duplicates; a reused page keeps the
            // arguments it was first given.
            String tag = "images_" + i;

            Fragment imageF = fm.findFragmentByTag(tag);
            if(imageF == null) {
                imageF = new MaxImageFragment();

                Bundle args = new Bundle();

                // The remote URL is the default. It is replaced only when a local file path is set
                // and that file still exists, so a deleted local copy falls back to the URL.
                String path = ImageMessage.parsURL(image.getSrc(), false);

                if(!TextUtils.isEmpty(image.getLocalFile())) {
                    File file = new File(image.getLocalFile());

                    if(file.exists()) {
                        path = file.getAbsolutePath();
                    }
                }

                args.putString("imgUrl", path);

                imageF.setArguments(args);
            }

            fragments.add(imageF);
            tags.add(tag);

            // If no image matches, currentPosition stays 0. If several match, the last one wins.
            if(image.getId().equals(messageId)) {
                currentPosition = i;
            }
        }

        ViewPager pager = (ViewPager) $.id(R.id.pager).getView();

        imageAdapter = new MainPagerAdapter(getChildFragmentManager(), pager, fragments, tags);
        pager.setAdapter(imageAdapter);

        // The jump to the start page happens before the listener is attached, so the listener is
        // not told about it; the title and labels below are set directly instead.
        pager.setCurrentItem(currentPosition);
        pager.setOnPageChangeListener(pageChangeListener);

        // The title is 1-based: the third of five images shows "3/5".
        getActivity().getActionBar().setTitle((currentPosition + 1) + "/" + imageAdapter.getCount());

        $.id(R.id.action_back).clicked(this, "onFinish");
        $.id(R.id.action_bar_more_menu).image(R.drawable.ic_action_gallery_more_menu).clicked(this, "showMenu");

        // This and the sender line below index images without a size check, so the room must have
        // at least one image message.
        $.id(R.id.alt).text(getCurrentAlt());

        ImageMessage message = images.get(currentPosition);
        $.id(R.id.sub).text(ContactsManager.getInstance().getUserName(message.getSender()) + " " + TimeUtils.prettyTime(message.getChatTime().longValue()));
    }

    /** 翻页后记下当前图片（菜单对它操作） */
    public static void setCurrentPosition(MaxImagesFragment fragment, int position) {
        // Only stores the index. The title and labels are not updated here. The method is static
        // and takes the fragment so an outside listener can write the private field.
        fragment.currentPosition = position;
    }

    private String getCurrentAlt() {
        return images.get(currentPosition).getAlt();
    }

    public void showMenu() {
        ImageMessage message = images.get(currentPosition);
        // The dialog receives the message at the current index, so a stale currentPosition would
        // act on the wrong image.
        DialogHelper.showDialog(getFragmentManager(), "MenuDialogFragment.GALLERY", message);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.gallery, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The interceptor sees every selection first. While its start-mark status is set, the item
        // is consumed and no menu action runs.
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        if (AopInterceptor.getStartMarkStatus()) {
            return true;
        }

        switch (item.getItemId()) {
            // Opens the same dialog as the toolbar's more button.
            case R.id.action_more:
                showMenu();
                break;
            default:
                break;
        }

        // The call reaches super even after handling action_more.
        return super.onOptionsItemSelected(item);
    }
}
