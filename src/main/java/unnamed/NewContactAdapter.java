/*
 * Builds one list row per friend request for the new-contacts page, reusing the phone-contact row
 * layout. Each row looks up the requester in the local contact database by the jid built from
 * their user id. A mutual relation shows a disabled button. Otherwise the button runs accept on
 * the app thread pool and shows a failure toast back on the UI thread.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.contact.NewContactFragment;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.NewContactInfo;
import com.fensaro.jf.mobile.model.User;
import com.github.kevinsawicki.wishlist.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的好友：每个请求一行，名字和“接受”钮；已互为联系人的显示“已添加”。
 */
public class NewContactAdapter extends BaseAdapter {

    private final NewContactFragment fragment;
    /**
     * Public and filled by the caller; the adapter never calls notifyDataSetChanged for it, so
     * whoever changes the list must.
     */
    public final List<NewContactInfo> items = new ArrayList<NewContactInfo>();

    public NewContactAdapter(NewContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NewContactInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_contact, parent, false);
        final NewContactInfo info = getItem(position);
        AQuery q = new AQuery(v);
        q.id(R.id.contact_name).text(info.getPersonName());
        q.id(R.id.contact_phone).text("请求添加你为好友");
        Contact contact = ContactsManager.getInstance().getDBContactByJid(User.assembleJidFromUserId(info.getUserId()));
        // The null checks send unknown requesters, and contacts without a relation, down the
        // accept branch.
        if (contact != null && contact.getRelation() != null && contact.getRelation() == Contact.RELATION_MUTUAL) {
            // Passing null clears any listener left on a recycled view from an earlier accept row.
            q.id(R.id.contact_action).text("已添加").enabled(false).clicked(null);
        } else {
            q.id(R.id.contact_action).text("接受").enabled(true).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // accept makes a blocking HTTP call, so it runs off the UI thread; on success
                    // this adapter does nothing more, since accept itself posts
                    // ContactChangedEvent.
                    App.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!NewContactInfoManager.getInstance().accept(info)) {
                                // A toast must be shown on the UI thread, hence the hop back
                                // through runOnUiTread.
                                App.getInstance().runOnUiTread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toaster.showShort(fragment.getActivity(), "操作失败，请稍后再试");
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
        return v;
    }
}
