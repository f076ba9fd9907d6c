/*
 * Keeps local task and task-role tables in step with a remote task service and tracks two
 * persisted task counters. EventBus delivers the entry points: a contacts refresh reloads the
 * counters from the key-value store, a light-app refresh pulls incremental task changes and then
 * the role list, and a search request queries the local task table. Each network method checks the
 * HTTP status and then the JSON "resultcode", writes results through greenDAO DAOs taken from
 * KeyValueStore's DaoSession, and reports outcomes by posting TaskResultEvent or TaskRoleEvent.
 * Incremental requests send the timestamps stored under "task.requestTime" and "task.requestRole",
 * or -1 when none is stored. The constructor publishes the object as the static instance, so
 * getInstance returns null until one has been built.
 */
package com.fensaro.jf.mobile.manager;

import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.DaoSession;
import com.fensaro.jf.mobile.model.SearchResultGroup;
import com.fensaro.jf.mobile.model.Searchable;
import com.fensaro.jf.mobile.model.Task;
import com.fensaro.jf.mobile.model.TaskDao;
import com.fensaro.jf.mobile.model.TaskRole;
import com.fensaro.jf.mobile.model.TaskRoleDao;
import com.fensaro.jf.mobile.model.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TaskErrorRunnable;
import unnamed.SaveTaskListTx;
import unnamed.NotifyTaskUpdatedRunnable;
import unnamed.KeyValueStore;
import unnamed.TaskResultEvent;
import unnamed.TaskRoleEvent;
import unnamed.Navigator;
import unnamed.JsonParser;
import unnamed.StringUtils;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.LightAppRefreshEvent;
import unnamed.SearchRequestEvent;
import unnamed.SearchResultEvent;
import unnamed.ContactsRefreshEvent;
import unnamed.ServerException;
import unnamed.HttpRequest;

public class JTaskManager extends BaseManager {
	/**
	 * Personal task count, persisted by saveCounters under "JTaskManager.counter" and reloaded on
	 * ContactsRefreshEvent.
	 */
	private int counter;
	/**
	 * Project-manager task count, persisted under "JTaskManager.pmCounter" alongside counter.
	 */
	private int pmCounter;
	/**
	 * Key-value entry holding the server "timestamp" of the last successful requestTasks; it is
	 * sent back on the next call so the server can return only the changes since then.
	 */
	public static final String KV_KEY = "task.requestTime";
	public static final String COMPONENTURL = "task";

	/**
	 * Set by the constructor, so the most recently constructed manager is the one getInstance
	 * returns.
	 */
	private static JTaskManager instance;
	/**
	 * Values for the "operType" part in requestUpdateTaskState; ACTION_CHECK also sends the four
	 * scores and the memo, and delays the update notification by 1000 ms.
	 */
	public static final String ACTION_GET = "0";
	public static final String ACTION_TOBE_CHECK = "1";
	public static final String ACTION_CHECK = "2";
	/**
	 * Cached result of TaskRoleEvent.isPM() from the latest requestRole call; false until
	 * requestRole has run.
	 */
	private boolean pmRole;

	public JTaskManager() {
		instance = this;
	}

	/**
	 * 从本地存储加载任务计数
	 */
	public void onEventAsync(ContactsRefreshEvent event) {
		// 加载个人任务数量
		String counterV = KeyValueStore.getInstance().getV("JTaskManager.counter");
		// A missing or non-numeric stored value leaves the field as it is, which is 0 on first
		// run.
		if (StringUtils.isNumeric(counterV)) {
			this.counter = Integer.parseInt(counterV);
		}
		// 加载个人项目经理数量
		String pmCounterV = KeyValueStore.getInstance().getV("JTaskManager.pmCounter");
		if (StringUtils.isNumeric(pmCounterV)) {
			this.pmCounter = Integer.parseInt(pmCounterV);
		}
	}

	/**
	 * requestTasks catches all of its own exceptions, so the role request below still runs when
	 * the task sync fails; role failures are only logged.
	 */
	public void onEventAsync(LightAppRefreshEvent event) {
		requestTasks();
		// 获取个人拥有的项目和角色
		try {
			// true bypasses the 30-second throttle in requestRole.
			requestRole(true);
		} catch (Exception e) {
			Logger.e("JTaskManager.requestRole", e);
		}
	}

	public int getCounter() {
		return counter;
	}

	/**
	 * Every mutator goes through saveCounters, so the in-memory and stored values stay equal.
	 */
	public void setCounter(int counter) {
		this.counter = counter;
		saveCounters();
	}

	public int getPmCounter() {
		return pmCounter;
	}

	public void setPmCounter(int pmCounter) {
		this.pmCounter = pmCounter;
		saveCounters();
	}

	public static JTaskManager getInstance() {
		return instance;
	}

	public void plusCounter() {
		counter++;
		saveCounters();
	}

	/**
	 * Both keys are rewritten on each change, so updating one counter also re-stores the other's
	 * current value.
	 */
	private void saveCounters() {
		KeyValueStore.getInstance().updateKV("JTaskManager.counter", "" + counter);
		KeyValueStore.getInstance().updateKV("JTaskManager.pmCounter", "" + pmCounter);
	}

	public void plusPmCounter() {
		pmCounter++;
		saveCounters();
	}

	public String createTaskURL(String taskId) {
		return Navigator.createJFURL(COMPONENTURL, "taskId", taskId);
	}

	/**
	 * true则返回PM/TL项目，false则返回所有项目
	 */
	public static List<TaskRole> getMyProjects(boolean isPMProjects) {
		// Matches Role exactly against "PM" or "TL", case-sensitively, unlike isPM(String) which
		// ignores case; results come back ordered by ProjectId descending.
		QueryBuilder<TaskRole> taskRoleQB = KeyValueStore.getInstance().getDaoSession().getTaskRoleDao().queryBuilder();
		if (isPMProjects) {
			taskRoleQB.whereOr(TaskRoleDao.Properties.Role.eq("PM"), TaskRoleDao.Properties.Role.eq("TL"));
		}
		return taskRoleQB.orderDesc(TaskRoleDao.Properties.ProjectId).list();
	}

	public Task requestTaskInfo(Long id) throws JSONException, ServerException {
		Task t = getTaskDao2().load(id);
		// -1 is sent when there is no local copy or it has no detail time; otherwise the stored
		// time lets the server answer 304 when nothing changed.
		long lastUpdateTime = -1L;
		if (t != null && t.getDetailUpdateTime() != null) {
			lastUpdateTime = t.getDetailUpdateTime();
		}

		String url = AppConfig.getTaskInfoUrl("" + id, lastUpdateTime);

		HttpRequest request = HttpRequest.get(url);
		int responseCode = request.code();
		String responseBody = request.body();
		if (AppConfig.isDebug()) {
			Logger.d("JTaskManager.requestTaskInfo url:" + request);
			Logger.d("JTaskManager.requestTaskInfo code:" + responseCode);
			Logger.d("JTaskManager.requestTaskInfo body:" + responseBody);
		}
		if (responseCode == 200) {
			JSONObject responseJSON = new JSONObject(responseBody);

			String resultCode = responseJSON.getString("resultcode");
			// handleTaskError runs before the throw, so a 7xx code schedules TaskErrorRunnable and
			// an 8xx code announces the local task as deleted.
			if (!"200".equals(resultCode)) {
				handleTaskError(t, resultCode);
				throw new ServerException(responseJSON.optString("message"));
			}
			JSONObject data = responseJSON.getJSONObject("data");
			// "history" is required; getJSONArray throws JSONException when it is absent, and
			// nothing is saved.
			JSONArray history = data.getJSONArray("history");
			Task taskFromServer = (Task) JsonParser.parseData(data.toString(), Task.class);
			taskFromServer.setHistoryJson(history.toString());
			// The server fields are merged into the stored row rather than replacing it, so
			// local-only fields survive; with no local row the fetched task is returned but not
			// saved.
			if (t != null) {
				t.setHistoryJson(taskFromServer.getHistoryJson());

				// Storing the server's updateTime as the detail time is what makes the next call
				// send it and possibly receive 304.
				t.setDetailUpdateTime(taskFromServer.getUpdateTime());
				t.setTaskName(taskFromServer.getTaskName());
				t.setCreatorEmail(taskFromServer.getCreatorEmail());
				t.setPersonEmail(taskFromServer.getPersonEmail());
				t.setApproverEmail(taskFromServer.getApproverEmail());
				t.setProjectId(taskFromServer.getProjectId());
				t.setDueEndDate(taskFromServer.getDueEndDate());
				t.setDueStartDate(taskFromServer.getDueStartDate());
				t.setPriorityCode(taskFromServer.getPriorityCode());
				t.setApproveTime(taskFromServer.getApproveTime());
				t.setWorkHours(taskFromServer.getWorkHours());
				t.setTaskStatusCode(taskFromServer.getTaskStatusCode());
				t.setFeedbackScore(taskFromServer.getFeedbackScore());
				t.setSpeedScore(taskFromServer.getSpeedScore());
				t.setQualityScore(taskFromServer.getQualityScore());
				t.setCooperateScore(taskFromServer.getCooperateScore());
				t.setMemo(taskFromServer.getMemo());
				t.setPersonId(taskFromServer.getPersonId());
				saveTask(t);

				// The returned copy gets the locally kept status codes, so callers see the same
				// DEV and PM status as the database.
				taskFromServer.setDEVStatusCode(t.getDEVStatusCode());
				taskFromServer.setPMStatusCode(t.getPMStatusCode());
			}
			return taskFromServer;
		} else if (responseCode == 304) {
			// 304 means the cached row is current and is returned without changes.
			return t;
		} else {
			Logger.e("JTaskManager.requestTaskInfo resopnseCode:" + responseCode);
			throw new ServerException("JTaskManager.requestTaskInfo resopnseCode:" + responseCode);
		}

	}

	private void saveTask(Task t) {
		getTaskDao2().insertOrReplace(t);
	}

	/**
	 * Codes 700–799 start TaskErrorRunnable on the app thread pool; 800–899 with a known task post
	 * a delete event, e.g. 801 removes t's id from listeners' lists; any other code does nothing.
	 * A non-numeric code makes Integer.parseInt throw NumberFormatException before the caller's
	 * ServerException.
	 */
	private void handleTaskError(Task t, String code) {
		int c = Integer.parseInt(code);
		if (c >= 700 && c < 800) {
			App.getThreadPool().execute(new TaskErrorRunnable(this));
		} else if (c >= 800 && c < 900 && t != null) {
			// 任务已被删除
			EventBus.getDefault().post(new TaskResultEvent().setOk(true).setFullUpdate(false).addDeleteTask(t.getTaskId()));
		}
	}

	/**
	 * Returns the same TaskDao as getTaskAbstractDao, typed for the concrete DAO.
	 */
	private static TaskDao getTaskDao2() {
		return KeyValueStore.getInstance().getDaoSession().getTaskDao();
	}

	public void requestTasks() {
		requestTasks(false);
	}

	public void requestTasks(boolean isForce) {
		requestTasks(isForce, "");
	}

	/**
	 * Never throws: a non-200 HTTP status, a bad resultcode or any parse or database exception
	 * ends in a TaskResultEvent with ok false, and every event carries isForce back to listeners.
	 */
	public void requestTasks(boolean isForce, String action) {
		try {
			String lastRequestTimeString = KeyValueStore.getInstance().getV(KV_KEY);
			long lastRequestTime = -1L;
			if (StringUtils.isNumeric(lastRequestTimeString)) {
				lastRequestTime = Long.parseLong(lastRequestTimeString);
			}

			String url = AppConfig.getTaskUrl(lastRequestTime, action);
			HttpRequest request = HttpRequest.get(url);
			int responseCode = request.code();
			String responseBody = request.body();
			if (AppConfig.isDebug()) {
				Logger.d("JTaskManager.requestTasks url:" + request);
				Logger.d("JTaskManager.requestTasks code:" + responseCode);
				Logger.d("JTaskManager.requestTasks body:" + responseBody);
			}
			if (responseCode == 200) {
				JSONObject responseJSON = new JSONObject(responseBody);
				int resultCode = responseJSON.getInt("resultcode");
				if (resultCode == 200) {
					JSONObject data = responseJSON.getJSONObject("data");
					boolean fullUpdate = false;
					// optInt yields 0 when "sync" is missing, so only an explicit -1 marks the
					// response as a full update.
					if (-1 == data.optInt("sync")) {// 强制全量更新
						fullUpdate = true;
					} else {
						fullUpdate = false;
					}
					JSONArray update = data.getJSONArray("update");
					JSONArray delete = data.getJSONArray("delete");

					List<Task> updateList = (List<Task>) JsonParser.parseListData(update.toString(), Task.class);
					// Updates are written before deletions, so an id present in both lists ends up
					// deleted.
					saveTaskList(updateList, fullUpdate);
					List<Long> deleteIDs = new ArrayList<Long>(delete.length());
					// Deletions run in one transaction and are skipped when the list is empty; the
					// empty list is still added to the event.
					if (delete.length() > 0) {
						for (int i = 0, c = delete.length(); i < c; i++) {
							deleteIDs.add(delete.getLong(i));
						}
						getTaskDao2().deleteByKeyInTx(deleteIDs);
					}

					// The timestamp is stored only after saves and deletes succeed, so an earlier
					// failure keeps the old value and the next call asks for the same range again;
					// a missing "timestamp" throws after the writes and is reported as ok false.
					String timestamp = responseJSON.getString("timestamp");
					KeyValueStore.getInstance().updateKVTable(KV_KEY, timestamp);

					EventBus.getDefault().post(
							new TaskResultEvent().setIsForce(isForce).setOk(true).setFullUpdate(fullUpdate).addUpdateTask(updateList).addDeleteTask(deleteIDs));
				} else {
					// Caught by the catch below and turned into a failure event carrying this
					// message.
					throw new ServerException("resultcode incorrect:" + resultCode);
				}
			} else {
				Logger.e("JTaskManager.requestTasks resopnseCode:" + responseCode);
				EventBus.getDefault().post(new TaskResultEvent().setIsForce(isForce).setOk(false));
			}
		} catch (Exception e) {
			Logger.e("JTaskManager.requestTasks error", e);
			EventBus.getDefault().post(new TaskResultEvent().setIsForce(isForce).setOk(false).setError(e.getMessage()));
		}
	}

	/**
	 * The whole list is written inside one DaoSession transaction through SaveTaskListTx, with the
	 * full-update flag passed on to it.
	 */
	private void saveTaskList(List<Task> updateTaskList, boolean fullUpdate) {
		DaoSession daoSession = KeyValueStore.getInstance().getDaoSession();
		daoSession.runInTx(new SaveTaskListTx(this, daoSession, fullUpdate, updateTaskList));
	}

	/**
	 * Posts the state change as multipart form parts, copies the server's resulting status codes
	 * and times into the given task, saves it, and notifies on the UI thread; the same task object
	 * is returned.
	 */
	public Task requestUpdateTaskState(Task task, String actionCode) throws Exception {
		HttpRequest request = HttpRequest.post(AppConfig.getUpdateTaskStateUrl());
		request.part("taskId", task.getTaskId());
		request.part("operType", actionCode); // 0：查询，1：待验证（开发人员提交验证），2：已验证（项目经理提交评分）

		if (JTaskManager.ACTION_CHECK.equals(actionCode)) {
			request.part("feedbackScore", task.getFeedbackScore());
			request.part("speedScore", task.getSpeedScore());
			request.part("qualityScore", task.getQualityScore());
			request.part("cooperateScore", task.getCooperateScore());
			request.part("memo", task.getMemo());
			if (AppConfig.isDebug()) {
				Logger.d("JTaskManager.requestUpdateTaskState parameter:feedbackScore=" + task.getFeedbackScore());
				Logger.d("JTaskManager.requestUpdateTaskState parameter:speedScore=" + task.getSpeedScore());
				Logger.d("JTaskManager.requestUpdateTaskState parameter:qualityScore=" + task.getQualityScore());
				Logger.d("JTaskManager.requestUpdateTaskState parameter:cooperateScore=" + task.getCooperateScore());
				Logger.d("JTaskManager.requestUpdateTaskState parameter:memo=" + task.getMemo());
			}
		}

		// null status codes are sent as empty strings so the parts are always present.
		String devStatusCode = task.getDEVStatusCode() == null ? "" : task.getDEVStatusCode();
		String pmStatusCode = task.getPMStatusCode() == null ? "" : task.getPMStatusCode();
		request.part("DEVStatusCode", devStatusCode);
		request.part("PMStatusCode", pmStatusCode);

		int responseCode = request.code();
		String responseBody = request.body();
		if (AppConfig.isDebug()) {
			Logger.d("JTaskManager.requestUpdateTaskState url:" + request);
			Logger.d("JTaskManager.requestUpdateTaskState code:" + responseCode);
			Logger.d("JTaskManager.requestUpdateTaskState body:" + responseBody);

			Logger.d("JTaskManager.requestUpdateTaskState parameter:taskId=" + task.getTaskId());
			Logger.d("JTaskManager.requestUpdateTaskState parameter:operType=" + actionCode);
			Logger.d("JTaskManager.requestUpdateTaskState parameter:DEVStatusCode=" + devStatusCode);
			Logger.d("JTaskManager.requestUpdateTaskState parameter:PMStatusCode=" + pmStatusCode);
		}

		// HTTP errors throw a plain Exception, while resultcode errors throw ServerException after
		// handleTaskError.
		if (responseCode != 200) {
			Logger.e("JTaskManager.requestUpdateTaskState resopnseCode:" + responseCode);
			throw new Exception("JTaskManager.requestUpdateTaskState resopnseCode:" + responseCode);
		} else {
			JSONObject json = new JSONObject(responseBody);
			String code = json.getString("resultcode");
			if (!"200".equals(code)) {
				handleTaskError(task, code);
				throw new ServerException(json.getString("message"));
			}

			JSONObject responseJSON = json.getJSONObject("data");
			// getString and getLong throw JSONException on a missing field before saveTask, so a
			// partial response leaves the task partly updated in memory but unsaved.
			task.setTaskStatusCode(responseJSON.getString("taskStatusCode"));
			task.setDEVStatusCode(responseJSON.getString("DEVStatusCode"));
			task.setPMStatusCode(responseJSON.getString("PMStatusCode"));
			task.setUpdateTime(responseJSON.getLong("updateTime"));
			task.setApproveTime(responseJSON.getLong("approveTime"));
			// optString returns an empty string when approverEmail is absent, so the task is still
			// saved.
			task.setApproverEmail(responseJSON.optString("approverEmail"));

			saveTask(task);
			// 提交验证时延时通知
			App.getInstance().runOnUiTread(new NotifyTaskUpdatedRunnable(this, task), ACTION_CHECK.equals(actionCode) ? 1000L : 0L);
		}
		return task;
	}

	/**
	 * Posts the cached roles at once so listeners have data immediately, then refetches only when
	 * forced or more than 30000 ms have passed: stored 100000 and now 125000 gives 25000, so
	 * nothing is fetched; a missing stored time of -1 always fetches. Returns the cached list when
	 * skipped.
	 */
	public List<TaskRole> requestRole(boolean isForce) throws JSONException, ServerException {
		KeyValueStore kv = KeyValueStore.getInstance();
		List<TaskRole> roleList = kv.getDaoSession().getTaskRoleDao().loadAll();
		TaskRoleEvent event = new TaskRoleEvent(roleList).setOk(true);
		this.pmRole = event.isPM();
		EventBus.getDefault().post(event);

		long lastRequestTime = -1L;
		String lastRequestTimeString = kv.getV("task.requestRole");
		if (StringUtils.isNumeric(lastRequestTimeString)) {
			lastRequestTime = Long.parseLong(lastRequestTimeString);
		}

		long now = System.currentTimeMillis();
		if (isForce || (now - lastRequestTime) > 30000L) {

			String url = AppConfig.getTaskRoleUrl();
			HttpRequest request = HttpRequest.get(url);
			int responseCode = request.code();
			String responseBody = request.body();

			if (AppConfig.isDebug()) {
				Logger.d("JTaskManager.requestRole url:" + request);
				Logger.d("JTaskManager.requestRole code:" + responseCode);
				Logger.d("JTaskManager.requestRole body:" + responseBody);
			}
			if (responseCode == 200) {
				JSONObject responseJSON = new JSONObject(responseBody);
				int resultCode = responseJSON.getInt("resultcode");
				if (resultCode == 200) {
					JSONArray data = responseJSON.getJSONArray("data");
					roleList = (List<TaskRole>) JsonParser.parseListData(data.toString(), TaskRole.class);
					// 记录roleList到数据库
					TaskRoleDao taskRoleDao = KeyValueStore.getInstance().getDaoSession().getTaskRoleDao();
					// The table is cleared before inserting, so roles the server no longer lists
					// disappear locally; the two calls are not wrapped in one transaction.
					taskRoleDao.deleteAll();
					taskRoleDao.insertOrReplaceInTx(roleList);

					TaskRoleEvent event2 = new TaskRoleEvent(roleList).setOk(true);
					this.pmRole = event2.isPM();
					EventBus.getDefault().post(event2);
					// The request time is recorded only after a successful fetch, so failures are
					// retried on the next call regardless of the throttle.
					kv.updateKVTable("task.requestRole", now + "");
				} else {
					throw new ServerException("resultcode incorrect:" + resultCode);
				}
			} else {
				// After an HTTP error an empty list is returned even though the cached roles were
				// already posted.
				Logger.e("JTaskManager.requestRole error：" + responseCode);
				EventBus.getDefault().post(new TaskRoleEvent().setOk(false));
				roleList = new ArrayList<TaskRole>(0);
			}
		}
		return roleList;
	}

	public boolean isPM() {
		return pmRole;
	}

	/**
	 * Rejects empty, non-numeric and "0" ids, then scans every stored role for one on that project
	 * whose role is PM or TL, ignoring case.
	 */
	public boolean isPM(String projectId) {
		if (TextUtils.isEmpty(projectId) || !StringUtils.isNumeric(projectId) || "0".equals(projectId)) {
			return false;
		}

		List<TaskRole> roles = KeyValueStore.getInstance().getDaoSession().getTaskRoleDao().loadAll();

		for (TaskRole r : roles) {
			if (Long.parseLong(projectId) == r.getProjectId() && ("PM".equalsIgnoreCase(r.getRole()) || "TL".equalsIgnoreCase(r.getRole()))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Compares the role case-sensitively and returns false when no row exists; greenDAO's unique()
	 * throws when more than one row matches the project id.
	 */
	public static boolean isPM(Long projectId) {
		TaskRole tr = KeyValueStore.getInstance().getDaoSession().getTaskRoleDao().queryBuilder().where(TaskRoleDao.Properties.ProjectId.eq(projectId)).unique();

		return null != tr && (tr.getRole().equals("PM") || tr.getRole().equals("TL"));
	}

	/**
	 * A status filter matches tasks whose DEV or PM status equals it; empty arguments skip their
	 * filter, and results are ordered newest UpdateTime first.
	 */
	public List<Task> getTasks(String taskStatusCode, String projectId) {
		AbstractDao<Task, Long> dao = getTaskAbstractDao();
		QueryBuilder<Task> qb = dao.queryBuilder();
		if (!TextUtils.isEmpty(taskStatusCode)) {
			qb.whereOr(TaskDao.Properties.DEVStatusCode.eq(taskStatusCode), TaskDao.Properties.PMStatusCode.eq(taskStatusCode));
		}
		if (!TextUtils.isEmpty(projectId)) {
			qb.where(TaskDao.Properties.ProjectId.eq(projectId));
		}
		return qb.orderDesc(TaskDao.Properties.UpdateTime).list();
	}

	/**
	 * 以本地最早更新的任务时间向服务端请求更多任务
	 */
	public List<Task> requestMoreTasks(String actionCode, String projectId) throws JSONException, ServerException {
		AbstractDao<Task, Long> dao = getTaskAbstractDao();
		QueryBuilder<Task> qb = dao.queryBuilder();
		qb.whereOr(TaskDao.Properties.DEVStatusCode.eq(actionCode), TaskDao.Properties.PMStatusCode.eq(actionCode));
		if (!TextUtils.isEmpty(projectId)) {
			qb.where(TaskDao.Properties.ProjectId.eq(projectId));
		}
		Task first = qb.orderAsc(TaskDao.Properties.UpdateTime).limit(1).unique();

		String url = AppConfig.getRequestMoreTasksUrl(actionCode, null == first ? -1 : first.getUpdateTime(), projectId);
		HttpRequest request = HttpRequest.post(url);
		int responseCode = request.code();
		String responseBody = request.body();
		if (AppConfig.isDebug()) {
			Logger.d("JTaskManager.requestMoreTasks url:" + request);
			Logger.d("JTaskManager.requestMoreTasks code:" + responseCode);
			Logger.d("JTaskManager.requestMoreTasks body:" + responseBody);
		}
		List<Task> taskList = null;

		if (responseCode == 200) {
			JSONObject responseJSON = new JSONObject(responseBody);
			String resultCode = responseJSON.getString("resultcode");
			// A bad resultcode throws, while an HTTP error below returns an empty list instead.
			if (!"200".equals(resultCode)) {
				throw new ServerException(responseJSON.optString("message"));
			}
			JSONObject data = responseJSON.getJSONObject("data");
			JSONArray update = data.getJSONArray("update");

			taskList = (List<Task>) JsonParser.parseListData(update.toString(), Task.class);
			// Saved as a non-full update; unlike requestTasks, no TaskResultEvent is posted here.
			saveTaskList(taskList, false);
		} else {
			Logger.e("JTaskManager.requestMoreTasks resopnseCode:" + responseCode);
			taskList = new ArrayList<Task>(0);
		}
		return taskList;
	}

	private static AbstractDao<Task, Long> getTaskAbstractDao() {
		return KeyValueStore.getInstance().getDaoSession().getTaskDao();
	}

	public Task requestCreateTask(Task t) throws JSONException, ServerException {
		// The creator id is set from the current login user before the task is serialised.
		t.setCreatorId(JSecurityManager.getCurrentLoginUser().getPersonId());
		HttpRequest request = HttpRequest.post(AppConfig.getCreateTaskUrl());
		String taskInfo = t.json4Create();
		Logger.d("JTaskManager.requestCreateTask taskInfo:" + taskInfo);
		request.part("taskInfo", taskInfo);
		int responseCode = request.code();
		String responseBody = request.body();
		if (AppConfig.isDebug()) {
			Logger.d("JTaskManager.requestCreateTask url:" + request);
			Logger.d("JTaskManager.requestCreateTask code:" + responseCode);
			Logger.d("JTaskManager.requestCreateTask body:" + responseBody);

			Logger.d("JTaskManager.requestCreateTask parameter:taskInfo=" + taskInfo);
		}
		Task createdTask;
		if (responseCode != 200) {
			Logger.e("JTaskManager.requestCreateTask resopnseCode:" + responseCode);
			throw new ServerException("JTaskManager.requestCreateTask resopnseCode:" + responseCode);
		} else {
			JSONObject responseJSON = new JSONObject(responseBody);
			String resultCode = responseJSON.getString("resultcode");
			if (!"200".equals(resultCode)) {
				throw new ServerException(responseJSON.getString("message"));
			}
			JSONObject data = responseJSON.getJSONObject("data");
			createdTask = JsonParser.parseData(data.toString(), Task.class);
			// The server's copy is saved, but the creator id and any client-set person id
			// overwrite what the server returned.
			createdTask.setCreatorId(t.getCreatorId());
			if (t.getPersonId() != null) {
				createdTask.setPersonId(t.getPersonId()); // 保留客户端设置的任务负责人id
			}
			saveTask(createdTask);
			// Posted as a non-full update so listeners add the new task to their lists.
			EventBus.getDefault().post(new TaskResultEvent().setOk(true).setFullUpdate(false).addUpdateTask(createdTask));
		}

		return createdTask;
	}

	/**
	 * Sends the serialised task with the current user's person id; on success the response data is
	 * not parsed, and the task list is refreshed through requestTasks, which posts its own result
	 * event.
	 */
	public Task requestUpdateTask(Task t) throws JSONException, ServerException {
		User user = JSecurityManager.getCurrentLoginUser();

		HttpRequest request = HttpRequest.post(AppConfig.getUpdateTaskUrl());
		String taskInfo = t.json4Create();
		Logger.d("JTaskManager.requestUpdateTask taskInfo:" + taskInfo);
		request.part("taskInfo", taskInfo);
		request.part("personId", Long.valueOf(user.getPersonId()));
		request.part("taskId", t.getTaskId());
		int responseCode = request.code();
		String responseBody = request.body();
		if (AppConfig.isDebug()) {
			Logger.d("JTaskManager.requestUpdateTask url:" + request);
			Logger.d("JTaskManager.requestUpdateTask code:" + responseCode);
			Logger.d("JTaskManager.requestUpdateTask body:" + responseBody);

			Logger.d("JTaskManager.requestUpdateTask parameter:taskInfo=" + taskInfo);
			Logger.d("JTaskManager.requestUpdateTask parameter:personId=" + user.getPersonId());
			Logger.d("JTaskManager.requestUpdateTask parameter:taskId=" + t.getTaskId());
		}
		if (responseCode != 200) {
			Logger.e("JTaskManager.requestUpdateTask resopnseCode:" + responseCode);
			throw new ServerException("JTaskManager.requestUpdateTask resopnseCode:" + responseCode);
		} else {
			JSONObject responseJSON = new JSONObject(responseBody);
			// optString yields "" when resultcode is missing, which fails the check and makes
			// handleTaskError throw NumberFormatException.
			String resultCode = responseJSON.optString("resultcode");
			if (!"200".equals(resultCode)) {
				handleTaskError(t, resultCode);
				throw new ServerException(responseJSON.optString("message"));
			}
			// 刷新任务列表
			requestTasks();
		}

		// The given task is returned unchanged; refreshed data reaches callers only through the
		// event from requestTasks.
		return t;
	}

	public Task getTask(Long taskId) {
		return getTaskDao2().load(taskId);
	}

	public void onEventAsync(SearchRequestEvent request) {
		// Handles requests scoped to all groups (0 or below) or to the task group, and ignores
		// others. An empty keyword returns no tasks unless isSearchAllWhenEmpty is set, in which
		// case every stored task is returned.
		if (request.getScrop() <= 0 || request.getScrop() == Searchable.GROUP_TASK.getId()) {
			String keyword = request.getKeyword();
			if (TextUtils.isEmpty(keyword) && !request.isSearchAllWhenEmpty()) {
				// 关键字为空不搜索
				EventBus.getDefault().post(new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_TASK, new ArrayList<Task>(0))));
			} else if (TextUtils.isEmpty(keyword)) {
				// 搜索全部
				EventBus.getDefault().post(new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_TASK, getTaskDao2().loadAll())));
			} else {
				// 关键字搜索
				List<Task> ret = getTaskDao2().queryBuilder().where(TaskDao.Properties.TaskName.like("%" + keyword + "%")).list();
				// The keyword goes straight into the LIKE pattern, so "%" or "_" typed by the user
				// act as wildcards.
				EventBus.getDefault().post(new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_TASK, ret)));
			}
		}
	}
}
