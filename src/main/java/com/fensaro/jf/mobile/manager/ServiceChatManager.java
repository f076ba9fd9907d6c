/*
 * Resolves service-account chat names and details from the local ServiceChat DAO, fetching missing
 * details in the background. Detail fetches are deduplicated through a static synchronized map of
 * Futures keyed by chat id, so callers asking for the same id wait on one
 * ServiceChatDetailCallable. Only one manager may be constructed; a second constructor call
 * throws.
 */
package com.fensaro.jf.mobile.manager;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.ServiceChat;
import com.fensaro.jf.mobile.model.ServiceChatDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import unnamed.ServiceChatDetailTask;
import unnamed.ServiceChatDetailCallable;
import unnamed.KeyValueStore;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.ChatTypeUtils;
import unnamed.ServerException;

public class ServiceChatManager extends BaseManager {
	private static ServiceChatManager instance;
	// 获取详情的同步请求
	private static Map<String, Future<ServiceChat>> chatFutures = Collections
			.synchronizedMap(new HashMap<String, Future<ServiceChat>>());

	public ServiceChatManager() {
		// Enforces a single manager: a second construction throws instead of replacing the
		// instance.
		if (instance != null)
			throw new RuntimeException("using getInstance");
		instance = this;
	}

	public static ServiceChatManager getInstance() {
		return instance;
	}

	/**
	 * A stored name wins. Otherwise a background fetch is started, and a fixed label is returned
	 * for the four known system ids, or else a generic label built from ChatTypeUtils.prettyName.
	 */
	public String getServiceChatName(String chatID) {
		ServiceChat serviceChat = getServiceChatDao2().load(chatID);
		if (serviceChat != null)
			return serviceChat.getName();
		else {
			tryRequestServiceChatDetail(chatID);
			if ("sys-notify@service.im.example".equals(chatID)) {
				return "系统通知";
			} else if ("order-my@service.im.example".equals(chatID)) {
				return "我的订单";
			} else if ("requirement-recommend@service.im.example"
					.equals(chatID)) {
				return "适合我的需求";
			} else if ("order-deal@service.im.example".equals(chatID)) {
				return "交易提醒";
			}
			return "服务号(" + ChatTypeUtils.prettyName(chatID) + ")";
		}
	}

	/**
	 * 获取服务号详情
	 * 
	 * @param id
	 */
	public void tryRequestServiceChatDetail(String id) {
		// No new task is queued when a future already exists for this id.
		if (!chatFutures.containsKey(id)) {
			App.getThreadPool().execute(new ServiceChatDetailTask(this, id));
		}
	}

	/**
	 * 获取服务号详情信息
	 * 
	 * @param id
	 * @return
	 * @throws ServerException
	 */
	private ServiceChat requestServiceChatDetail(String id)
			throws ServerException {
		Future<ServiceChat> future;
		// Locking the map makes the check and insert one step, so two threads asking for the same
		// id share one future. future.get runs outside the lock, so waiting doesn't block other
		// ids.
		synchronized (chatFutures) {
			if (chatFutures.containsKey(id)) {
				future = chatFutures.get(id);
			} else {
				future = App.getThreadPool().submit(
						new ServiceChatDetailCallable(this, id));
				chatFutures.put(id, future);
			}
		}
		try {
			return future.get();
		} catch (Exception e) {
			Logger.e("ServiceChatManager.requestServiceChatDetail error", e);
			throw new ServerException(e);
		}
	}

	/**
	 * Static bridges let task and callable classes reach the private fetch and the DAO.
	 */
	public static ServiceChat requestServiceChat(
			ServiceChatManager serviceChatManager, String id)
			throws ServerException {
		return serviceChatManager.requestServiceChatDetail(id);
	}

	public static ServiceChatDao accessServiceChatDao(
			ServiceChatManager serviceChatManager) {
		return getServiceChatDao2();
	}

	private static ServiceChatDao getServiceChatDao2() {
		return KeyValueStore.getInstance().getDaoSession().getServiceChatDao();
	}

	public ServiceChat getServiceChat(String id) {
		return getServiceChatDao2().load(id);
	}

	public static Map getChatFutures() {
		return chatFutures;
	}
}
