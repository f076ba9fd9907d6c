/*
 * Keeps a local DAO copy of project records and resolves project ids to display names.
 * requestProjectList replaces the whole project table with the list from the server, throttled to
 * once per ten seconds unless forced; a light-app refresh event forces it on an EventBus async
 * thread. requestProjectById fetches one project, upserts it and posts DataChangedEvent.
 * projectName checks an in-memory map, then the DAO, then starts a ProjectNameLoader. getProjectId
 * groups the user-project table by project id to get per-project counts, and puts an all-projects
 * total at the head of the list.
 */
package com.fensaro.jf.mobile.manager;

import android.database.Cursor;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.DaoSession;
import com.fensaro.jf.mobile.model.Project;
import com.fensaro.jf.mobile.model.ProjectDao;
import com.fensaro.jf.mobile.model.UserProjectDao;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.DataChangedEvent;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.KeyValueStore;
import unnamed.LightAppRefreshEvent;
import unnamed.Logger;
import unnamed.ProjectNameLoader;
import unnamed.ServerException;
import unnamed.StringUtils;

public class ProjectManager extends BaseManager {

	public static ProjectManager getInstance() {
		return instance;
	}

	private static ProjectManager instance;

	/**
	 * Every construction overwrites instance, so getInstance returns the most recently built
	 * manager.
	 */
	public ProjectManager() {
		instance = this;
	}
	
	/**
	 * In-memory cache from project id string to name. It is filled by cacheProjectName and never
	 * cleared in this class.
	 */
	private Map<String,String> projectNames=new HashMap<String,String>();

	public void onEventAsync(LightAppRefreshEvent eve) {
		requestProjectList(true);
	}

	private long lastRequestTime = 0;

	public void requestProjectList(boolean force) {
		
		// For example, with the last request at t=0, a call at 9.5 s is skipped and one at 10 s
		// runs. The timestamp is set before the request, so a failed attempt also counts.
		if (force || System.currentTimeMillis() - lastRequestTime >= 10000) {
			lastRequestTime = System.currentTimeMillis();
			String url = AppConfig.getProjectListURL();
			Logger.d("initProjectList:" + url);
			
			try {
				HttpRequest req = HttpRequest.get(url);
				int respCode=req.code();
				String jsonStr = req.body();
				if(AppConfig.isDebug()){
					Logger.d("ProjectManager.requestProjectList url:"+req);
					Logger.d("ProjectManager.requestProjectList code:"+respCode);
					Logger.d("ProjectManager.requestProjectList body:"+jsonStr);
				}
				if(respCode==200){
					JSONObject dataJson = new JSONObject(jsonStr);
					// The body must be a JSON object holding a "data" array. Parsing happens
					// before the delete, so a malformed body throws and leaves the stored rows as
					// they were.
					List<Project> list = JsonParser.parseListData(dataJson.getJSONArray("data").toString(), Project.class);				
					KeyValueStore.getInstance().getDaoSession().getProjectDao().deleteAll();
					KeyValueStore.getInstance().getDaoSession().getProjectDao().insertOrReplaceInTx(list);
				}else{
					Logger.e(String.format("ProjectManager.requestProjectList resopnseCode=%s", respCode));
				}
			} catch (Exception e) {
				Logger.e("ProjectManager.requestProjectList error",e);
			}
		}
	}
	
	/**
	 * Blocking network call. It throws ServerException for a non-200 HTTP status or a non-200
	 * resultcode, and JSONException for a malformed body.
	 */
	public static Project requestProjectById(String projectId) throws JSONException,ServerException{
		HttpRequest req = HttpRequest.get(AppConfig.getProjectInfoUrl(projectId));
		int respCode=req.code();
		String jsonStr = req.body();
		if(AppConfig.isDebug()){
			Logger.d("ProjectManager.requestProjectById url:"+req);
			Logger.d("ProjectManager.requestProjectById code:"+respCode);
			Logger.d("ProjectManager.requestProjectById body:"+jsonStr);
		}
		Project project=null;
		if(respCode==200){
			JSONObject json = new JSONObject(jsonStr);
			int resultCode=json.getInt("resultcode");
			if(resultCode==200){
				project = JsonParser.parseData(json.getJSONObject("data").toString(), Project.class);
				KeyValueStore.getInstance().getDaoSession().getProjectDao().insertOrReplace(project);
				// The change event is posted only after the project has been stored.
				EventBus.getDefault().post(new DataChangedEvent());
			}else{
				throw new ServerException("resultcode incorrect:"+resultCode);
			}
		}else{
			Logger.e("ProjectManager.requestProjectById resopnseCode:"+respCode);
			throw new ServerException("ProjectManager.requestProjectById resopnseCode:"+respCode);
		}
		return project;
	}

	/**
	 * A non-numeric id yields "". A numeric id with no cached or stored name, such as "123",
	 * returns "123" itself, and a new loader is started on each call until the name is cached.
	 */
	public String projectName(String projectId) {
		String name ="";
		if (StringUtils.isNumeric(projectId)) {
			name = projectNames.get(projectId);
			if(name==null){
				Project project=getProjectById(projectId);
				if(project!=null){
					name=project.getProjectName();
					cacheProjectName(project);
				}else{
					App.getThreadPool().execute(new ProjectNameLoader(this, projectId));
				}
			}
			if(name!=null)
				return name;
			return projectId;
		}
		return name;
	}
	
	public void cacheProjectName(Project project){
		// The key is the string form of the project id, which matches the string ids that
		// projectName looks up.
		if(project!=null)
			projectNames.put(project.getProjectId().toString(), project.getProjectName());
	}

	public Project getProjectById(String projectId) {
		Project project = null;
		if (StringUtils.isNumeric(projectId)) {
			// Only the first matching row is read.
			List<Project> list = KeyValueStore.getInstance()
					.getDaoSession().getProjectDao().queryBuilder().where(ProjectDao.Properties.ProjectId.eq(projectId)).limit(1)
					.list();
			if (list.size() > 0) {
				project = list.get(0);
			}
		}
		return project;
	}
	
	public List<HashMap<String, String>> getProjectId() {
		List<HashMap<String, String>> pros = new LinkedList<HashMap<String, String>>();
		int allProjectCount=0;
		DaoSession session = KeyValueStore.getInstance().getDaoSession();
		String table=session.getUserProjectDao().getTablename();
		String col=UserProjectDao.Properties.ProjectId.columnName;
		// Selects count(*) together with the project id column, grouped by project id, giving one
		// row per project.
		Cursor cursor = session.getDatabase().query(table, new String[]{"count(*)",col}, null, null, col, null,null);
		if(cursor!=null){
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, String> map;
				map = new HashMap<>();
				map.put("count", cursor.getString(0));
				String projectId=cursor.getString(1);
				String projectName =projectName(projectId);
				map.put("projectName", projectName);
				map.put("projectId", projectId);
				pros.add(map);
				// Each per-project count is added to the total; for example, groups with 3 and 2
				// rows give an all-projects count of 5.
				allProjectCount+=Integer.parseInt(cursor.getString(0));
				cursor.moveToNext();
			}
			
			HashMap<String, String> map= new HashMap<>();
			map.put("count", Integer.toString(allProjectCount));
			map.put("projectName", "所有项目");
			map.put("projectId", "-1");
			// The all-projects entry uses id "-1" and is inserted at the front, ahead of the
			// per-project rows.
			pros.add(0,map);
			
		}
		cursor.close();
		return pros;
	}

}
