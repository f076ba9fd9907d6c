/*
 * Builds the form for a new task as a column of rows (detail, start and end time, executor,
 * project, priority), each of which opens a picker or another screen when tapped. Every row writes
 * its result both into its text view and into one shared Task object, so the Task holds what the
 * form shows. Child screens are started with request codes 3 (detail), 4 (project) and 5
 * (executor), and onActivityResult routes each code back to its row. The confirm button checks the
 * Task field by field before it starts an async task on the app thread pool; an init task is also
 * started on that pool when the view is built.
 */
package com.fensaro.jf.task.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Task;
import com.fensaro.jf.mobile.model.TaskRole;
import com.github.kevinsawicki.wishlist.Toaster;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.TimeUtils;
import unnamed.HeaderViewHelper;
import unnamed.TimePickerHelper;
import unnamed.OnTimePickedListener;
import unnamed.CreateTaskListener;
import unnamed.CreateTaskAsyncTask;
import unnamed.CreateTaskInitTask;
import unnamed.Navigator;
import unnamed.BaseFragment;

/**
 * 创建微任务
 */
public class CreateTaskFragment extends BaseFragment implements OnTimePickedListener{

	/**
	 * Epoch milliseconds. A value of 0 means not set yet, and both the time handlers and onPicked
	 * test for it.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Project last chosen in the project list, sent back to that list as its projectId extra. It
	 * is -1 before any choice.
	 */
	private long selectedProjectId = -1;
	/**
	 * Checked index in the priority dialog. The initial 3 is the dialog's last entry, the same one
	 * the row shows as its starting text.
	 */
	private int priority = 3;
	private AQuery projectView;
	private AQuery startTimeView;
	private AQuery endTimeView;
	private AQuery priorityView;
	private TimePickerHelper timePicker;
	private Task task;
	private AQuery userView;
	private AQuery detailView;
	/**
	 * Project passed in by the launching screen. When it is non-empty, the project row refuses
	 * changes.
	 */
	private String projectId;

	/**
	 * Static accessors expose the task and the executor row to code that is handed this fragment
	 * instance.
	 */
	public static Task getTask(CreateTaskFragment fragment) {
		return fragment.task;
	}

	public static AQuery getUserView(CreateTaskFragment fragment) {
		return fragment.userView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_create_task);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)  {
		super.onViewCreated(view, savedInstanceState);
		getActivity().getActionBar().setTitle(R.string.title_create_task);

		projectId = getActivity().getIntent().getStringExtra("projectId");
		task =new Task();
		// Default priority code, the same code the dialog assigns to its last entry at index 3.
		task.setPriorityCode("4");
		ViewGroup vg=HeaderViewHelper.inflateContainer((ViewGroup)$.id(R.id.rl_layout_content).getView());
		detailView = HeaderViewHelper.inflate(vg, HeaderViewHelper.LAYOUT_DETAIL, getString(R.string.task_detail), this, "toEditTaskDetail");
		HeaderViewHelper.inflateLine(vg);
		startTimeView = HeaderViewHelper.inflate(vg, R.layout.layout_create_task_common, getString(R.string.task_start_time), "点击设置", this, "toStarttime");
		HeaderViewHelper.inflateLine(vg);
		endTimeView = HeaderViewHelper.inflate(vg, R.layout.layout_create_task_common, getString(R.string.task_end_time), "点击设置", this, "toEndtime");
		HeaderViewHelper.inflateLine(vg);
		userView = HeaderViewHelper.inflate(vg, R.layout.layout_create_task_common, getString(R.string.task_agent), "", this, "toSelectUser");
		HeaderViewHelper.inflateLine(vg);
		projectView = HeaderViewHelper.inflate(vg, R.layout.layout_create_task_common, getString(R.string.task_project), "点击设置", this, "toSelectProject");
		HeaderViewHelper.inflateLine(vg);
		priorityView = HeaderViewHelper.inflate(vg, R.layout.layout_create_task_common, getString(R.string.task_priority), "普通", this, "toSetPriority");

		$.id(R.id.tv_date).text(new SimpleDateFormat("今天是 M月d日 EEEE").format(new Date(System.currentTimeMillis())));
		// AQuery binds clicks by method name, so hideTopBar and createTask must stay public and
		// keep these names.
		$.id(R.id.iv_back).clicked(this,"hideTopBar");
		//确定
		$.id(R.id.btn_next).clicked(this,"createTask");

		// A single picker serves both time rows. The row that opened it is stored as its tag and
		// read back in onPicked.
		timePicker = TimePickerHelper.getInstance(getActivity(), true).setOnTimePickedListener(this);
		
		new CreateTaskInitTask(this).executeOnExecutor(App.getThreadPool());
	}
	
	
	public void toEditTaskDetail(){
		String startDetail=detailView.id(R.id.tv_layout_common_detail).getText().toString();
		// A blank detail text is passed on as an empty string. Request code 3 brings the edited
		// text back to onActivityResult.
		if(startDetail!=null &&"".equals(startDetail.trim())){
			startDetail="";
		}
		Navigator.goEditTaskDetail(this, startDetail, 3);
	}
	
	public void hideTopBar(){
		$.id(R.id.layout_shadow_zone).gone();
	}

	@Override
	public void onPicked(long date, TimePickerHelper picker) {
		// The tag is the text view of the row that opened the picker, so equality with the start
		// row's view tells which time was picked.
		if(((TextView)picker.getTag()).equals(startTimeView.id(R.id.tv_layout_common_detail).getView())){
			// The start is the picked value plus 9 hours (32,400,000 ms). If no end exists or the
			// end is earlier, the end moves 9 hours past the start. Example: picking value d for
			// the start while the end is unset gives start d+9h and end d+18h.
			startTime = date+9*3600000L;
			 if(endTime == 0 || startTime > endTime){
				endTime = startTime + 9*3600000L;
			}
		}else {
			// The end is the picked value plus 18 hours. If that still precedes the start, a toast
			// warns and the end is reset to start plus 9 hours, so the end never stays before the
			// start.
			endTime = date+18*3600000L;
			if(endTime < startTime){
				Toaster.showShort(getActivity(),"结束时间不能早于开始时间");
				endTime = startTime + 9*3600000L;
			}
		}
		startTimeView.id(R.id.tv_layout_common_detail).text(TimeUtils.format(startTime, TimeUtils.sdf_yy_MM_dd_EEEE));
		endTimeView.id(R.id.tv_layout_common_detail).text(TimeUtils.format(endTime, TimeUtils.sdf_yy_MM_dd_EEEE));
		
		// Both dates are written to the task on every pick, so createTask's date checks pass only
		// after at least one pick.
		task.setDueStartDate(Long.valueOf(startTime));
		task.setDueEndDate(Long.valueOf(endTime));
		
	}

	public void toStarttime() {
		// When nothing is set, the picker opens one hour from now. This default reaches the task
		// only once a time is picked.
		if(startTime == 0){
			startTime = TimeUtils.currentTimeMillis()+ 3600000L;
		}
		timePicker.show(startTime).tag(startTimeView.id(R.id.tv_layout_common_detail).getView());
	}
	public void toEndtime() {
		if(endTime == 0){
			endTime = TimeUtils.currentTimeMillis() + 2*3600000L;
		}
		// The start also gets a default because onPicked writes startTime to the task together
		// with the end. Picking only the end therefore still stores a start one hour from now.
		if(startTime ==0){
			startTime=TimeUtils.currentTimeMillis()+3600000L;
		}
		timePicker.show(endTime).tag(endTimeView.id(R.id.tv_layout_common_detail).getView());
	}

	public void toSelectProject(){
		// A project passed in by the launcher fixes the task's project. Otherwise the project list
		// opens with request code 4 and preselects the last choice.
		if(TextUtils.isEmpty(projectId)) {
			Intent arrangedTaskIntent = new Intent();
			arrangedTaskIntent.setClass(CreateTaskFragment.this.getActivity(), ActionbarActivity.class);
			arrangedTaskIntent.putExtra("class", ChooseProjectFragment.class.getName());
			arrangedTaskIntent.putExtra("title", "项目列表");
			arrangedTaskIntent.putExtra("projectId", selectedProjectId);
			CreateTaskFragment.this.startActivityForResult(arrangedTaskIntent, 4);
		}else{
			Toaster.showShort(getActivity(), "不可修改项目");
		}
	}
	public void toSelectUser(){
		// The executor list opens only after a project is chosen, and only when isPM is true for
		// that project. For a chosen project where isPM is false, the tap does nothing.
		if(task.getProjectId()!=null){
			if(JTaskManager.isPM(task.getProjectId())){
				Intent selectporjectIntent = new Intent();
				selectporjectIntent.setClass(CreateTaskFragment.this.getActivity(), ActionbarActivity.class);
				selectporjectIntent.putExtra("class", UsersOfProjectFragment.class.getName());
				selectporjectIntent.putExtra("title", "选择执行人");
				selectporjectIntent.putExtra("projectId", task.getProjectId());
				CreateTaskFragment.this.startActivityForResult(selectporjectIntent, 5);
			}
		}else{
			Toaster.showShort(getActivity(), "请先选择所属项目");
		}
	}
	//设置优先级
	public void toSetPriority(){
		// Dialog indexes 0 to 3 map to codes 8, 7, 2 and 4 in that order. The index, not the code,
		// is kept in priority so the same entry is preselected next time.
		final String[] priorityNames={"重要紧急","紧急","重要","普通"};
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setTitle("选择重要级别");
		builder.setSingleChoiceItems(priorityNames, priority, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which==0){
					task.setPriorityCode("8");
				}else if(which==1){
					task.setPriorityCode("7");
				}else if(which==2){
					task.setPriorityCode("2");
				}else if(which==3){
					task.setPriorityCode("4");
				}
				((TextView)priorityView.id(R.id.tv_layout_common_detail).getView()).setText(priorityNames[which]);
				priority=which;
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",null).show();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that carry no data intent are ignored, and the parent handler is not called for
		// them.
		if(data!=null){
			super.onActivityResult(requestCode, resultCode, data);
			
			if(requestCode==3){
				String kw=data.getStringExtra("input");
				// An empty edit leaves the previous task name in place.
				if(!TextUtils.isEmpty(kw)){
					detailView.id(R.id.tv_layout_common_detail).text(kw);
					task.setTaskName(kw);
				}
			}else if(requestCode == 4) {
			
				TaskRole trole = (TaskRole) data.getSerializableExtra("project");
				// Switching to a different project replaces any chosen executor with the logged-in
				// user, both on screen and in the task.
				if(!trole.getProjectId().equals(task.getProjectId())){
					if(userView!=null){
					userView.id(R.id.tv_layout_common_detail).text(JSecurityManager.getCurrentLoginUser().getDisplayName());
					task.setPersonId(JSecurityManager.getCurrentLoginUser().getPersonId());
					}
				}
				task.setProjectId(trole.getProjectId());
				selectedProjectId = trole.getProjectId();
				projectView.id(R.id.tv_layout_common_detail).text(trole.getProjectName());
				
				// The hint on the executor row shows only for projects where isPM is true, the
				// same check that toSelectUser uses.
				if(JTaskManager.isPM(task.getProjectId())){
					userView.id(R.id.tv_need_to_choose).visible();
				}else{
					userView.id(R.id.tv_need_to_choose).invisible();
				}
			}else if(requestCode == 5){
				Contact contact = (Contact) data.getSerializableExtra("Contact");
				if(contact!=null){
					userView.id(R.id.tv_layout_common_detail).text(contact.getNickname());
					task.setPersonId(contact.getPersonId());
				}
			}
		}
	}
	
	public void createTask(){
		
		// Fields are checked in a fixed order, and only the first missing one is reported.
		if (task.getTaskName() == null) {
			Toaster.showShort(getActivity(), "请编辑微任务描述");
		} else if(task.getDueStartDate() == null){
			Toaster.showShort(getActivity(),"请设置开始时间");
		}else if(task.getDueEndDate() == null){
			Toaster.showShort(getActivity(),"请设置结束时间");
		}else if(task.getProjectId() == null){
			Toaster.showShort(getActivity(),"请选择所属项目");
		}else if(task.getPersonId() == null){
			Toaster.showShort(getActivity(),"请选择执行人");
		}else {
			CreateTaskAsyncTask createTaskTask = new CreateTaskAsyncTask(this, getActivity());
			// The listener is given the async task it listens to, and then that task is run on the
			// shared pool.
			createTaskTask.setListener(new CreateTaskListener(this, createTaskTask)).executeOnExecutor(App.getThreadPool());
		}
	}

	/**
	 * Opens the project task screen with isFromCreate set, which makes MyProjectFragment start on
	 * its first tab.
	 */
	public void toMyProject(){
		Intent intent = new Intent(getActivity(), ActionbarActivity.class);
		intent.putExtra("class", MyProjectFragment.class.getName());
		intent.putExtra("isFromCreate", true);
		startActivity(intent);
	}
}
