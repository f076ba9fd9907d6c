/*
 * Robolectric tests of the knowledge search flow against the StandIn server. The history screen
 * starts KCSearchResultActivity for a result, the result screen re-sorts on its buttons and starts
 * the filter screen for a result, and the filter screen's chosen labels and dates are handed back
 * to the result screen through receiveResult. Lists are measured and laid out on a 1080x1920 frame
 * so their view holders exist before rows reads or a row is clicked. Two tests add their own
 * articles to the server's kcArticles store and remove them in finally; the search history lives
 * in shared preferences under kc_search_his.
 */
package com.fensaro.jf.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.knowledgecommunity.KCSearchAllItemActivity;
import com.fensaro.jf.mobile.view.activity.knowledgecommunity.KCSearchFilterActivity;
import com.fensaro.jf.mobile.view.activity.knowledgecommunity.KCSearchHistoryActivity;
import com.fensaro.jf.mobile.view.activity.knowledgecommunity.KCSearchResultActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/**
 * Knowledge search: history and hot words lead to the results; the results sort by views or date
 * as the stand-in computes them; the filter screen (labels, date sheet) narrows them.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeSearchJobTest extends StandIn.PerClass {

    @Before
    public void pointApp() {
        // Each test starts pointed at this class's server and logged out, so no user remembered by
        // another class changes the results.
        StandIn.pointAt(server);
        UserController.clearLoginInfo();
    }

    /**
     * A RecyclerView here has no view holders until it is measured and laid out; rows relies on
     * every row fitting in this fixed frame, since findViewHolderForAdapterPosition gives null for
     * a row not laid out.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The texts of a list's rows, in order (the view with the given id in each row). */
    private static List<String> rows(RecyclerView list, int textId) {
        // Lays the list out again so rows changed since the last layout, such as after a re-sort,
        // have current holders.
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /**
     * The keyword goes in the "keyword" extra, where the result screen reads it.
     */
    private static KCSearchResultActivity search(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        return Robolectric.buildActivity(KCSearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KCSearchResultActivity.class).putExtras(bundle)).setup().get();
    }

    @Test
    public void historyAndHotWordsOpenTheResultsAndTheHistoryCanBeCleared() throws Exception {
        KCSearchHistoryActivity history = Robolectric.buildActivity(KCSearchHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KCSearchHistoryActivity.class).putExtras(new Bundle())).setup().get();
        RecyclerView hot = history.findViewById(R.id.rv_top_word_knowledge_searched);
        RecyclerView recent = history.findViewById(R.id.rv_recent_knowledge_searched);
        // The four hot words load asynchronously from the server, so the wait comes before reading
        // them.
        StandIn.waitFor(() -> hot.getAdapter().getItemCount() == 4);
        // hot words: the most read first
        assertEquals("等保2.0实施要点", rows(hot, R.id.iv_hot_knowledge_title).get(0));
        // The recent-search section is GONE at this point because the history is still empty.
        assertEquals(View.GONE, history.findViewById(R.id.recent_search_title).getVisibility());

        ShadowActivity shadow = shadowOf(history);
        ((SearchView) history.findViewById(R.id.sv_search_knowledge_keyword)).setQuery("预算", true);
        ShadowActivity.IntentForResult typed = shadow.getNextStartedActivityForResult();
        assertEquals(KCSearchResultActivity.class.getName(), typed.intent.getComponent().getClassName());
        assertEquals("预算", typed.intent.getStringExtra("keyword"));
        assertEquals(11111, typed.requestCode);
        // the typed word joins the history, which shows
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals(List.of("预算"), rows(recent, R.id.tv_title_knowledge));

        // Laid out first so row 1 has a holder; row 1 is the second hot word in read order, which
        // decides the keyword sent.
        layout(hot);
        hot.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("政府采购法第二十六条解读", shadow.getNextStartedActivityForResult().intent.getStringExtra("keyword"));

        shadowOf(Looper.getMainLooper()).idle();
        // The clean-up icon asks for confirmation; only after the positive button does the section
        // hide and the stored kc_search_his list become empty.
        StandIn.tap(history.findViewById(R.id.iv_knowledge_cleanup));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the button click finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, recent.getVisibility());
        assertTrue(SharedPreferencesUtil.getArrayList("kc_search_his").isEmpty());
    }

    @Test
    public void resultsSortByViewsOrPublishingDateEachWay() throws Exception {
        // "应" is in three articles: 700 (320 views, 02-01), 701 (210, 02-02), 702 (450, 02-03)
        KCSearchResultActivity activity = search("应");
        RecyclerView list = activity.findViewById(R.id.rv_search_result);
        // The sort buttons are pressed only after all three articles are listed.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        View views = activity.findViewById(R.id.sb_views);
        View published = activity.findViewById(R.id.sb_published);

        // The first press sorts by views, most first: 702 (450), 700 (320), 701 (210), so 等保 is
        // 702, 政府 is 700 and 信息化 is 701.
        views.performClick();
        // The sorting is redone by the server, so each step waits for the expected first title
        // rather than reading at once.
        StandIn.waitFor(() -> rows(list, R.id.tv_knowledge_title).get(0).startsWith("等保"));
        assertEquals(List.of("等保2.0实施要点", "政府采购法第二十六条解读", "信息化项目预算编制方法"), rows(list, R.id.tv_knowledge_title));
        // A second press on the same button reverses it, fewest first: 701 (210), 700 (320), 702
        // (450).
        views.performClick();
        StandIn.waitFor(() -> rows(list, R.id.tv_knowledge_title).get(0).startsWith("信息化"));
        assertEquals(List.of("信息化项目预算编制方法", "政府采购法第二十六条解读", "等保2.0实施要点"), rows(list, R.id.tv_knowledge_title));

        // the date button takes over: newest first, then oldest first
        published.performClick();
        // Newest first: 702 (02-03), 701 (02-02), 700 (02-01), so 等保 leads and 信息化 is second.
        StandIn.waitFor(() -> rows(list, R.id.tv_knowledge_title).get(0).startsWith("等保"));
        assertEquals("信息化项目预算编制方法", rows(list, R.id.tv_knowledge_title).get(1));
        // A second press gives oldest first, so 700 (02-01), the 政府 article, leads; re-sorting
        // keeps all three rows.
        published.performClick();
        StandIn.waitFor(() -> rows(list, R.id.tv_knowledge_title).get(0).startsWith("政府"));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** Opens the date sheet on a date label, sets the date and confirms it. */
    /** An article of label L1 for the stand-in's knowledge search, without a title. */
    private static JsonObject article(int id, int chapterItemFlag, String content) {
        JsonObject article = new JsonObject();
        article.addProperty("id", id);
        article.addProperty("views", "10");
        article.addProperty("publishTime", "2024-03-01");
        article.addProperty("firstLabelCode", "L1");
        // An empty secondLabelCode leaves the article with a first-level label only.
        article.addProperty("secondLabelCode", "");
        article.addProperty("chapterItemFlag", chapterItemFlag);
        article.addProperty("chapterAllContent", content);
        return article;
    }

    private static void pickDate(KCSearchFilterActivity filter, int labelId, int year, int month, int day) {
        StandIn.tap(filter.findViewById(labelId));
        // The sheet is shown through the fragment manager, whose commits run on the main looper,
        // so it is idled before the fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) filter.getSupportFragmentManager().findFragmentByTag("PickDataBottomSheetDialogFragment");
        // The picker is reached through the sheet's root view, so the "确定" button found by text
        // below is the one in the same sheet.
        View root = sheet.getDialog().findViewById(R.id.dp_data_picker).getRootView();
        ((DatePicker) root.findViewById(R.id.dp_data_picker)).updateDate(year, month - 1, day);
        StandIn.tap(StandIn.findText(root, "确定"));
        // Idling lets the sheet close and the label take the date before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filterScreenLabelsAndDatesNarrowTheResults() throws Exception {
        KCSearchResultActivity results = search("应");
        RecyclerView list = results.findViewById(R.id.rv_search_result);
        // The filter button is tapped only after the three "应" articles are listed.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);

        StandIn.tap(results.findViewById(R.id.ib_search_result_filter));
        ShadowActivity.IntentForResult open = shadowOf(results).getNextStartedActivityForResult();
        assertEquals(18077, open.requestCode);
        // Robolectric does not start the filter screen itself; the test builds it from the very
        // intent the result screen started, so it gets the same extras.
        KCSearchFilterActivity filter = Robolectric.buildActivity(KCSearchFilterActivity.class, open.intent).setup().get();
        RecyclerView first = filter.findViewById(R.id.rv_first_label);
        // Five first-level rows load from the server; the second-level card is GONE before any
        // first-level label is picked.
        StandIn.waitFor(() -> first.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, filter.findViewById(R.id.cv_second_label).getVisibility());

        // 政策法规 shows its own sub-labels under 不限
        layout(first);
        // Laid out first so rows 0 and 1 have holders; clicking row 1 reveals the second-level
        // card.
        first.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.cv_second_label).getVisibility());
        assertEquals(3, ((RecyclerView) filter.findViewById(R.id.rv_second_label)).getAdapter().getItemCount());
        // back to 不限, and a date range of 02-02 .. 02-03 from the date sheet
        first.findViewHolderForAdapterPosition(0).itemView.performClick();
        pickDate(filter, R.id.tv_published_start, 2024, 2, 2);
        pickDate(filter, R.id.tv_published_end, 2024, 2, 3);
        assertEquals("2024-02-02", ((TextView) filter.findViewById(R.id.tv_published_start)).getText().toString());
        assertEquals("2024-02-03", ((TextView) filter.findViewById(R.id.tv_published_end)).getText().toString());

        // The button is found by its text in the content view; confirming finishes the screen with
        // RESULT_OK and the choice in the result intent, with an empty first label since 不限 was
        // picked back.
        StandIn.tap(StandIn.findText(filter.findViewById(android.R.id.content), "确定"));
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent chosen = shadowOf(filter).getResultIntent();
        assertEquals("", chosen.getStringExtra("firstLabelCode"));

        // receiveResult hands that intent to the result screen as if the filter screen had
        // returned, and the result screen searches again with the filters.
        shadowOf(results).receiveResult(open.intent, Activity.RESULT_OK, chosen);
        // The range 02-02 to 02-03 keeps 701 (02-02) and 702 (02-03) and drops 700 (02-01), so two
        // rows remain.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("信息化项目预算编制方法", "等保2.0实施要点"), rows(list, R.id.tv_knowledge_title));
    }

    @Test
    public void anEndDateBeforeTheStartIsRefused() throws Exception {
        // The filter screen starts with a start date of 2024-02-03 already set and the other
        // fields empty.
        Bundle bundle = new Bundle();
        bundle.putString("publishedStart", "2024-02-03");
        bundle.putString("publishedEnd", "");
        bundle.putString("firstLabelCode", "");
        bundle.putString("secondLabelCode", "");
        KCSearchFilterActivity filter = Robolectric.buildActivity(KCSearchFilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KCSearchFilterActivity.class).putExtras(bundle)).setup().get();
        // An end of 2024-02-01 falls before the start, so confirming shows an alert and the screen
        // stays open without returning.
        pickDate(filter, R.id.tv_published_end, 2024, 2, 1);
        StandIn.tap(StandIn.findText(filter.findViewById(android.R.id.content), "确定"));
        AlertDialog wrong = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(wrong.isShowing());
        assertTrue(!filter.isFinishing());
    }

    @Test
    public void theDateSheetOpenWhenTheFilterScreenIsBuiltAgainClosesAndOpensAgain() {
        // The controller is kept so the activity can be recreated as on a configuration change;
        // screen.get() then returns the new instance, so every later lookup goes through it.
        ActivityController<KCSearchFilterActivity> screen = Robolectric.buildActivity(KCSearchFilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KCSearchFilterActivity.class).putExtras(new Bundle())).setup();
        StandIn.tap(screen.get().findViewById(R.id.tv_published_start));
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate no sheet is found under its tag, and a new tap opens one that still sets
        // the date on the new screen.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("PickDataBottomSheetDialogFragment"));
        pickDate(screen.get(), R.id.tv_published_start, 2024, 2, 2);
        assertEquals("2024-02-02", ((TextView) screen.get().findViewById(R.id.tv_published_start)).getText().toString());
    }

    @Test
    public void anArticleWithManyChapterHitsOpensAllOfThemAndAChapterOpensItsPage() throws Exception {
        // Flag 1 with seven chapter items gives a hit that lists chapters; the title is set here
        // because article leaves it out.
        JsonObject article = article(710, 1, "条款一至条款七");
        article.addProperty("title", "政府采购条款汇编");
        article.addProperty("chapterItemCount", 7);
        JsonArray chapters = new JsonArray();
        // Chapters 901 to 907 hold 第1条款 to 第7条款, each containing the keyword 条款.
        for (int i = 1; i <= 7; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", 900 + i);
            c.addProperty("chapterContent", "第" + i + "条款");
            chapters.add(c);
        }
        article.add("chapterItem", chapters);
        // The article goes into the shared store, so the finally block removes it whatever the
        // outcome.
        server.store().add("kcArticles", article);
        try {
            KCSearchResultActivity results = search("条款");
            RecyclerView list = results.findViewById(R.id.rv_search_result);
            StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
            // Idling lets the row finish binding its chapters before the view-more area is read.
            shadowOf(Looper.getMainLooper()).idle();
            View more = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_view_more_law_related);
            // five chapters show in the row, the rest behind "view more"
            assertEquals(View.VISIBLE, more.getVisibility());
            // Tapping 查看更多 starts KCSearchAllItemActivity with the article id 710 under "id" and
            // the chapter count 7 under "number".
            StandIn.tap(StandIn.findText(more, "查看更多"));
            Intent all = shadowOf(results).getNextStartedActivity();
            assertEquals(KCSearchAllItemActivity.class.getName(), all.getComponent().getClassName());
            assertEquals(710, all.getIntExtra("id", 0));
            assertEquals(7, all.getIntExtra("number", 0));

            // The all-items screen is built from that intent and loads the seven chapters itself;
            // its header shows the count.
            KCSearchAllItemActivity allItems = Robolectric.buildActivity(KCSearchAllItemActivity.class, all).setup().get();
            RecyclerView chapterList = allItems.findViewById(R.id.all_item_rv);
            StandIn.waitFor(() -> chapterList.getAdapter().getItemCount() == 7);
            assertEquals("清单条目(共 7 条)", ((TextView) allItems.findViewById(R.id.kc_all_item_number)).getText().toString());
            layout(chapterList);
            // Row 6 is the last chapter; clicking it opens WebActivity on the article's detail
            // page, carrying article id 710 and an open catalogue index.
            chapterList.findViewHolderForAdapterPosition(6).itemView.performClick();
            Intent page = shadowOf(allItems).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("web_load_url").contains("knowledgeDetails.html?knowledgeId=710&currentOpenCatalogueIndex="));
        } finally {
            // the other tests count the seeded articles
            synchronized (server.store()) {
                server.store().list("kcArticles").removeIf(o -> o.get("id").getAsInt() == 710);
            }
        }
    }

    @Test
    public void aResultWithoutAPlainTitleOpensItsPage() throws Exception {
        // Flag 0 and no title: clicking the row still opens WebActivity for article 711.
        server.store().add("kcArticles", article(711, 0, "无题条文"));
        try {
            KCSearchResultActivity results = search("无题");
            RecyclerView list = results.findViewById(R.id.rv_search_result);
            StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
            // Laid out so row 0 has a holder to click.
            layout(list);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent page = shadowOf(results).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("web_load_url").contains("knowledgeId=711"));
        } finally {
            synchronized (server.store()) {
                server.store().list("kcArticles").removeIf(o -> o.get("id").getAsInt() == 711);
            }
        }
    }
}
