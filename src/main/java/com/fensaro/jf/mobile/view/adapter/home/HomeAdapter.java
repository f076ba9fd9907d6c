/*
 * Drives one RecyclerView home feed made of six fixed rows, then the rows of whichever of five
 * content lists is selected, then a load-more footer. The six fixed rows are the location header,
 * the search bar, an eight-entry grid, the knowledge community entry, a two-image banner row and a
 * tab row. The selected tab is held in currTab as a TYPE_ constant, and it decides both
 * getItemCount and the view type of every position from 6 onward. So switching tabs or replacing a
 * list must end in a full notifyDataSetChanged. The host supplies data through the update...List
 * methods, marks the end of paging with the ...LoadEnd methods, and receives every click through a
 * single OnItemClickListener. Each content binder turns an adapter position into a list index by
 * subtracting the six fixed rows, except the album binder, which shows two albums per row.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.common.Utils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.AlbumBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BannerDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SolutionBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.TopicCompBaseBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Positions 0 to 5 are the fixed rows and the content rows follow them. When the selected list is
 * non-empty, the last position is the footer. With an empty list the count is exactly 6, so there
 * is neither a content row nor a footer.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for every inflation, every resource lookup and every GlideUtils load, so it must stay
     * valid for as long as the adapter is bound.
     */
    private Context mContext;

    /**
     * Holds one of TYPE_CASE, TYPE_ALBUM, TYPE_SOLUTION, TYPE_SUPPLIER or TYPE_NEWS, and
     * getItemViewType returns it as is for content rows. As an int field it starts at 0, which is
     * TYPE_ALBUM, until setCurrTab or a tab click changes it.
     */
    private int currTab;

    /**
     * Footer states read by setLoadingStatus. Each list keeps its own state field, and those
     * fields start at 0, which is LOAD_STATUS_LOADING, so a fresh adapter shows the loading
     * footer.
     */
    public static final int LOAD_STATUS_LOADING = 0;
    public static final int LOAD_STATUS_COMPLETED = 1;
    public static final int LOAD_STATUS_NO_MORE_DATA = 2;

    /**
     * The tab row holder bound most recently, set by bindListView. The public toggleTab and
     * visibleView act on it, and both do nothing until the tab row has been bound at least once.
     */
    private ListViewHolder currTabViewHolder;

    private int currentPosition;
    //正在加载中
    private int currentStatusOfLoadCase, currentStatusOfLoadAlbum, currentStatusOfLoadSolution, currentStatusOfLoadSupplier, currentStatusOfLoadNews;

    //标识是否还能加载更多数据
    private boolean ableToLoadMoreCase = true, ableToLoadMoreAlbum = true, ableToLoadMoreSolution = true, ableToLoadMoreSupplier = true, ableToLoadMoreNews = true;

    /**
     * Text for the header row; it stays null until updateLocation is called.
     */
    private String cityName;
    /**
     * Set by updateBanner; bindBannerView attaches its click handlers only when this is non-null.
     */
    private BannerDataBean.AdvertisementInfoDTO.DTO banner;
    /**
     * Left and right images of the two-image banner row; bindBanner2View skips a side whose banner
     * is null.
     */
    private BannerDataBean.AdvertisementInfoDTO.DTO bannerLeft;
    private BannerDataBean.AdvertisementInfoDTO.DTO bannerRight;

    /**
     * May be null. Every click handler checks it before calling and reports the click to the
     * analytics helper either way.
     */
    private OnItemClickListener itemClickListener;


    //案例
    private ArrayList<DwaCaseBean.DataListDTO> mCaseList = new ArrayList<>();
    //方案图册
    private ArrayList<AlbumBean.ListDTO> mAlbumList = new ArrayList<>();
    //软件方案
    private ArrayList<SolutionBean.ListDTO> mSolutionList = new ArrayList<>();
    //供应商
    private ArrayList<TopicCompBaseBean.DataListDTO> mSupplierList = new ArrayList<>();
    //新闻
    private ArrayList<SoftInformationBean.ListDTO> mNewsList = new ArrayList<>();
    /**
     * The five content constants serve both as currTab values and as the view types of content
     * rows, while TYPE_HEAD to TYPE_FOOTER mark the fixed rows and the footer. All twelve values
     * are distinct, which lets onCreateViewHolder pick a layout from the type alone.
     */
    public static final int TYPE_CASE = -1, TYPE_ALBUM = 0, TYPE_SOLUTION = 1, TYPE_SUPPLIER = 2, TYPE_NEWS = 3, TYPE_HEAD = 4, TYPE_SEARCH = 5,
            TYPE_KNOWLEDGE_COMMUNITY = 6, TYPE_GRID = 7, TYPE_BANNER2 = 8, TYPE_TAB = 9, TYPE_FOOTER = 10;


    /**
     * Only stores the context. Lists start empty, the tab is the album tab, and every footer state
     * is loading.
     */
    public HomeAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Changes the selected tab without notifying. The caller must refresh the adapter, or the item
     * count and content view types will disagree with the rows on screen.
     */
    public void setCurrTab(int tab) {
        currTab = tab;
    }

    /**
     * Returns the tab set here or by the latest tab click; the click handlers update it before
     * calling onTabChanged.
     */
    public int getCurrTab() {
        return currTab;
    }

    /**
     * Only position 0, the header row, shows the city, so only that row is rebound.
     */
    public void updateLocation(String location) {
        this.cityName = location;
        notifyItemChanged(0);
    }

    /**
     * Puts the case footer into the no-more-data state. The adapter refreshes only when the case
     * tab is selected; otherwise the state appears on the first refresh after switching to that
     * tab.
     */
    public void caseLoadEnd() {
        this.currentStatusOfLoadCase = LOAD_STATUS_NO_MORE_DATA;
        if (currTab == TYPE_CASE) {
            notifyDataSetChanged();
        }
    }

    /**
     * Same end-of-paging step for the solution list: the footer state changes, and the view
     * refreshes only while the solution tab is selected.
     */
    public void solutionLoadEnd(){
        this.currentStatusOfLoadSolution=LOAD_STATUS_NO_MORE_DATA;
        if(currTab==TYPE_SOLUTION){
            notifyDataSetChanged();
        }
    }

    /**
     * End-of-paging step for the album list; the refresh is skipped unless the album tab is
     * selected.
     */
    public void albumLoadEnd(){
        this.currentStatusOfLoadAlbum=LOAD_STATUS_NO_MORE_DATA;
        if(currTab==TYPE_ALBUM){

            notifyDataSetChanged();
        }
    }

    /**
     * End-of-paging step for the supplier list; the refresh is skipped unless the supplier tab is
     * selected.
     */
    public  void supplierLoadEnd(){
        this.currentStatusOfLoadSupplier= LOAD_STATUS_NO_MORE_DATA;
        if(currTab==TYPE_SUPPLIER){
            notifyDataSetChanged();
        }
    }

    /**
     * End-of-paging step for the news list; the refresh is skipped unless the news tab is
     * selected.
     */
    public void  newsLoadEnd(){
        this.currentStatusOfLoadNews=LOAD_STATUS_NO_MORE_DATA;
        if(currTab==TYPE_NEWS){
            notifyDataSetChanged();
        }
    }

    /**
     * Re-enables loading more and replaces the case list. The view is refreshed only when the case
     * tab is current.
     */
    public void updateCaseList(ArrayList<DwaCaseBean.DataListDTO> list) {
        ableToLoadMoreCase=true;
        // The footer goes back to loading before the refresh, so a list that had reached its end
        // shows the spinner again once it is replaced.
        currentStatusOfLoadCase = LOAD_STATUS_LOADING;
        mCaseList.clear();;
        // addAll copies the given elements into the adapter's own list; passing null makes addAll
        // throw NullPointerException.
        mCaseList.addAll(list);
        if(currTab==TYPE_CASE){
            notifyDataSetChanged();
        }
    }

    /**
     * Resets album paging and replaces the albums. The albums are laid out two per row, so an
     * odd-sized list leaves the right cell of the last row empty.
     */
    public void updateAlbumList(ArrayList<AlbumBean.ListDTO> list) {
        ableToLoadMoreAlbum=true;
        currentStatusOfLoadAlbum = LOAD_STATUS_LOADING;
        mAlbumList.clear();
        mAlbumList.addAll(list);
        if (currTab == TYPE_ALBUM) {
            notifyDataSetChanged();
        }
    }

    /**
     * Resets solution paging to loading and replaces the list; the view refreshes only while the
     * solution tab is selected.
     */
    public void updateSolutionList(ArrayList<SolutionBean.ListDTO> list) {
        ableToLoadMoreSolution=true;
        currentStatusOfLoadSolution = LOAD_STATUS_LOADING;
        mSolutionList.clear();
        mSolutionList.addAll(list);
        if (currTab == TYPE_SOLUTION) {
            notifyDataSetChanged();
        }
    }

    /**
     * Resets supplier paging to loading and replaces the supplier list; the view refreshes only
     * while the supplier tab is selected.
     */
    public void updateSupplierList(String info, ArrayList<TopicCompBaseBean.DataListDTO> list) {
        ableToLoadMoreSupplier=true;
        currentStatusOfLoadSupplier = LOAD_STATUS_LOADING;
        mSupplierList.clear();
        mSupplierList.addAll(list);
        if (currTab == TYPE_SUPPLIER) {
            notifyDataSetChanged();
        }
    }

    /**
     * Resets news paging to loading and replaces the news list; the view refreshes only while the
     * news tab is selected.
     */
    public void updateNewsList(ArrayList<SoftInformationBean.ListDTO> list) {
        ableToLoadMoreNews=true;
        currentStatusOfLoadNews = LOAD_STATUS_LOADING;
        mNewsList.clear();
        mNewsList.addAll(list);
        if (currTab == TYPE_NEWS) {
            notifyDataSetChanged();
        }
    }


    /**
     * Stores the banner and rebinds position 2, which getItemViewType maps to the grid row.
     */
    public void updateBanner(BannerDataBean.AdvertisementInfoDTO.DTO banner) {
        this.banner = banner;
        notifyItemChanged(2);
    }

    /**
     * Rebinds positions 3 and 4, the knowledge community row and the two-image banner row, so that
     * bindBanner2View reads the new entries.
     */
    public void updateBanner2(BannerDataBean.AdvertisementInfoDTO.DTO bannerLeft, BannerDataBean.AdvertisementInfoDTO.DTO bannerRight) {
        this.bannerLeft = bannerLeft;
        this.bannerRight = bannerRight;
        notifyItemChanged(3);
        notifyItemChanged(4);
    }


    /**
     * There is only one listener. Handlers read this field when the click happens, so rows bound
     * before this call also reach the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * The fixed rows are matched first, so the footer test only runs for positions 6 and up, and
     * with an empty list no position reaches it. Example with 3 cases: the count is 10, positions
     * 6 to 8 return TYPE_CASE through currTab, and position 9 returns TYPE_FOOTER.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEAD;
        else if (position == 1)
            return TYPE_SEARCH;
        else if (position == 2)
            return TYPE_GRID;
        else if (position == 3)
            return TYPE_KNOWLEDGE_COMMUNITY;
        else if (position == 4)
            return TYPE_BANNER2;
        else if (position == 5)
            return TYPE_TAB;
        else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else
            return currTab;
    }

    /**
     * Inflates the layout for the view type into the parent without attaching it. Any type not
     * matched by an earlier branch, including TYPE_FOOTER, gets the load-more footer layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD)
            return new HeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_head, parent, false));
        else if (viewType == TYPE_SEARCH)
            return new SearchViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_search, parent, false));
        else if (viewType == TYPE_KNOWLEDGE_COMMUNITY)
            return new KnowledgeCommunityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_knowledge_community, parent, false));
        else if (viewType == TYPE_GRID) {
            return new GridViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_grid, parent, false));
        } else if (viewType == TYPE_BANNER2) {
            return new Banner2ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_banner2, parent, false));
        } else if (viewType == TYPE_TAB) {
            return new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_list, parent, false));
        } else if (viewType == TYPE_CASE)
            return new CaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_case, parent, false));
        else if (viewType == TYPE_ALBUM)
            return new AlbumViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_album2, parent, false));
        else if (viewType == TYPE_SOLUTION)
            return new SolutionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_solution, parent, false));
        else if (viewType == TYPE_SUPPLIER) {
            return new SupplierViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_supplier, parent, false));
        } else if (viewType == TYPE_NEWS)
            return new NewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_soft_left, parent, false));
        else
            return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_load_more, parent, false));
    }



    /**
     * bindCaseView removes these fragments from case titles in this order. replaceAll reads each
     * one as a regular expression, and none contains a special character, so each matches
     * literally. Order matters: a title containing 采购项目 first loses 项目, and the later 采购 entry
     * then removes the rest.
     */
    private String[] deleteArray = {"\n", "<em>", "</em>", "项目", "采购项目", "采购", "建设项目", "结果公告", "采购公告", "成交公告"};

    /**
     * Chooses the binder by holder class rather than by view type. The content binders receive the
     * raw adapter position and subtract the six fixed rows themselves.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            bindHeadView(headViewHolder);
        } else if (holder instanceof SearchViewHolder) {
            SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
            bindSearchView(searchViewHolder);
        }else if(holder instanceof KnowledgeCommunityViewHolder){
            KnowledgeCommunityViewHolder knowledgeCommunityViewHolder =(KnowledgeCommunityViewHolder) holder;
            bindKnowledgeCommunityView(knowledgeCommunityViewHolder);
        }
        else if (holder instanceof GridViewHolder) {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            bindGridView(gridViewHolder);
        } else if (holder instanceof Banner2ViewHolder) {
            Banner2ViewHolder banner2ViewHolder = (Banner2ViewHolder) holder;
            bindBanner2View(banner2ViewHolder);
        } else if (holder instanceof ListViewHolder) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            // Along with binding, bindListView records this holder as currTabViewHolder, which the
            // public tab methods then use.
            bindListView(listViewHolder);
        } else if (holder instanceof CaseViewHolder) {
            bindCaseView(holder, position);
        } else if (holder instanceof AlbumViewHolder) {
            bindAlbumView(holder, position);
        } else if (holder instanceof SolutionViewHolder) {
            bindSolutionView(holder, position);
        } else if (holder instanceof SupplierViewHolder) {
            bindSupplierView(holder, position);
        } else if (holder instanceof NewsViewHolder) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            bindNewsView(newsViewHolder, position);
        }
        else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer shows the state of the list behind currTab, and every full refresh
            // rebinds it.
            setLoadingStatus(footerViewHolder);
        }
    }


    //设置提示文字的状态
    public void setLoadingStatus(FooterViewHolder footerViewHolder) {
        // Any currTab value other than album, case, solution or supplier uses the news state.
        int loadStatus;
        if (currTab==TYPE_ALBUM) {
            loadStatus = currentStatusOfLoadAlbum;
        } else if (currTab==TYPE_CASE) {
            loadStatus = currentStatusOfLoadCase;
        }else if(currTab==TYPE_SOLUTION){
            loadStatus=currentStatusOfLoadSolution;
        }else if(currTab==TYPE_SUPPLIER){
            loadStatus=currentStatusOfLoadSupplier;
        }else {
            loadStatus=currentStatusOfLoadNews;
        }
        // LOAD_STATUS_COMPLETED hides the whole footer. Loading shows the spinner with the loading
        // text, and the end state hides the spinner and shows the end text. A value outside the
        // three leaves the recycled footer as it was.
        switch (loadStatus) {
            case LOAD_STATUS_LOADING: {
                // Visibility is set back to VISIBLE because a recycled footer may have been hidden
                // by the completed state.
                footerViewHolder.itemView.setVisibility(View.VISIBLE);
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.loadMoreText.setText("加载中...");
            }
            break;
            case LOAD_STATUS_COMPLETED: {
                footerViewHolder.itemView.setVisibility(View.GONE);
            }
            break;
            case LOAD_STATUS_NO_MORE_DATA: {
                footerViewHolder.itemView.setVisibility(View.VISIBLE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setText("没有更多了");
            }
            break;
        }
    }


    /**
     * The news index is position minus 6. The image prefers the video poster, then the first
     * thumbnail, then a bundled default. The explicit default is needed because a recycled holder
     * would otherwise keep the previous row's picture.
     */
    private void bindNewsView(NewsViewHolder newsViewHolder, int position) {
        SoftInformationBean.ListDTO news = mNewsList.get(position-6);
        List<String> list = news.getThumbnailList();
        String imgUrl = null;
        if (list != null &&list.size()>0) {
            imgUrl = list.get(0);
        }
        // The video response is used without a null check, so every news item must carry one.
        SoftInformationBean.ListDTO.VideoResponseDTODTO videoResponseDTO = news.getVideoResponseDTO();
        String poster = videoResponseDTO.getPosterUrl();
        String videoUrl = videoResponseDTO.getVideoUrl();
        newsViewHolder.title.setText(news.getTitle());
        newsViewHolder.time.setText(news.getCreateTimeStr());
        newsViewHolder.browseNum.setText(news.getAccessCnt() + "");
        // The play icon shows only when a video URL is present. It is hidden in the other case so
        // a recycled row does not keep it.
        if(!TextUtils.isEmpty(videoUrl)){
            newsViewHolder.videoIcon.setVisibility(View.VISIBLE);
        }else{
            newsViewHolder.videoIcon.setVisibility(View.GONE);
        }
        // The lambda captures this row's news item, so the click reports the item bound here.
        newsViewHolder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onNewsItemClick(news);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (!TextUtils.isEmpty(poster)) {
            GlideUtils.loadRoundImage4FitCenter(mContext, poster, newsViewHolder.icon);
        }
        else if (!TextUtils.isEmpty(imgUrl)) {
            GlideUtils.loadRoundImage4FitCenter(mContext, imgUrl, newsViewHolder.icon);
        } else {

            newsViewHolder.icon.setImageResource(R.mipmap.soft_left_default_new);
        }

    }

    /**
     * The supplier index is position minus 6. When a logo URL exists, the logo loads and the
     * character badge becomes INVISIBLE but keeps its space. Otherwise the badge shows the first
     * character of the name.
     */
    private void bindSupplierView(RecyclerView.ViewHolder holder, int position) {
        SupplierViewHolder supplierViewHolder = (SupplierViewHolder) holder;
        TopicCompBaseBean.DataListDTO company = mSupplierList.get(position - 6);
        if (!TextUtils.isEmpty(company.getCompLogo())) {
            GlideUtils.loadRoundImage(mContext, company.getCompLogo(), supplierViewHolder.supplierImageIV);
            supplierViewHolder.hanziRL.setVisibility(View.INVISIBLE);
        } else {
            supplierViewHolder.hanziRL.setVisibility(View.VISIBLE);
        }
        // The fallback badge shows the first character of the company name, and nothing when the
        // name is missing or empty.
        supplierViewHolder.hanziTV.setText(TextUtils.isEmpty(company.getCompName()) ? "" : company.getCompName().substring(0, 1));
        // The badge colour cycles by adapter position rather than list index. Position 6 gives 6 %
        // 3 + 1 = 1 (blue), 7 gives 2 (orange), 8 gives 3 (green), and the cycle repeats from 9.
        switch (position % 3 + 1) {
            case 1:
                supplierViewHolder.hanziRL.setBackgroundResource(R.drawable.shape_hanzi_blue);
                supplierViewHolder.hanziTV.setTextColor(mContext.getResources().getColor(R.color.color_hanzi_blue));
                break;
            case 2:
                supplierViewHolder.hanziRL.setBackgroundResource(R.drawable.shape_hanzi_orange);
                supplierViewHolder.hanziTV.setTextColor(mContext.getResources().getColor(R.color.color_hanzi_orange));
                break;
            case 3:
                supplierViewHolder.hanziRL.setBackgroundResource(R.drawable.shape_hanzi_green);
                supplierViewHolder.hanziTV.setTextColor(mContext.getResources().getColor(R.color.color_hanzi_green));
                break;
        }
        if (!TextUtils.isEmpty(company.getCompLogo())) {
            GlideUtils.loadRoundImage(mContext, company.getCompLogo(), supplierViewHolder.supplierImageIV);
            supplierViewHolder.hanziRL.setVisibility(View.INVISIBLE);
        } else {
            supplierViewHolder.hanziRL.setVisibility(View.VISIBLE);
        }
        supplierViewHolder.supplierNameTV.setText(company.getCompName());
        // A new tag adapter and a horizontal layout manager are attached on every bind, so a
        // recycled row never shows another supplier's tags.
        HomeSupplierTagAdapter tagAdapter = new HomeSupplierTagAdapter(mContext);
        supplierViewHolder.supplierTagRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        supplierViewHolder.supplierTagRV.setAdapter(tagAdapter);
        List<String> developProductList = company.getDevelopProduct();
        List<String> softwareOrgTagList = company.getSoftwareOrgTag();
        List<String> allTagList = new ArrayList<>();
        // Tags come from developProductOp when it has entries, taking at most its first two.
        // Otherwise they are the first developProduct entry followed by every softwareOrgTag
        // entry. Example: no op list, products [A, B] and org tags [X, Y] give [A, X, Y].
        if (company.getDevelopProductOp() != null && company.getDevelopProductOp().size() > 0) {
            if (company.getDevelopProductOp().size() > 1) {
                allTagList.add(company.getDevelopProductOp().get(0));
                allTagList.add(company.getDevelopProductOp().get(1));
            } else {
                allTagList.add(company.getDevelopProductOp().get(0));
            }
        } else {
            if (developProductList != null && developProductList.size() > 0) {
                allTagList.add(developProductList.get(0));
            }

            if (softwareOrgTagList != null && softwareOrgTagList.size() > 0) {
                allTagList.addAll(softwareOrgTagList);
            }
        }
        // An empty tag list hides the strip and still hands the adapter an empty list.
        if (allTagList.size() > 0) {
            supplierViewHolder.supplierTagRV.setVisibility(View.VISIBLE);
            tagAdapter.resetTagList(allTagList);
        } else {
            supplierViewHolder.supplierTagRV.setVisibility(View.GONE);
            tagAdapter.resetTagList(new ArrayList<>());
        }
        // A null or empty scale is shown as a dash.
        String compScale = TextUtils.isEmpty(company.getCompScale()) ? "-" : company.getCompScale();
        supplierViewHolder.supplierScaleTV.setText(compScale);

        // Registered capital is divided by 10000 and suffixed with the ten-thousand unit, using
        // Java's default double text. So 5000000 shows as 500.0万 and 12345 as 1.2345万. A null
        // value shows a dash.
        String capital = (company.getRegisterCapital() == null ? ("" + "-") : (company.getRegisterCapital().doubleValue() / 10000) + "万");
        supplierViewHolder.supplierRegisterCapitalTV.setText(capital);

        String caseStr = TextUtils.isEmpty(company.getCaseName()) ? ("案例: -") : ("案例:" + company.getCaseName());
        supplierViewHolder.supplierCaseTV.setText(caseStr);
        // The case price is a numeric string divided by 10000 with two fixed decimals, so 1234567
        // becomes 123.4567 and shows as (123.46万元). The pattern has no required integer digit, so
        // 5000 yields .50. A string that does not parse throws NumberFormatException, and the
        // catch shows a dash.
        try {
            if (!TextUtils.isEmpty(company.getCasePrice())) {
                DecimalFormat df = new DecimalFormat("###.00");
                String result = df.format((Double.parseDouble(company.getCasePrice()) / 10000.0));
                supplierViewHolder.supplierCasePriceTV.setText("(" + result + "万元)");
            } else {
                supplierViewHolder.supplierCasePriceTV.setText("-");
            }
        } catch (Exception e) {
            supplierViewHolder.supplierCasePriceTV.setText("-");
        }




        // Typical customers are joined with the enumeration comma, skipping null or empty names,
        // so [A, "", B] gives A、B. A list whose entries are all empty leaves the builder empty and
        // shows a dash.
        List<String> topicUsers = company.getTopicUsers();
        if (topicUsers != null && topicUsers.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < topicUsers.size(); i++) {
                String s = topicUsers.get(i);
                if (!TextUtils.isEmpty(s)) {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append(s);
                }

            }
            if (TextUtils.isEmpty(sb.toString())) {
                supplierViewHolder.typicalCustomerTV.setText("-");
            } else {
                supplierViewHolder.typicalCustomerTV.setText(sb.toString());
            }
        } else {
            supplierViewHolder.typicalCustomerTV.setText("-");
        }



        // Captures the bound company, so the click reports this row's supplier.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onSupplierItemClick(company);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The solution index is position minus 6. With no first category, the service image is loaded
     * from its URL. With a category, the icon is a bundled drawable chosen by exact name, and a
     * name missing from the switch keeps the default enterprise icon.
     */
    private void bindSolutionView(RecyclerView.ViewHolder holder, int position) {
        SolutionViewHolder solutionViewHolder = (SolutionViewHolder) holder;
        SolutionBean.ListDTO solution = mSolutionList.get(position - 6);
        if (TextUtils.isEmpty(solution.getFirstCategoryName())) {
            GlideUtils.load(mContext, solution.getServiceImg(), solutionViewHolder.icon);
        } else {
            int imgId = R.drawable.enterprise_icon_default;
            // A switch on a String compares with equals, so a category name must match a case
            // label character for character.
            switch (solution.getFirstCategoryName()) {
                case "人力外包":
                    imgId = R.drawable.icon_service_reli;
                    break;
                case "域名主机":
                    imgId = R.drawable.icon_service_yuming;
                    break;
                case "人工智能":
                    imgId = R.drawable.icon_service_rengong;
                    break;
                case "游戏":
                    imgId = R.drawable.icon_service_game;
                    break;
                case "区块链":
                    imgId = R.drawable.icon_service_qukuai;
                    break;
                case "移动应用开发":
                    imgId = R.drawable.icon_service_yidong;
                    break;
                case "技术支持":
                    imgId = R.drawable.icon_service_jishu;
                    break;
                case "行业解决方案":
                    imgId = R.drawable.icon_service_hangye;
                    break;
                case "大数据":
                    imgId = R.drawable.icon_service_bigdata;
                    break;
                case "网站建设":
                    imgId = R.drawable.icon_service_wangzhan;
                    break;
                case "UI设计":
                    imgId = R.drawable.icon_service_ui;
                    break;
                case "软件开发":
                    imgId = R.drawable.icon_service_sofeware;
                    break;
                case "云服务":
                    imgId = R.drawable.icon_service_cloud;
                    break;
                case "3d打印":
                    imgId = R.drawable.icon_service_3d;
                    break;
            }
            solutionViewHolder.icon.setImageResource(imgId);
        }

        solutionViewHolder.title.setText(solution.getServiceName());
        solutionViewHolder.label.setText(solution.getFirstCategoryName());
        if (TextUtils.isEmpty(solution.getServiceDesc())) {
            solutionViewHolder.introLayout1.setVisibility(View.GONE);
            solutionViewHolder.introLayout2.setVisibility(View.GONE);
        } else {
            // The description is split on a full-width comma, an enumeration comma or an ASCII
            // comma, and only the first two pieces are shown; for example, A，B、C gives [A, B, C]
            // and shows A and B. String.split drops trailing empty pieces, so a text made only of
            // separators gives length 0 and hides both lines. A leading separator gives an empty
            // first piece, which shows as a dash.
            String[] introductions = solution.getServiceDesc().split("，|、|,");
            if (introductions == null || introductions.length == 0) {
                solutionViewHolder.introLayout1.setVisibility(View.GONE);
                solutionViewHolder.introLayout2.setVisibility(View.GONE);
            } else if (introductions.length == 1) {
                solutionViewHolder.introLayout1.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(introductions[0])) {
                    solutionViewHolder.introduce1.setText(introductions[0]);
                } else {
                    solutionViewHolder.introduce1.setText("-");
                }
                solutionViewHolder.introLayout2.setVisibility(View.GONE);
            } else {
                solutionViewHolder.introLayout1.setVisibility(View.VISIBLE);
                solutionViewHolder.introLayout2.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(introductions[0])) {
                    solutionViewHolder.introduce1.setText(introductions[0]);
                } else {
                    solutionViewHolder.introduce1.setText("-");
                }
                if (!TextUtils.isEmpty(introductions[1])) {
                    solutionViewHolder.introduce2.setText(introductions[1]);
                } else {
                    solutionViewHolder.introduce2.setText("-");
                }

            }
        }
        // The price is shown after the full-width yen sign exactly as returned, with no rounding
        // or unit change.
        solutionViewHolder.money.setText("￥" + solution.getServicePrice());
        solutionViewHolder.provider.setText(solution.getServiceProvider());
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onSolutionItemClick(solution);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Each album row holds two albums: row r = position - 6 shows item 2r on the left and item 2r
     * + 1 on the right. Example: position 8 is row 2 and shows items 4 and 5. With 5 albums
     * getItemCount gives 6 + 3 + 1 = 10, and row 2 then has only item 4.
     */
    private void bindAlbumView(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        AlbumBean.ListDTO album = mAlbumList.get(2 * (position - 6));
        if (!TextUtils.isEmpty(album.getItemLogo())) {
            GlideUtils.load(mContext, album.getItemLogo(), albumViewHolder.albumIV);
        }else{
            // Clearing the drawable and painting the background white keeps a recycled cell from
            // showing the previous album's image.
            albumViewHolder.albumIV.setImageDrawable(null);
            albumViewHolder.albumIV.setBackgroundColor(Color.parseColor("#FFFFFF"));

        }
        if (!TextUtils.isEmpty(album.getItemName())) {
            albumViewHolder.albumTitleTV.setText(album.getItemName());
        } else {
            albumViewHolder.albumTitleTV.setText("");
        }
        if (!TextUtils.isEmpty(album.getItemDesc())) {
            albumViewHolder.albumDescTV.setText(album.getItemDesc());
        } else {
            albumViewHolder.albumDescTV.setText("");
        }
        // A positive hot degree is formatted by Utils.formatHotDegree, and 2000 or more also shows
        // the hot icon. Zero or less shows 0 with the icon hidden.
        if (album.getHotDegree() > 0) {
            albumViewHolder.albumHotTV.setText(Utils.formatHotDegree(album.getHotDegree()));
            if (album.getHotDegree() >= 2000) {
                albumViewHolder.albumHotIV.setVisibility(View.VISIBLE);
            } else {
                albumViewHolder.albumHotIV.setVisibility(View.GONE);
            }
        } else {
            albumViewHolder.albumHotTV.setText("0");
            albumViewHolder.albumHotIV.setVisibility(View.GONE);
        }
        // Reports the album with its index in the album list, 2r for the left cell, not the
        // adapter position.
        albumViewHolder.cl_album_l.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onAlbumItemClick(album, 2 * (position - 6));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The right cell is filled only when index 2r + 1 is inside the list. Otherwise it is made
        // INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (2 * (position - 6) + 1 < mAlbumList.size()) {
            albumViewHolder.cl_album_r.setVisibility(View.VISIBLE);
            AlbumBean.ListDTO album2 = mAlbumList.get(2 * (position - 6) + 1);
            if (!TextUtils.isEmpty(album2.getItemLogo())) {
                GlideUtils.load(mContext, album2.getItemLogo(), albumViewHolder.albumIV2);
            }else{
                albumViewHolder.albumIV2.setImageDrawable(null);
                albumViewHolder.albumIV2.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            if (!TextUtils.isEmpty(album2.getItemName())) {
                albumViewHolder.albumTitleTV2.setText(album2.getItemName());
            } else {
                albumViewHolder.albumTitleTV2.setText("");
            }
            if (!TextUtils.isEmpty(album2.getItemDesc())) {
                albumViewHolder.albumDescTV2.setText(album2.getItemDesc());
            } else {
                albumViewHolder.albumDescTV2.setText("");
            }
            if (album2.getHotDegree() > 0) {
                albumViewHolder.albumHotTV2.setText(Utils.formatHotDegree(album2.getHotDegree()));
                if (album2.getHotDegree() >= 2000) {
                    albumViewHolder.albumHotIV2.setVisibility(View.VISIBLE);
                } else {
                    albumViewHolder.albumHotIV2.setVisibility(View.GONE);
                }
            } else {
                albumViewHolder.albumHotTV2.setText("0");
                albumViewHolder.albumHotIV2.setVisibility(View.GONE);
            }
            // Reports the right album with list index 2r + 1.
            albumViewHolder.cl_album_r.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onAlbumItemClick(album2, 2 * (position - 6) + 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        } else {
            albumViewHolder.cl_album_r.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The case index is position minus 6. The title has each deleteArray fragment removed and then
     * the purchasing unit name, so a title that repeats the unit name shows only the remaining
     * words.
     */
    private void bindCaseView(RecyclerView.ViewHolder holder, int position) {
        CaseViewHolder caseViewHolder = (CaseViewHolder) holder;
        DwaCaseBean.DataListDTO caseItem = mCaseList.get(position - 6);
        String title = caseItem.getProjectName();
        for (String s : deleteArray) {
            // The project name must be non-null. replaceAll runs only when contains finds the
            // fragment.
            if (title.contains(s)) {
                title = title.replaceAll(s, "");
            }
        }
        if (!TextUtils.isEmpty(caseItem.getPurUnitName())) {
            // replace, unlike replaceAll, treats the unit name literally, so brackets or dots in a
            // unit name need no escaping.
            if (title.contains(caseItem.getPurUnitName())) {
                title = title.replace(caseItem.getPurUnitName(), "");
            }
        }
        caseViewHolder.title.setText(title);
        // The three labels depend on infoLevel. Level 4 shows the method label, the notice label
        // and the location, each hidden when empty. Level 1 shows the purchase type and the
        // location and hides the third label.
        if (caseItem.getInfoLevel() == 4) {
            if (TextUtils.isEmpty(caseItem.getMethodlabel())) {
                caseViewHolder.label1.setVisibility(View.GONE);
            } else {
                caseViewHolder.label1.setVisibility(View.VISIBLE);
                caseViewHolder.label1.setText(caseItem.getMethodlabel());
            }

            if (TextUtils.isEmpty(caseItem.getNoticelabel())) {
                caseViewHolder.label2.setVisibility(View.GONE);
            } else {
                caseViewHolder.label2.setVisibility(View.VISIBLE);
                caseViewHolder.label2.setText(caseItem.getNoticelabel());
            }

            if (TextUtils.isEmpty(caseItem.getLocation())) {
                caseViewHolder.label3.setVisibility(View.GONE);
            } else {
                caseViewHolder.label3.setVisibility(View.VISIBLE);
                caseViewHolder.label3.setText(caseItem.getLocation());
            }

        } else if (caseItem.getInfoLevel() == 1) {
            if (TextUtils.isEmpty(caseItem.getPurchaseType())) {
                caseViewHolder.label1.setVisibility(View.GONE);
            } else {
                caseViewHolder.label1.setVisibility(View.VISIBLE);
                caseViewHolder.label1.setText(caseItem.getPurchaseType());
            }
            if (TextUtils.isEmpty(caseItem.getLocation())) {
                caseViewHolder.label2.setVisibility(View.GONE);
            } else {
                caseViewHolder.label2.setVisibility(View.VISIBLE);
                caseViewHolder.label2.setText(caseItem.getLocation());
            }
            caseViewHolder.label3.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(caseItem.getPurUnitName())){
            // Line breaks are removed from the unit name before it is shown; a missing name shows
            // a dash.
            String name = caseItem.getPurUnitName().replaceAll("\n", "");
            caseViewHolder.unitName.setText(name);
        }else{
            caseViewHolder.unitName.setText("-");
        }
        if (!TextUtils.isEmpty(caseItem.getDeliverTime())) {
            caseViewHolder.deliverTime.setText(caseItem.getDeliverTime());
        } else {
            caseViewHolder.deliverTime.setText("-");
        }
        // The supplier string must be non-null and is split on ASCII commas to count winners.
        // Example: A,B,C gives 3, so the text is the full string, then the count with a winning
        // suffix, wrapped to at most two lines. A single name is shown as is. An empty string
        // splits to one empty piece and shows a dash, and a string of only commas splits to
        // nothing and also shows a dash.
        String[] nameLis = caseItem.getSupplier().split(",");
        if (nameLis.length > 1) {
            caseViewHolder.supplier.setMaxLines(2);
            caseViewHolder.supplier.setText(caseItem.getSupplier() + "等" + nameLis.length + "家中标");
        } else if (nameLis.length == 1) {
            if (TextUtils.isEmpty(caseItem.getSupplier())) {
                caseViewHolder.supplier.setText("-");
            } else {
                caseViewHolder.supplier.setText(caseItem.getSupplier());
            }
        } else {
            caseViewHolder.supplier.setText("-");
        }
        // The amount is divided by 10000 and shown with exactly two decimals, so 1234500 becomes
        // 123.45 and shows as ￥123.45 with the ten-thousand unit.
        DecimalFormat df = new DecimalFormat("0.00");
        String result = df.format(caseItem.getBidWinningAmount() / 10000.0);
        caseViewHolder.money.setText("￥" + result + "万");
        // Only the first ten characters of the publish time are shown, so that string must be at
        // least ten characters long or substring throws.
        caseViewHolder.time.setText(caseItem.getWinPublishTime().substring(0, 10));
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onCaseItemClick(caseItem);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Remembers this holder for the public toggleTab and visibleView, styles the selected tab, and
     * shows the empty hint when the selected list has no items. The content rows below are
     * separate adapter positions, and this row only shows or hides its inner list views.
     */
    private void bindListView(final ListViewHolder listViewHolder) {
        currTabViewHolder = listViewHolder;
        if (currTab == TYPE_CASE) {
            toggleTab(listViewHolder, true, false, false, false, false);
            if (mCaseList.size() <= 0) {
                listViewHolder.empty.setVisibility(View.VISIBLE);
            } else {
                listViewHolder.empty.setVisibility(View.GONE);
            }
        } else if (currTab == TYPE_ALBUM) {
            toggleTab(listViewHolder, false, true, false, false, false);
            if (mAlbumList.size() <= 0) {
                listViewHolder.empty.setVisibility(View.VISIBLE);
            } else {
                listViewHolder.empty.setVisibility(View.GONE);
            }
        } else if (currTab == TYPE_SOLUTION) {
            toggleTab(listViewHolder, false, false, true, false, false);
            if (mSolutionList.size() <= 0) {
                listViewHolder.empty.setVisibility(View.VISIBLE);
            } else {
                listViewHolder.empty.setVisibility(View.GONE);
            }
        } else if (currTab == TYPE_SUPPLIER) {
            toggleTab(listViewHolder, false, false, false, true, false);
            if (mSupplierList.size() <= 0) {
                listViewHolder.empty.setVisibility(View.VISIBLE);
            } else {
                listViewHolder.empty.setVisibility(View.GONE);
            }
        } else {
            toggleTab(listViewHolder, false, false, false, false, true);
            if (mNewsList.size() <= 0) {
                listViewHolder.empty.setVisibility(View.VISIBLE);
            } else {
                listViewHolder.empty.setVisibility(View.GONE);
            }
        }
        // Each tab click sets currTab before notifying the listener, so the listener sees the new
        // tab through getCurrTab. It then refreshes the whole adapter, because the row count and
        // the content view type both follow currTab. The case tab passes 0 and the album tab 4 to
        // onTabChanged; the other three pass their TYPE_ constant.
        listViewHolder.tabCase.setOnClickListener(v -> {
            currTab = TYPE_CASE;

            if (itemClickListener != null) {
                itemClickListener.onTabChanged(0);
            }
            notifyDataSetChanged();
            // The captured holder is restyled at once, since the rebind that notifyDataSetChanged
            // schedules happens on a later layout pass.
            toggleTab(listViewHolder, true, false, false, false, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        listViewHolder.tabAlbum.setOnClickListener(v -> {
            currTab = TYPE_ALBUM;

            if (itemClickListener != null) {
                itemClickListener.onTabChanged(4);
            }
            notifyDataSetChanged();
            toggleTab(listViewHolder, false, true, false, false, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        listViewHolder.tabSolution.setOnClickListener(v -> {
            currTab = TYPE_SOLUTION;

            if (itemClickListener != null) {
                itemClickListener.onTabChanged(TYPE_SOLUTION);
            }
            notifyDataSetChanged();
            toggleTab(listViewHolder, false, false, true, false, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        listViewHolder.tabSupplier.setOnClickListener(v -> {
            currTab = TYPE_SUPPLIER;

            if (itemClickListener != null) {
                itemClickListener.onTabChanged(TYPE_SUPPLIER);
            }

            notifyDataSetChanged();
            toggleTab(listViewHolder, false, false, false, true, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        listViewHolder.tabNews.setOnClickListener(v -> {
            currTab = TYPE_NEWS;

            if (itemClickListener != null) {
                itemClickListener.onTabChanged(TYPE_NEWS);
            }

            notifyDataSetChanged();
            toggleTab(listViewHolder, false, false, false, false, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
    }


    /**
     * Each side is bound only when its banner is set. An empty image URL skips the image load, but
     * the click is still attached. The handler reads the field when clicked, so a later
     * updateBanner2 also changes where an existing click goes.
     */
    private void bindBanner2View(Banner2ViewHolder banner2ViewHolder) {
        if (bannerLeft != null) {
            if (!TextUtils.isEmpty(bannerLeft.getSrcImg())) {
                GlideUtils.loadRoundImage(mContext, bannerLeft.getSrcImg(), banner2ViewHolder.bannerLeft);
            }
            banner2ViewHolder.bannerLeft.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onBannerClick(bannerLeft.getHref());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }
        if (bannerRight != null) {
            if (!TextUtils.isEmpty(bannerRight.getSrcImg())) {
                GlideUtils.loadRoundImage(mContext, bannerRight.getSrcImg(), banner2ViewHolder.bannerRight);
            }
            banner2ViewHolder.bannerRight.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onBannerClick(bannerRight.getHref());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }


    }

    /**
     * Wires the eight grid entries to onTipClick with numbers 1 to 8 in field order. The grid
     * shows no data, so rebinding only replaces the listeners.
     */
    private void bindGridView(GridViewHolder gridViewHolder) {
        gridViewHolder.tip1.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onTipClick(1);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        gridViewHolder.tip2.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onTipClick(2);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        gridViewHolder.tip3.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onTipClick(3);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        gridViewHolder.tip4.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onTipClick(4);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        gridViewHolder.tip5.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onTipClick(5);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        gridViewHolder.tip6.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onTipClick(6);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        gridViewHolder.tip7.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onTipClick(7);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        gridViewHolder.tip8.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onTipClick(8);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Handlers are attached only when a banner has been stored. The image click passes a fixed
     * address to onBannerClick rather than the banner's own href, and the ask label calls
     * onAskClick.
     */
    private void bindBannerView(BannerViewHolder bannerViewHolder) {
        if (banner != null) {
            bannerViewHolder.banner.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onBannerClick("https://mobile.portal.example/subject.html");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            bannerViewHolder.tvAsk.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onAskClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

    }

    /**
     * The row shows no data; binding only attaches the click that calls onKnowledgeCommunityClick.
     */
    private void bindKnowledgeCommunityView(KnowledgeCommunityViewHolder knowledgeCommunityViewHolder) {
            knowledgeCommunityViewHolder.knowledgeCommunityIV.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onKnowledgeCommunityClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
    }

    /**
     * The whole search container is the click target; it calls onSearchClick and opens nothing
     * itself.
     */
    private void bindSearchView(SearchViewHolder searchViewHolder) {
        searchViewHolder.searchView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onSearchClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Shows cityName, which is null until updateLocation runs, and wires the location click to
     * onLocationClick.
     */
    private void bindHeadView(HeadViewHolder headViewHolder) {
        headViewHolder.location.setText(cityName);
        headViewHolder.location.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onLocationClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Shows or hides viewTrans inside the most recently bound tab row. It does nothing before that
     * row is bound, or if the row's layout has no view with that id.
     */
    public void visibleView(boolean isVisible) {
        if (currTabViewHolder != null && currTabViewHolder.viewTrans != null) {
            currTabViewHolder.viewTrans.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * Lets the host restyle the tabs without a rebind, acting on the remembered tab row. It does
     * not change currTab, so the caller must keep the flags and currTab in step.
     */
    public void toggleTab(boolean isCaseTab, boolean isAlbumTab, boolean isSolutionTab, boolean isSupplierTab, boolean isNewsTab) {
        toggleTab(currTabViewHolder, isCaseTab, isAlbumTab, isSolutionTab, isSupplierTab, isNewsTab);
    }

    /**
     * For each of the five tabs, the flag sets the title colour, a text size of 18 when selected
     * and 16 otherwise, the indicator and the inner list's visibility. Only a selected tab updates
     * the empty hint, so with all flags false the hint keeps its current state. A null holder
     * returns at once.
     */
    private void toggleTab(ListViewHolder listViewHolder, boolean isCaseTab, boolean isAlbumTab, boolean isSolutionTab, boolean isSupplierTab, boolean isNewsTab) {
        if (listViewHolder == null) {
            return;
        }
        // Context.getColor(int) exists from API 23, so older devices keep the colour set in the
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            listViewHolder.tvCase.setTextColor(mContext.getColor(isCaseTab ? R.color.color_main : R.color.color_text_222222));
        }
        // The one-argument setTextSize takes scaled pixel units.
        listViewHolder.tvCase.setTextSize(isCaseTab ? 18 : 16);
        listViewHolder.ivCase.setVisibility(isCaseTab ? View.VISIBLE : View.GONE);
        listViewHolder.caseRv.setVisibility(isCaseTab ? View.VISIBLE : View.GONE);
        if (isCaseTab) listViewHolder.empty.setVisibility(mCaseList.size() > 0 ? View.GONE : View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            listViewHolder.tvAlbum.setTextColor(mContext.getColor(isAlbumTab ? R.color.color_main : R.color.color_text_222222));
        }
        listViewHolder.tvAlbum.setTextSize(isAlbumTab ? 18 : 16);
        listViewHolder.ivAlbum.setVisibility(isAlbumTab ? View.VISIBLE : View.GONE);
        listViewHolder.albumRv.setVisibility(isAlbumTab ? View.VISIBLE : View.GONE);
        if (isAlbumTab) listViewHolder.empty.setVisibility(mAlbumList.size() > 0 ? View.GONE : View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            listViewHolder.tvSolution.setTextColor(mContext.getColor(isSolutionTab ? R.color.color_main : R.color.color_text_222222));
        }
        listViewHolder.tvSolution.setTextSize(isSolutionTab ? 18 : 16);
        listViewHolder.ivSolution.setVisibility(isSolutionTab ? View.VISIBLE : View.GONE);
        listViewHolder.solutionRv.setVisibility(isSolutionTab ? View.VISIBLE : View.GONE);
        if (isSolutionTab) listViewHolder.empty.setVisibility(mSolutionList.size() > 0 ? View.GONE : View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            listViewHolder.tvSupplier.setTextColor(mContext.getColor(isSupplierTab ? R.color.color_main : R.color.color_text_222222));
        }
        listViewHolder.tvSupplier.setTextSize(isSupplierTab ? 18 : 16);
        listViewHolder.ivSupplier.setVisibility(isSupplierTab ? View.VISIBLE : View.GONE);
        listViewHolder.supplierRv.setVisibility(isSupplierTab ? View.VISIBLE : View.GONE);
        if (isSupplierTab) listViewHolder.empty.setVisibility(mSupplierList.size() > 0 ? View.GONE : View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            listViewHolder.tvNews.setTextColor(mContext.getColor(isNewsTab ? R.color.color_main : R.color.color_text_222222));
        }
        listViewHolder.tvNews.setTextSize(isNewsTab ? 18 : 16);
        listViewHolder.ivNews.setVisibility(isNewsTab ? View.VISIBLE : View.GONE);
        listViewHolder.newsRv.setVisibility(isNewsTab ? View.VISIBLE : View.GONE);
        if (isNewsTab) listViewHolder.empty.setVisibility(mNewsList.size() > 0 ? View.GONE : View.VISIBLE);

    }

    /**
     * Counts six fixed rows, plus one row per item and one footer when the selected list is
     * non-empty. Albums take two per row, rounded up by adding 0.5 before truncating: 5 albums
     * give 2.5 + 0.5 = 3 rows, and 4 give 2.5, which truncates to 2.
     */
    @Override
    public int getItemCount() {
        int size = 6;
        if (currTab == TYPE_ALBUM) {
            if (!mAlbumList.isEmpty()) {
                size += (int) (mAlbumList.size() / 2.0f + 0.5f);
                size++;
            }
        } else if (currTab == TYPE_CASE) {
            if (!mCaseList.isEmpty()) {
                size += mCaseList.size();
                size++;
            }
        } else if (currTab == TYPE_SOLUTION) {
            if (!mSolutionList.isEmpty()) {
                size += mSolutionList.size();
                size++;
            }
        } else if (currTab == TYPE_SUPPLIER) {
            if (!mSupplierList.isEmpty()) {
                size += mSupplierList.size();
                size++;
            }
        } else if (currTab==TYPE_NEWS) {
            if (!mNewsList.isEmpty()) {
                size += mNewsList.size();
                size++;
            }
        }
        return size;
    }

    /**
     * Looks up the news row views once per inflation. It is static because it needs nothing from
     * the adapter instance.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title, time;
        TextView browseNum;
        ImageView videoIcon;
        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon_home_soft);
            title = itemView.findViewById(R.id.tv_title_home_soft);
            browseNum = itemView.findViewById(R.id.browseNum);
            videoIcon = itemView.findViewById(R.id.iv_video_play);
            time = itemView.findViewById(R.id.tv_time_home_soft);
        }
    }

    /**
     * hanziRL and hanziTV form the character badge that covers the logo when there is none.
     * supplierTagRV receives a fresh tag adapter on each bind.
     */
    class SupplierViewHolder extends RecyclerView.ViewHolder {

        ImageView supplierImageIV;
        RelativeLayout hanziRL;
        TextView hanziTV;
        TextView supplierNameTV;
        RecyclerView supplierTagRV;
        TextView supplierScaleTV;
        TextView supplierRegisterCapitalTV;
        TextView supplierCaseTV;
        TextView supplierCasePriceTV;
        TextView typicalCustomerTV;

        public SupplierViewHolder(@NonNull View itemView) {
            super(itemView);
            supplierImageIV=itemView.findViewById(R.id.iv_supplier_image);
            hanziRL=itemView.findViewById(R.id.rl_hanzi);
            hanziTV=itemView.findViewById(R.id.tv_hanzi);
            supplierNameTV=itemView.findViewById(R.id.tv_supplier_name);
            supplierTagRV=itemView.findViewById(R.id.rv_supplier_tag);
            supplierScaleTV=itemView.findViewById(R.id.tv_supplier_scale);
            supplierRegisterCapitalTV=itemView.findViewById(R.id.tv_supplier_register_capital);
            supplierCaseTV=itemView.findViewById(R.id.tv_supplier_case);
            supplierCasePriceTV=itemView.findViewById(R.id.tv_supplier_case_price);
            typicalCustomerTV=itemView.findViewById(R.id.tv_typical_customer);
        }
    }


    /**
     * Holds both cells of one album row: fields without a suffix belong to the left cell and
     * fields ending in 2 to the right cell.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {
        View cl_album_l;
        ImageView albumIV;
        TextView albumTitleTV;
        TextView albumDescTV;
        ImageView albumHotIV;
        TextView albumHotTV;

        View cl_album_r;
        ImageView albumIV2;
        TextView albumTitleTV2;
        TextView albumDescTV2;
        ImageView albumHotIV2;
        TextView albumHotTV2;


        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            cl_album_l = itemView.findViewById(R.id.cl_album_l);
            albumIV = itemView.findViewById(R.id.iv_album_icon);
            albumTitleTV = itemView.findViewById(R.id.tv_album_name);
            albumDescTV = itemView.findViewById(R.id.tv_album_desc);
            albumHotIV = itemView.findViewById(R.id.iv_album_hot);
            albumHotTV = itemView.findViewById(R.id.tv_album_hot);

            cl_album_r = itemView.findViewById(R.id.cl_album_r);
            albumIV2 = itemView.findViewById(R.id.iv_album_icon_r);
            albumTitleTV2 = itemView.findViewById(R.id.tv_album_name_r);
            albumDescTV2 = itemView.findViewById(R.id.tv_album_desc_r);
            albumHotIV2 = itemView.findViewById(R.id.iv_album_hot_r);
            albumHotTV2 = itemView.findViewById(R.id.tv_album_hot_r);
        }
    }

    /**
     * introLayout1 and introLayout2 wrap the two description pieces, so each piece is hidden
     * together with its container.
     */
    class SolutionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView label;

        LinearLayout introLayout1;
        LinearLayout introLayout2;
        TextView introduce1;
        TextView introduce2;

        TextView money;
        TextView provider;

        public SolutionViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon_solution);
            title = itemView.findViewById(R.id.tv_title_solution);
            label = itemView.findViewById(R.id.tv_label_solution);

            introLayout1 = itemView.findViewById(R.id.ll_introduce1_solution);
            introLayout2 = itemView.findViewById(R.id.ll_introduce2_solution);
            introduce1 = itemView.findViewById(R.id.tv_introduce1_solution);
            introduce2 = itemView.findViewById(R.id.tv_introduce2_solution);

            money = itemView.findViewById(R.id.tv_money_solution);
            provider = itemView.findViewById(R.id.tv_provider_solution);
        }
    }

    /**
     * label1 to label3 show different fields depending on infoLevel, as bindCaseView sets them.
     */
    class CaseViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView label1;
        TextView label2;
        TextView label3;
        TextView unitName;
        TextView deliverTime;
        TextView supplier;
        TextView money;
        TextView time;

        public CaseViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title_case);
            label1 = itemView.findViewById(R.id.tv_label1_case);
            label2 = itemView.findViewById(R.id.tv_label2_case);
            label3 = itemView.findViewById(R.id.tv_label3_case);
            unitName = itemView.findViewById(R.id.tv_pur_unit_name_case);
            deliverTime = itemView.findViewById(R.id.tv_deliver_time_case);
            supplier = itemView.findViewById(R.id.tv_supplier_case);
            money = itemView.findViewById(R.id.tv_money_case);
            time = itemView.findViewById(R.id.tv_time_case);
        }
    }

    /**
     * Each tab has a clickable container, a title and an indicator image, and an inner
     * RecyclerView whose visibility follows that tab. empty is the no-data hint shared by all five
     * tabs.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout tabCase;
        TextView tvCase;
        ImageView ivCase;
        LinearLayout tabAlbum;
        TextView tvAlbum;
        ImageView ivAlbum;
        LinearLayout tabSolution;
        TextView tvSolution;
        ImageView ivSolution;
        LinearLayout tabSupplier;
        TextView tvSupplier;
        ImageView ivSupplier;
        LinearLayout tabNews;
        TextView tvNews;
        ImageView ivNews;
        RecyclerView caseRv;
        RecyclerView albumRv;
        RecyclerView solutionRv;
        RecyclerView supplierRv;
        RecyclerView newsRv;
        TextView empty;

        LinearLayout viewTab;
        /**
         * Toggled by visibleView.
         */
        View viewTrans;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            tabCase = itemView.findViewById(R.id.tab_case);
            tvCase = itemView.findViewById(R.id.tv_case_tab);
            ivCase = itemView.findViewById(R.id.iv_case_tab);
            tabAlbum = itemView.findViewById(R.id.tab_album);
            tvAlbum = itemView.findViewById(R.id.tv_album_tab);
            ivAlbum = itemView.findViewById(R.id.iv_album_tab);
            tabSolution = itemView.findViewById(R.id.tab_solution);
            tvSolution = itemView.findViewById(R.id.tv_solution_tab);
            ivSolution = itemView.findViewById(R.id.iv_solution_tab);
            tabSupplier = itemView.findViewById(R.id.tab_supplier);
            tvSupplier = itemView.findViewById(R.id.tv_supplier_tab);
            ivSupplier = itemView.findViewById(R.id.iv_supplier_tab);
            tabNews = itemView.findViewById(R.id.tab_news);
            tvNews = itemView.findViewById(R.id.tv_news_tab);
            ivNews = itemView.findViewById(R.id.iv_news_tab);

            caseRv = itemView.findViewById(R.id.rv_home_case);
            albumRv = itemView.findViewById(R.id.rv_home_album);
            solutionRv = itemView.findViewById(R.id.rv_home_solution);
            supplierRv = itemView.findViewById(R.id.rv_home_supplier);
            newsRv = itemView.findViewById(R.id.rv_home_news);
            empty = itemView.findViewById(R.id.tv_empty);
            viewTab = itemView.findViewById(R.id.view_tab);
            viewTrans = itemView.findViewById(R.id.id_view_trans);
        }
    }

    /**
     * Holds the left and right images that bindBanner2View fills and makes clickable.
     */
    class Banner2ViewHolder extends RecyclerView.ViewHolder {

        ImageView bannerLeft, bannerRight;

        public Banner2ViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerLeft = itemView.findViewById(R.id.tv_banner2_left);
            bannerRight = itemView.findViewById(R.id.tv_banner2_right);
        }
    }

    /**
     * tip1 to tip8 map to onTipClick numbers 1 to 8.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {
        LinearLayout tip1;
        LinearLayout tip2;
        LinearLayout tip3;
        LinearLayout tip4;
        LinearLayout tip5;
        LinearLayout tip6;
        LinearLayout tip7;
        LinearLayout tip8;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            tip1 = itemView.findViewById(R.id.ll_8tip_first);
            tip2 = itemView.findViewById(R.id.ll_8tip_second);
            tip3 = itemView.findViewById(R.id.ll_8tip_third);
            tip4 = itemView.findViewById(R.id.ll_8tip_fourth);
            tip5 = itemView.findViewById(R.id.ll_8tip_fifth);
            tip6 = itemView.findViewById(R.id.ll_8tip_sixth);
            tip7 = itemView.findViewById(R.id.ll_8tip_seventh);
            tip8 = itemView.findViewById(R.id.ll_8tip_eighth);
        }
    }

    class KnowledgeCommunityViewHolder extends RecyclerView.ViewHolder {
        ImageView knowledgeCommunityIV;
        public KnowledgeCommunityViewHolder(@NonNull View itemView) {
            super(itemView);
            knowledgeCommunityIV = itemView.findViewById(R.id.iv_item_home_knowledge_community);
        }
    }

    /**
     * Holds the banner image and the ask label that bindBannerView wires.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView banner;
        TextView tvAsk;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.iv_item_home_banner);
            tvAsk = itemView.findViewById(R.id.tv_ask);
        }
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        LinearLayout searchView;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            searchView = itemView.findViewById(R.id.ll_home_search);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView location;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            location = itemView.findViewById(R.id.tv_home_location);
        }
    }

    /**
     * Static because it reads no adapter state; setLoadingStatus drives its spinner and text.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder{

        ProgressBar progressBar;
        TextView loadMoreText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_load_more);
            loadMoreText = itemView.findViewById(R.id.tv_load_more);
        }
    }


    /**
     * Callbacks to the host. Each row's handler calls the matching method only when a listener is
     * set, then reports the clicked view to the analytics helper.
     */
    public interface OnItemClickListener {
        void onLocationClick();

        void onSearchClick();

        void onKnowledgeCommunityClick();

        void onNewsItemClick(SoftInformationBean.ListDTO news);

        void onNewsLoadMore();

        /**
         * href is the clicked entry's link from the two-image banner row, or the fixed address
         * from bindBannerView.
         */
        void onBannerClick(String href);

        void onAskClick();

        void onCaseItemClick(DwaCaseBean.DataListDTO caseItem);

        void onSolutionItemClick(SolutionBean.ListDTO solution);

        void onSolutionLoadMore();

        /**
         * index is the album's position in the album list, not its adapter position.
         */
        void onAlbumItemClick(AlbumBean.ListDTO album, int index);

        void onAlbumLoadMore();


        void onSupplierMore();

        void onSupplierItemClick(TopicCompBaseBean.DataListDTO company);

        void onCaseLoadMore();

        /**
         * Receives 0 for the case tab, 4 for the album tab, and the TYPE_ constant for the
         * solution, supplier and news tabs.
         */
        void onTabChanged(int tab);

        /**
         * tip is a number from 1 to 8, one per entry of the grid row.
         */
        void onTipClick(int tip);
    }



}
