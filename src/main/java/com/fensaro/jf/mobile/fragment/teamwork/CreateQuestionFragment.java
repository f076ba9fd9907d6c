/*
 * Lets the user write a question, optionally pick a stage and pick contacts to notify, then
 * submits it to the server. onViewCreated reads the order or project, belongType and the sid and
 * pid extras from the hosting activity's intent. It seeds StagePopupWindow with them and builds
 * the stage row and the contact grid. Saving from the options menu starts a CreateQuestionTask,
 * and requestCreateQuestion posts the content, StagePopupWindow's belongId and belongType, and the
 * notified user ids as multipart fields. Picked contacts arrive through onActivityResult from
 * ContactSelectionManager's static selection, which is cleared after each copy.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.app.Activity;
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
import unnamed.CreateQuestionClickListener;
import unnamed.CreateQuestionTaskListener;
import unnamed.CreateQuestionTask;
import unnamed.ContactSelectionManager;
import unnamed.HeaderViewHelper;
import unnamed.StagePopupWindow;
import unnamed.Navigator;
import unnamed.NotifyContactAdapter;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.Logger;
import unnamed.ServerException;
import unnamed.HttpRequest;

public class CreateQuestionFragment extends BaseFragment {
    /**
     * Id of the order or project the question belongs to; which of the two is decided by
     * belongType in onViewCreated.
     */
    private String belongId;
    private int belongType;
    /**
     * Wrapper over the stage header row; it stays null when StagePopupWindow.isHideTextView hides
     * that row, and onStageClicked dereferences it without a check.
     */
    private AQuery stageQuery;
    /**
     * Holds the jids of contacts to notify; requestCreateQuestion turns each one into a user id.
     */
    private NotifyContactAdapter jidAdapter;

    /**
     * One listener instance is shared by the notify button and the container view.
     */
    private View.OnClickListener clickListener = new CreateQuestionClickListener(this);



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.create_question_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getActionBar().setTitle(R.string.create_questions);
        // Only one of order and project is used, chosen by belongType two lines below; the extra
        // for the chosen kind must be present, or getOrderId or getId is called on null.
        JFOrder order = (JFOrder) getActivity().getIntent().getSerializableExtra("order");
        JFProject project = (JFProject) getActivity().getIntent().getSerializableExtra("project");
        // Falls back to 0 when the intent has no belongType extra.
        belongType = getActivity().getIntent().getIntExtra("belongType", 0);
        belongId = TeamWorkManager.getInstance().isBelongOrder(belongType) ? order.getOrderId() : project.getId();
        String sid = getActivity().getIntent().getStringExtra("sid");
        String pid = getActivity().getIntent().getStringExtra("pid");
        // Seeds StagePopupWindow with the belong id and type and the sid and pid extras before
        // isHideTextView is consulted below.
        StagePopupWindow.refreshDate(belongId, sid, pid, belongType);
        $.id(R.id.btn_notifies).getImageView().setOnClickListener(clickListener);
        $.id(R.id.container).getView().setOnClickListener(clickListener);
        LinearLayout headView = (LinearLayout) $.id(R.id.list_container).getView();
        $.id(R.id.text).getEditText().setHint("请输入问题内容");
        // The stage row is added only when StagePopupWindow does not hide it for this belong type
        // and id; its detail starts as the not-selected label, and the method name onStageClicked
        // is passed as its tap handler.
        if (!StagePopupWindow.isHideTextView(belongType, belongId)) {
            //所属阶段
            stageQuery = HeaderViewHelper.inflate(headView, HeaderViewHelper.LAYOUT_DETAIL, "所属阶段", "未选择",
                    this, "onStageClicked");
            stageQuery.id(R.id.header_title).textColor(getResources().getColor(R.color.tv_color_gray_one));
            stageQuery.id(R.id.tv_layout_common_detail).textColor(getResources().getColor(R.color.text_blue_two));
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
                Toaster.showLong(getActivity(), "问题内容不能为空");
                return true;
            }
            CreateQuestionTask task = new CreateQuestionTask(this, getActivity());

            // The task runs on the app's shared thread pool, and its listener is given both this
            // fragment and the task.
            task.setListener(new CreateQuestionTaskListener(this, Objects.requireNonNull(task))).executeOnExecutor(App.getThreadPool());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onStageClicked() {
        Navigator.hideInputMethod($.id(R.id.text).getView());
        List<StagePoint> stages = new ArrayList<>();
        stages.clear();
        // The list returned by setFirstData is what gets counted; with one entry or none there is
        // nothing to choose, so the popup state is reset using only belongId and belongType and a
        // no-stage-points toast is shown.
        stages.addAll(StagePopupWindow.setFirstData(TeamWorkManager.getInstance().getAllStages(belongType, belongId)));
        if (stages.size() <= 1) {
            StagePopupWindow.refreshDate(belongId, belongType);
            Toast.makeText(getActivity(), "没有阶段点", Toast.LENGTH_LONG).show();
        } else {
            // The stage row's detail TextView is handed to the popup together with the stage list
            // and the belong context.
            TextView selectedTextView = stageQuery.id(R.id.tv_layout_common_detail).getTextView();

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
        // Only request code 11 with RESULT_OK and a non-empty selection replaces the grid's jids;
        // any other result, including a cancelled picker, leaves both the grid and the shared
        // selection untouched.
        if ((requestCode == 11) && (resultCode == Activity.RESULT_OK)
                && (selectedCounts > 0)) {
            jidAdapter.resetData(ContactSelectionManager.getJidList());
            // Clearing after the copy makes the next result start from an empty shared selection.
            ContactSelectionManager.clear();
        }
    }


    /**
     * Throws JSONException when the body is not JSON or lacks resultcode or message, and
     * ServerException when the HTTP status is not 200 or resultcode is not the string 200.
     */
    public void requestCreateQuestion() throws JSONException, ServerException {
        List<String> notifies = new LinkedList<>();
        // Converts each jid to a user id in grid order; for example, two contacts in the grid
        // produce two notifies parts.
        for (int i = 0; i < jidAdapter.getJids().size(); i++) {
            String userId = ContactUtils.getUserIdFromJid(jidAdapter.getJids().get(i));
            notifies.add(userId);
        }
        String text = $.id(R.id.text).getText().toString();
        HttpRequest request = HttpRequest.post(AppConfig.getSubmitQuestionURL());
        request.part("content", text);
        // belongId and belongType are read from StagePopupWindow's static fields, not from this
        // fragment's fields of the same names.
        request.part("belongId", StagePopupWindow.belongId);
        request.part("belongType", StagePopupWindow.belongType);
        for (String o : notifies) {
            request.part("notifies", o);
            if (AppConfig.isDebug()) {
                Logger.d("CreateQuestionFragment.requestCreateQuestion notifies:" + o);
            }
        }
        // Status and body are both read before either is checked, so the body is fetched even for
        // a failing status.
        final int responseCode = request.code();
        final String responseBody = request.body();
        if (AppConfig.isDebug()) {
            Logger.d("CreateQuestionFragment.requestCreateQuestion content:" + text);
            Logger.d("CreateQuestionFragment.requestCreateQuestion belongId:" + StagePopupWindow.belongId);
            Logger.d("CreateQuestionFragment.requestCreateQuestion belongType:" + StagePopupWindow.belongType);
            Logger.d("CreateQuestionFragment.requestCreateQuestion url:" + request);
            Logger.d("CreateQuestionFragment.requestCreateQuestion code:" + responseCode);
            Logger.d("CreateQuestionFragment.requestCreateQuestion body:" + responseBody);
        }
        if (responseCode == 200) {
            JSONObject responseBodyJson = new JSONObject(responseBody);
            String datas = responseBodyJson.getString("resultcode");
            // An HTTP 200 can still fail: unless the JSON resultcode equals the string 200, the
            // server's message becomes the ServerException text.
            if (!"200".equals(datas)) {
                throw new ServerException(responseBodyJson.getString("message"));

            } else {
                // On success the question list is requested again with this fragment's own
                // belongType and belongId, and 1 as the last argument.
                TeamWorkManager.getInstance().requestQuestionList(belongType, belongId, 1);
            }
        } else {
            Logger.e("CreateQuestionFragment.requestCreateQuestion resopnseCode:" + responseCode);
            throw new ServerException("CreateQuestionFragment.requestCreateQuestion resopnseCode:" + responseCode);
        }
    }

}
