/*
 * Shows one favorite, looked up by the intent's "id" extra through MyFavoritesListManager. If no
 * favorite matches, it shows a toast and finishes. Otherwise it fills in the author avatar and
 * name, adds the group subject when the room resolves, and shows the saved time, the message or
 * title, and an image when one is available. Menu items finish the activity on home, forward the
 * favorite as a UI message through ForwardManager, or ask for confirmation before deleting through
 * ConfirmDeleteCallback.
 */
package com.fensaro.jf.mobile.fragment.favorite;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.MyFavoritesListManager;
import com.fensaro.jf.mobile.model.Favorite;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.message.ImageMessage;
import com.github.kevinsawicki.wishlist.Toaster;
import com.bratador.analysis.AopInterceptor;

import java.io.File;

import unnamed.ConfirmDeleteCallback;
import unnamed.DetailImageClickListener;
import unnamed.ForwardManager;
import unnamed.TimeUtils;
import unnamed.Navigator;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.ScreenUtils;
import unnamed.TextEmojiProcessor;
import unnamed.ConversationItemBinder;

public class MyFavoriteDetailFragment extends BaseFragment {
    /**
     * Wraps the fragment view; created in onViewCreated.
     */
    private ConversationItemBinder queryHelper;

    /**
     * Set in onViewCreated from the manager lookup; null when no favorite has that id.
     */
    private Favorite favorite;

    /**
     * 40 dp converted to pixels once, when the fragment is constructed.
     */
    private int avatarSize = ScreenUtils.dp2px(App.getInstance(), 40);

    /**
     * Half the screen width in pixels, truncated by the cast; a 1080 px screen gives 540.
     */
    private int imageWidth = (int) (ScreenUtils.getScreenWidthInPx(App.getInstance()) * 0.5);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The options menu flag and the action bar title are both set while the view is created.
        setHasOptionsMenu(true);

        final ActionBar actionBar = getActivity().getActionBar();
        actionBar.setTitle("详情");

        View view = inflater.inflate(R.layout.fragment_favorite_detail, container, false);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates through the activity's MenuInflater, not the one passed in, then calls the base
        // method.
        getActivity().getMenuInflater().inflate(R.menu.menu_my_favorite_detail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        AopInterceptor.agentOnOptionsItemSelectedEvent(menuItem);
        // While AopInterceptor reports the start mark, the tap is consumed and no menu action
        // runs.
        if (AopInterceptor.getStartMarkStatus()) {
            return true;
        }
        if (menuItem.getItemId() == android.R.id.home) {
            getActivity().finish();
        } else if (menuItem.getItemId() == R.id.menu_forward) {
            ForwardManager.getInstance(getActivity()).forward(favorite.toUIMessage());
        } else if (menuItem.getItemId() == R.id.menu_delete) {
            // The dialog receives a callback that holds this fragment; deleting happens only
            // through that callback.
            Navigator.confirm(getActivity(), "确认删除?", new ConfirmDeleteCallback(this));
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        queryHelper = new ConversationItemBinder(view);

        queryHelper.id(R.id.right_button).text(R.string.title_favorite_detail);

        favorite =
                MyFavoritesListManager.getInstance().getFavorite(
                        getActivity().getIntent().getStringExtra("id"));

        if (favorite == null) {
            Toaster.showShort(getActivity(), "收藏不存在");
            getActivity().finish();
        } else {

            queryHelper.id(R.id.user_avatar).image(AppConfig.getUseIconURL(favorite.getUserJid()), false,
                    true, avatarSize, R.drawable.default_icon);

            StringBuilder infoBuilder = new StringBuilder();

            // Starts with the author's contact name, looked up by the user jid.
            infoBuilder.append(ContactsManager.getInstance().getUserName(favorite.getUserJid()));

            // The " - subject" suffix is added only when the room jid is non-empty and
            // GroupchatManager finds the group; otherwise only the name is shown.
            if (!TextUtils.isEmpty(favorite.getRoomJid())) {
                Groupchat groupchat =
                        GroupchatManager.getInstance().getGroupchat(favorite.getRoomJid());

                if (groupchat != null) {
                    infoBuilder.append(" - " + groupchat.getSubject());
                }
            }

            queryHelper.id(R.id.user_info).text(infoBuilder.toString());

            favorite.getSource();
            queryHelper.id(R.id.source)
                    .text("收藏于" + TimeUtils.prettyTime(favorite.getUpdateTime()));

            // Kept so emoji processing can run on the view after its text is set.
            TextView msgView = (TextView) view.findViewById(R.id.message);

            // Type "2" shows the title instead of the message body.
            if ("2".equals(favorite.getType())) {
                queryHelper.id(R.id.message).text(favorite.getTitle());
            } else {
                queryHelper.id(R.id.message).text(favorite.getMsg());
            }

            // Runs after setText, so it works on whichever text was chosen above.
            TextEmojiProcessor.process(msgView, getActivity());

            // Image order: an existing local file first, then the remote img through parsURL,
            // otherwise the view is hidden. A local path whose file is gone, with no img, hides
            // the figure.
            if (!TextUtils.isEmpty(favorite.getLocalImg())) {
                File file = new File(favorite.getLocalImg());
                if (file.exists()) {
                    // The tag holds the file's absolute path here, and the URL in the remote
                    // branches.
                    queryHelper.id(R.id.figure).image(file, imageWidth).tag(file.getAbsolutePath());
                } else {
                    if (!TextUtils.isEmpty(favorite.getImg())) {

                        String imageURL = ImageMessage.parsURL(favorite.getImg(), false);

                        queryHelper.id(R.id.figure)
                                .image(imageURL, false, true, imageWidth,
                                        R.drawable.default_image).tag(imageURL);
                    } else {
                        queryHelper.id(R.id.figure).gone();
                    }
                }
            } else if (!TextUtils.isEmpty(favorite.getImg())) {
                String imageURL = ImageMessage.parsURL(favorite.getImg(), false);
                queryHelper.id(R.id.figure).image(imageURL, false, true, imageWidth,
                        R.drawable.default_image).tag(imageURL);
            } else {
                queryHelper.id(R.id.figure).gone();
            }

            // The click listener is attached in every branch, including when the figure is hidden.
            queryHelper.id(R.id.figure).clicked(new DetailImageClickListener(this));
        }

    }

}
