/*
 * Builds the "mine" tab for a user who is not logged in. A single ListView gets three header
 * views: a login prompt, a link section and an employer section. The two sections are filled from
 * placeholder conversations that FakeManager returns for fixed keys, and a conversation adapter
 * then loads the CATALOG_MINE rows below the headers. Row heights and the scroll position are kept
 * so getScrollY can turn the list position into a pixel offset. Item, click and scroll handling
 * live in helper listener objects that hold this fragment.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.FakeManager;
import com.fensaro.jf.mobile.model.Conversation;

import unnamed.BaseFragment;
import unnamed.ConversationListAdapter;
import unnamed.ItemHeight;
import unnamed.MineFakeClickListener;
import unnamed.MineFakeItemClickListener;
import unnamed.MineFakeLoginClickListener;
import unnamed.MineFakeScrollListener;
import unnamed.Navigator;
import unnamed.ScreenUtils;

public class MineFakeFragment extends BaseFragment {

    /**
     * Looked up by the same id, R.id.list, as mainList.
     */
    private ListView listView;
    private ConversationListAdapter listAdapter;

    private ListView mainList;

    private AQuery mineQuery;

    private AQuery linkQuery;

    private AQuery employerQuery;

    private ImageView actionIcon;

    private ImageView avatarImage;

    private TextView titleText;

    private View headerView;

    /**
     * Starts at 0; getScrollY sums the rows before this index.
     */
    private int scrollPosition;

    /**
     * Maps row index to ItemHeight. The map is raw, so each entry is cast when read.
     */
    private SparseArray itemHeights;

    /**
     * 65 dp converted to pixels for the current screen.
     */
    private final int avatarSize = ScreenUtils.dp2px(App.getInstance(), 65);

    private AdapterView.OnItemClickListener itemClickListener = new MineFakeItemClickListener(this);

    private View.OnClickListener clickListener = new MineFakeClickListener(this);

    private AbsListView.OnScrollListener scrollListener = new MineFakeScrollListener(this);

    public MineFakeFragment() {
        analyticsEnabled = false;
        itemHeights = new SparseArray(0);
        scrollPosition = 0;
    }

    // Scroll offset: heights of the rows above the current position, less the current row's top.
    public int getScrollY() {
        int height = 0;
        for (int i = 0; i < scrollPosition; i++) {
            ItemHeight item = (ItemHeight) itemHeights.get(i);
            // A row with no recorded height counts as a fresh ItemHeight, so unmeasured rows add
            // whatever its constructor sets.
            if (item == null) {
                item = new ItemHeight(this);
            }
            height += item.height;
        }
        ItemHeight item = (ItemHeight) itemHeights.get(scrollPosition);
        if (item == null) {
            item = new ItemHeight(this);
        }
        // Example: rows 0 and 1 are 100 and 120 high, scrollPosition is 2 and row 2 has top -30,
        // giving 100 + 120 - (-30) = 250.
        return height - item.top;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_mine_fake);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainList = $.id(R.id.list).getListView();
        mainList.setOnScrollListener(scrollListener);

        headerView = $.id(R.id.header).getView();

        titleText = (TextView)$.id(R.id.header_title).getView();

        avatarImage = (ImageView)$.id(R.id.header_avatar).getView();

        actionIcon = (ImageView)$.id(R.id.action).getView();
        actionIcon.setOnClickListener(clickListener);

        // Inflated against mainList without attaching, so it gets list layout params and is then
        // added as a header.
        View v = LayoutInflater.from(view.getContext()).inflate(R.layout.include_mine_fake_header, mainList, false);
        mineQuery = new AQuery(v);

        mineQuery.id(R.id.avatar_layout).clicked(new MineFakeLoginClickListener(this));
        mineQuery.id(R.id.avatar).clicked(this, "changeAvatar");

        mainList.addHeaderView(v);

        // These are fixed logged-out texts; no user data is read here.
        mineQuery.id(R.id.account).text("点击登录");
        mineQuery.id(R.id.id).text("登录后查看更多内容哦");
        // AQuery's clicked sets the view's OnClickListener, so this call and the next replace the
        // two set just above; both the avatar area and the avatar end up calling doLogin.
        mineQuery.id(R.id.avatar_layout).clicked(this, "doLogin");
        mineQuery.id(R.id.avatar).image(R.drawable.ic_default_avatar).clicked(this, "doLogin");

        v = LayoutInflater.from(view.getContext()).inflate(R.layout.include_mine_fake_section_link, mainList, false);
        mainList.addHeaderView(v);

        linkQuery = new AQuery(v);

        // Each fixed key must resolve to an entry, because bindFakeItem calls methods on the
        // conversation it gets.
        Conversation mate = FakeManager.getInstance().get("_jf_fake_linkmate");
        Conversation account = FakeManager.getInstance().get("_jf_fake_myaccount");

        bindFakeItem(linkQuery, mate, R.id.mate);
        bindFakeItem(linkQuery, account, R.id.my_account);

        v = LayoutInflater.from(view.getContext()).inflate(R.layout.include_mine_fake_section_employer, mainList, false);
        mainList.addHeaderView(v);

        employerQuery = new AQuery(v);

        Conversation employer = FakeManager.getInstance().get("_jf_fake_myemployer");
        Conversation employee = FakeManager.getInstance().get("_jf_fake_myemployee");

        bindFakeItemLargeTitle(employerQuery, employer, R.id.employer);
        bindFakeItemLargeTitle(employerQuery, employee, R.id.employee);

        listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        listAdapter = new ConversationListAdapter(getActivity(), R.layout.include_conversation_item);
        listView.setAdapter(listAdapter);

        // Called after all three headers are added, so the loaded conversations appear below them.
        listAdapter.loadData(Conversation.CATALOG_MINE);
    }

    public void doLogin() {
        Navigator.goLogin("");
    }

    /**
     * Finds the row viewId inside a section. It sets the row's icon from the local icon for the
     * sender id and its title, and hides the row's hint.
     */
    private static void bindFakeItem(AQuery s, Conversation c, int viewId) {
        View view = s.id(viewId).getView();
        AQuery aview = new AQuery(view);
        aview.id(R.id.icon).image(FakeManager.getLocalFixIcon(c.getFromid()).intValue());
        // TextUtils.isEmpty treats null and "" alike, so either makes the row show getTitle
        // instead of the fixed title.
        String title = TextUtils.isEmpty(c.getFixTitle()) ? c.getTitle() : c.getFixTitle();
        aview.id(R.id.title).text(title);
        aview.id(R.id.hint).gone();
    }

    /**
     * Binds a row the same way as bindFakeItem, except that the title text size is set to 14.
     */
    private static void bindFakeItemLargeTitle(AQuery s, Conversation c, int viewId) {
        View view = s.id(viewId).getView();
        AQuery aview = new AQuery(view);
        aview.id(R.id.icon).image(FakeManager.getLocalFixIcon(c.getFromid()).intValue());
        String title = TextUtils.isEmpty(c.getFixTitle()) ? c.getTitle() : c.getFixTitle();
        aview.id(R.id.title).text(title);
        aview.id(R.id.title).textSize(14);
        aview.id(R.id.hint).gone();
    }

}
