/*
 * Lets the user write a report of a chosen type, optionally tied to a stage, with contacts to
 * notify, and submits it to the server. It reuses the question screen's layout. onViewCreated
 * reads the order or project, belongType and the sid and pid extras from the activity's intent,
 * seeds StagePopupWindow, and adds a report-type row plus, unless hidden, a stage row. The type
 * row opens a dialog over arr whose listener receives this fragment, while the static accessors
 * give outside code access to typeView and reportType. Saving starts a CreateReportTask, and
 * requestCreateReport posts the content, the type, StagePopupWindow's belongId and belongType, and
 * the notified user ids.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.model.StagePoint;
import com.github.kevinsawicki.wishlist.Toaster;
import com.jess.ui.TwoWayGridView;
import com.bratador.analysis.AopInterceptor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContactUtils;
import unnamed.CreateReportClickListener;
import unnamed.CreateReportTaskListener;
import unnamed.ReportTypeSelectListener;
import unnamed.CreateReportTask;
import unnamed.ContactSelectionManager;
import unnamed.HeaderViewHelper;
import unnamed.StagePopupWindow;
import unnamed.UpgradeDialogBuilder;
import unnamed.Navigator;
import unnamed.NotifyContactAdapter;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.Logger;
import unnamed.ServerException;
import unnamed.HttpRequest;

public class CreateReportFragment extends BaseFragment {

    /**
     * Id of the order or project the report belongs to; which of the two is decided by belongType
     * in onViewCreated.
     */
    private String belongId;
    private int belongType;
    private NotifyContactAdapter jidAdapter;
    /**
     * Report type labels offered in the type dialog; the row starts on arr[0], matching
     * reportType's initial value of 0.
     */
    private static String[] arr = {"日报", "周报", "关键进展"};
    private AQuery typeView;
    /**
     * Wrapper over the stage row; it stays null when the row is hidden, and onPhasesClicked
     * dereferences it without a check.
     */
    private AQuery phaseView;
    /**
     * Posted as the type part; setReportType is the only place in this class that changes it after
     * initialisation.
     */
    private int reportType = 0;

    private View.OnClickListener clickListener = new CreateReportClickListener(this);



    /**
     * Static so code outside the fragment can reach the type row; it returns null until
     * onViewCreated has run.
     */
    public static AQuery getTypeView(CreateReportFragment fragment) {
        return fragment.typeView;
    }

    /**
     * Sets the value requestCreateReport sends as type; no bounds check against arr is made here.
     */
    public static void setReportType(CreateReportFragment fragment, int reportType) {
        fragment.reportType = reportType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the question screen, so the ids text, grid_view and
        // list_container serve both screens.
        return createView(inflater, container, R.layout.create_question_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getActionBar().setTitle(R.string.create_reading);
        JFOrder order = (JFOrder) getActivity().getIntent().getSerializableExtra("order");
        JFProject project = (JFProject) getActivity().getIntent().getSerializableExtra("project");
        belongType = getActivity().getIntent().getIntExtra("belongType", 0);
        // Only one of order and project is used, chosen by belongType; the extra for the chosen
        // kind must be present, or getOrderId or getId is called on null.
        belongId = TeamWorkManager.getInstance().isBelongOrder(belongType) ? order.getOrderId() : project.getId();
        String sid = getActivity().getIntent().getStringExtra("sid");
        String pid = getActivity().getIntent().getStringExtra("pid");
        // Seeds StagePopupWindow with the belong id and type and the sid and pid extras before
        // isHideTextView is consulted below.
        StagePopupWindow.refreshDate(belongId, sid, pid, belongType);
        $.id(R.id.btn_notifies).getImageView().setOnClickListener(clickListener);
        $.id(R.id.container).getView().setOnClickListener(clickListener);
        LinearLayout headView = (LinearLayout) $.id(R.id.list_container).getView();
        //报告类型
        typeView = HeaderViewHelper.inflate(headView, HeaderViewHelper.LAYOUT_DETAIL, "报告类型",
                arr[0], this, "onTypeClicked");
        // The type row is always added, unlike the stage row; its detail starts at arr[0], and
        // onTypeClicked is passed by name as its tap handler.
        typeView.id(R.id.header_title).textColor(getResources().getColor(R.color.tv_color_gray_one));
        typeView.id(R.id.tv_layout_common_detail).textColor(getResources().getColor(R.color.text_blue_two));
        // A separator line is inflated before the stage row, so the line appears only when that
        // row is shown.
        if (!StagePopupWindow.isHideTextView(belongType, belongId)) {
            //所属阶段
            HeaderViewHelper.inflateLine(headView);
            phaseView = HeaderViewHelper.inflate(headView, HeaderViewHelper.LAYOUT_DETAIL, "所属阶段", "未选择",
                    this, "onPhasesClicked");
            phaseView.id(R.id.header_title).textColor(getResources().getColor(R.color.tv_color_gray_one));
            phaseView.id(R.id.tv_layout_common_detail).textColor(getResources().getColor(R.color.text_blue_two));
        }

        TwoWayGridView gridView = (TwoWayGridView) $.id(R.id.grid_view).getView();
        jidAdapter = new NotifyContactAdapter(getActivity());
        gridView.setAdapter(jidAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.create, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        // While the interceptor reports its start mark, the tap is consumed and nothing is saved.
        if (AopInterceptor.getStartMarkStatus()) {
            return true;
        }

        if (item.getItemId() == R.id.save) {
            // Blank content shows a toast and still consumes the event, so no task is created.
            if (TextUtils.isEmpty($.id(R.id.text).getText().toString())) {
                Toaster.showLong(getActivity(), "报告内容不能为空");
                return true;
            }
            CreateReportTask task = new CreateReportTask(this, getActivity());

            // The task runs on the app's shared thread pool, and its listener is given both this
            // fragment and the task.
            task.setListener(new CreateReportTaskListener(this, Objects.requireNonNull(task))).executeOnExecutor(App.getThreadPool());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onTypeClicked() {
        Navigator.hideInputMethod($.id(R.id.text).getView());
        // The dialog lists the arr labels; the tapped item is handled by ReportTypeSelectListener,
        // which receives this fragment and arr.
        AlertDialog.Builder typeBuilder = new UpgradeDialogBuilder(getActivity());
        typeBuilder.setTitle("报告类型");
        typeBuilder.setItems(arr, new ReportTypeSelectListener(this, arr));
        typeBuilder.create().show();
    }

    public void onPhasesClicked() {
        Navigator.hideInputMethod($.id(R.id.text).getView());
        List<StagePoint> stages = new ArrayList<>();
        stages.clear();
        // With one entry or none from setFirstData there is nothing to choose, so the popup state
        // is reset using only belongId and belongType and a no-stage-points toast is shown instead
        // of the popup.
        stages.addAll(StagePopupWindow.setFirstData(TeamWorkManager.getInstance().getAllStages(belongType, belongId)));
        if (stages.size() <= 1) {
            StagePopupWindow.refreshDate(belongId, belongType);
            Toast.makeText(getActivity(), "没有阶段点", Toast.LENGTH_LONG).show();
        } else {
            TextView selectedTextView = phaseView.id(R.id.tv_layout_common_detail).getTextView();

            StagePopupWindow.newInstance(getActivity(), selectedTextView, stages, belongId, belongType).showPopupWindow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Navigator.hideInputMethod($.id(R.id.text).getView());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int selectedCounts = ContactSelectionManager.selectedContacts.size();
        // Only request code 10 with RESULT_OK and a non-empty selection replaces the grid's jids,
        // after which the shared selection is cleared; any other result leaves both untouched.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                if (selectedCounts > 0) {
                    jidAdapter.resetData(ContactSelectionManager.getJidList());
                    ContactSelectionManager.clear();
                }
            }
        }
    }


    /**
     * Throws JSONException when the body is not JSON or lacks resultcode or message, and
     * ServerException when the HTTP status is not 200 or resultcode is not the string 200.
     */
    public void requestCreateReport() throws JSONException, ServerException {
        List<String> notifies = new LinkedList<>();
        // Converts each jid to a user id in grid order; each id later becomes its own notifies
        // part.
        for (int i = 0; i < jidAdapter.getJids().size(); i++) {
            String userId = ContactUtils.getUserIdFromJid(jidAdapter.getJids().get(i));
            notifies.add(userId);
        }
        String text = $.id(R.id.text).getText().toString();
        HttpRequest request = HttpRequest.post(AppConfig.getSubmitReportURL());
        request.part("content", text);
        // For example, a user who never opens the type dialog submits type 0, the index of arr[0].
        request.part("type", reportType);
        // belongId and belongType are read from StagePopupWindow's static fields, not from this
        // fragment's fields of the same names.
        request.part("belongId", StagePopupWindow.belongId);
        request.part("belongType", StagePopupWindow.belongType);
        for (String o : notifies) {
            request.part("notifies", o);
            if (AppConfig.isDebug()) {
                Logger.d("CreateReportFragment.requestCreateReport notifies:" + o);
            }
        }
        // Status and body are both read before either is checked.
        final int responseCode = request.code();
        final String responseBody = request.body();
        if (AppConfig.isDebug()) {
            Logger.d("CreateReportFragment.requestCreateReport content:" + text);
            Logger.d("CreateReportFragment.requestCreateReport type:" + reportType);
            Logger.d("CreateReportFragment.requestCreateReport belongId:" + StagePopupWindow.belongId);
            Logger.d("CreateReportFragment.requestCreateReport belongType:" + StagePopupWindow.belongType);
            Logger.d("CreateReportFragment.requestCreateReport url:" + request);
            Logger.d("CreateReportFragment.requestCreateReport code:" + responseCode);
            Logger.d("CreateReportFragment.requestCreateReport body:" + responseBody);
        }
        if (responseCode == 200) {
            JSONObject responseBodyJson = new JSONObject(responseBody);
            String datas = responseBodyJson.getString("resultcode");
            // An HTTP 200 can still fail: unless the JSON resultcode equals the string 200, the
            // server's message becomes the ServerException text.
            if (!"200".equals(datas)) {
                throw new ServerException(responseBodyJson.getString("message"));

            } else {
                // On success the report list is requested again with this fragment's own
                // belongType and belongId, and 1 as the last argument.
                TeamWorkManager.getInstance().requestReportList(belongType, belongId, 1);
            }
        } else {
            // Any non-200 status is logged and then thrown, so callers see a ServerException and
            // no list refresh happens.
            Logger.e("CreateReportFragment.requestCreateReport resopnseCode:" + responseCode);
            throw new ServerException("CreateReportFragment.requestCreateReport resopnseCode:" + responseCode);
        }
    }



}
