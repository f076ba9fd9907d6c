/*
 * Builds and posts Android status-bar notifications for chat messages, general notices and call
 * states. Incoming content is written into one shared static NotifyData under a lock, and then a
 * NotifyTask is submitted to the app thread pool. showNotification reads that same shared record
 * under the lock, posts it, and records its id in activeIds so clear can cancel it later. A chat
 * notice whose title parses to empty is parked in pendingNotices, keyed by room, and replayed when
 * a groupchat-closed event for that room arrives. On API 26+ every notification built here uses
 * the "chatMsg" channel that onAppStart creates.
 */
package com.fensaro.jf.mobile.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.MainActivity;
import com.fensaro.jf.mobile.core.CoreApp;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.Subscribe;
import com.fensaro.jf.mobile.model.message.NoticeRichtextMessage;
import com.fensaro.jf.mobile.model.message.RichTextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import unnamed.ChatNameUtils;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.CacheResetEvent;
import unnamed.GroupchatClosedEvent;
import unnamed.LightAppRefreshEvent;
import unnamed.Logger;
import unnamed.NotifyData;
import unnamed.NotifyTask;
import unnamed.StringUtils;

public class NotifycationManager extends BaseManager {
	
	/**
	 * Fixed notification ids for non-chat notices. Chat notifications use the room name's hashCode
	 * instead, as set in notify(UIMessage).
	 */
	public final static int ID_SYS=20;
	public final static int ID_APP_UPGRADE=21;
	public final static int ID_VOIP=22;
	public final static int ID_AVCALL=23;
	public final static int ID_DOCUMENTSHARE=24;
	
	public final static int ID_ORDER=100;
	public final static int ID_TASK=101;
	public final static int ID_PMTASK=102;
	public final static int ID_SYMPOSIUM=103;
	
	public final static String ACTION_VOIP_INCALL="com.fensaro.jf.mobile.ACTION_VOIP_INCALL"; 
	public final static String ACTION_VOIP_OUTCALL="com.fensaro.jf.mobile.ACTION_VOIP_OUTCALL";
	
	/**
	 * When false, notify leaves the shared record untouched but still submits a task, so only
	 * content written earlier can be shown.
	 */
	private static boolean ready = true;// 标记消息应用状态
	/**
	 * Guards notifyData and activeIds; every write to them in this class happens inside this
	 * monitor.
	 */
	private static Object lock = new Object();
	/**
	 * Handle to the last submitted task; a new one is queued only when none exists or the previous
	 * one has finished.
	 */
	private static Future<?> notifyTask;
	/**
	 * A single record that each notify overwrites. done is false while content waits to be shown
	 * and true once it has been posted or deliberately suppressed.
	 */
	private static NotifyData notifyData = new NotifyData();
	/**
	 * Being a set, it stores repeated posts under one room id once. Entries are removed only by
	 * clear, not by cancel.
	 */
	private static Set<Integer> activeIds = new HashSet<>();// 记录所有发出过通知且尚未撤销的id
	/**
	 * Keyed by room name, so a later parked notice for the same room replaces the earlier one.
	 */
	private static Map<String,NotifyData> pendingNotices=Collections.synchronizedMap(new HashMap<>());
	
	/**
	 * Returns the live shared object rather than a copy. Note that onEventMainThread swaps in a
	 * different object, so a reference held from an earlier call can go stale.
	 */
	public static NotifyData getNotifyData(){
		return notifyData;
	}
	
	@Override
	public void onAppStart() {
		super.onAppStart();
		// Channels exist only from API 26. The id "chatMsg" must match the channel id passed to
		// every builder below.
		if(Build.VERSION.SDK_INT>=26){
			NotificationManager manager=(NotificationManager)App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			//创建通知渠道
			chatChannel=new NotificationChannel("chatMsg","新聊天消息",NotificationManager.IMPORTANCE_HIGH);
			manager.createNotificationChannel(chatChannel);
		}
	}
	
	private NotificationChannel chatChannel;
	
	private static void submitNotifyTask(){
		// Suppose three messages arrive in quick succession: the first submits a task, and the
		// next two find it unfinished and submit nothing.
		if(notifyTask == null || notifyTask.isDone()){
			notifyTask = App.getThreadPool().submit(new NotifyTask());
		}
	}
	
	public static boolean isReady(){
		return ready;
	}
	
	public static void setReady(boolean value){
		ready = value;
	}
	
	public static void notify(String subject,String contentText, int id, String url){
		if(ready){
			synchronized(lock){
				notifyData.title = subject;
				notifyData.contentText = contentText;
				// Ticker is "subject:contentText", unlike the chat path, which uses the plain
				// preview as the ticker.
				notifyData.ticker = subject +":"+ contentText;
				notifyData.id = id;
				notifyData.url = url;
				notifyData.done = false;
			}
		}
		
		submitNotifyTask();
	}
	
	public static void notify(UIMessage msg){
		// conv is null for a room with no indexed conversation, and that case is treated as
		// notifications enabled.
		final Conversation conv=ConversationManager.getInstance().getIndex().get(msg.getRoom());
		if(conv==null || conv.isNotifyON()){//通知功能打开才继续
			if(!ConversationManager.getInstance().isEntered(msg.getRoom())){//不在此聊天才通知
				if(ready && !ConversationManager.getInstance().isEntered(msg.getRoom())){
					// For example, a message with chatTime 100 in a conversation whose displayTime
					// is 150 returns here without submitting a task.
					if(conv!=null && msg.getChatTime()<conv.getDisplayTime()){//小于conversation的最新时间说明则有更新的消息
						return;
					}
					synchronized(lock){
						// The title and tap URL are chosen in order: subscription account,
						// rich-text title, notice title, then group subject or sender name.
						if(SubscribeManager.isSubcribeMessage(msg.getRoom())){// 订阅号
							Long sid = Subscribe.getSidByFromId(msg.getRoom());
							String name = SubscribeManager.getInstance().getSubscribeName(sid);
							notifyData.title = name;
							notifyData.url = IMManager.getInstance().createChatURL(Subscribe.toFromId(sid), name);
						} else{
							if(msg instanceof RichTextMessage){
								RichTextMessage rtMsg = (RichTextMessage) msg;
								String newsTitle = rtMsg.getTitle();
								notifyData.title = newsTitle;
								notifyData.url = IMManager.getInstance().createChatURL(msg.getRoom());
							} else if(msg instanceof NoticeRichtextMessage){
								NoticeRichtextMessage p = (NoticeRichtextMessage)msg;
								String title = p.getTitle();
								// A notice with an empty title returns inside the lock, and
								// nothing is submitted.
								if(TextUtils.isEmpty(title)){
									return;
								}
								notifyData.title = title;
								notifyData.url = IMManager.getInstance().createChatURL(msg.getRoom());
							} else{
								// The sender name is looked up for every plain message but used
								// only for one-to-one chats.
								String from = ContactsManager.getInstance().getUserName(msg.getSender());
								if (msg.isGroupchat()) {
									notifyData.title =ChatNameUtils.groupchatSubjet(msg.getRoom());
								} else {
									notifyData.title = from;
								}
							
								notifyData.url = IMManager.getInstance().createChatURL(msg.getRoom());
							}
						}
						
						// HTML in the preview is reduced to plain text, and the same string serves
						// as both body and ticker.
						String pushPreview = StringUtils.fromHtml(msg.getPreview()).toString();
						notifyData.contentText = pushPreview;
						notifyData.ticker = pushPreview;
						// Deriving the id from the room name means each newer message from a room
						// replaces that room's notification instead of stacking.
						notifyData.id = msg.getRoom().hashCode();
						
						// If the parsed title is empty, a copy is parked for later replay and the
						// shared record is marked done so it is not shown now.
						if(TextUtils.isEmpty(ChatNameUtils.parse(notifyData.title))){
							try {
								NotifyData pending=notifyData.clone();//群主题名尚未加载则先保存本通知，界面关闭后再处理
								pending.done=false;
								pendingNotices.put(msg.getRoom(), pending);
							} catch (CloneNotSupportedException e) {
								Logger.e("NotifycationManager.notify error",e);
							}
							notifyData.done=true;
						}
						else
							notifyData.done=false;
					}
				}
		
				submitNotifyTask();
			}
		}
	}

	/**
	 * Cancels through the system service only; the id stays in activeIds until clear.
	 */
	public static void cancel(int id){
		NotificationManager notifyMgr=(NotificationManager)App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		notifyMgr.cancel(id);
	}
	
	@Override
	public void onEvent(CacheResetEvent event){
		clear();
	}
	
	public void onEvent(LightAppRefreshEvent event){
		cancelSysNotice();
	}
	
	public void clear(){
		synchronized(lock){
			for(Integer id: activeIds){
				// The upgrade notification survives clear. However, activeIds is emptied
				// afterwards, so a later clear will not cancel it either.
				if(id!=ID_APP_UPGRADE)
					cancel(id);
			}
			activeIds.clear();
		}
		pendingNotices.clear();
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(GroupchatClosedEvent event){
		Groupchat room=event.getGroupchat();
		// remove both returns and drops the parked notice, so each parked notice is replayed at
		// most once.
		NotifyData notice=pendingNotices.remove(room.getName());//移除并返回
		if(notice!=null){
			synchronized(lock){
				notice.done=false;
				// Replaces the shared object itself rather than copying fields into it.
				notifyData=notice;
			}
			submitNotifyTask();
		}
	}
	
	public static void cancelSysNotice(){
		cancel(ID_SYS);
	}
	/**
	 * 更新通知栏呼数显示
	 * 
	 * @param context
	 * @param contentTitle
	 * @param contentText
	 */
	public static void showInCallingNotication(Context context,
			String contentTitle, String contentText) {
		try {
			// Posted under ID_VOIP, replacing any earlier call notice. Tapping it starts the
			// activity that handles the in-call action.
			Intent intent = new Intent(ACTION_VOIP_INCALL);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The in-call and out-call notices share this request code, but their intents differ
			// by action, so each keeps its own PendingIntent; FLAG_UPDATE_CURRENT refreshes its
			// extras.
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					R.string.app_name, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification.Builder builder=new Notification.Builder(context);
			if(Build.VERSION.SDK_INT>=26)
				builder.setChannelId("chatMsg");
			builder.setContentTitle(contentTitle);
			builder.setContentText(contentText);
			builder.setTicker(contentTitle);
			builder.setSmallIcon(R.drawable.description);
			builder.setAutoCancel(true);
			builder.setContentIntent(contentIntent);
			Notification notification;
			// Uses build() on API 26+ and getNotification() on older builders.
			if(Build.VERSION.SDK_INT>=26)
				notification=builder.build();
			else
				notification=builder.getNotification();
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(ID_VOIP, notification);
		} catch (Exception e) {
			// Any failure while building or posting is printed and swallowed, and the caller is
			// not told.
			e.printStackTrace();
		}
	}

	/**
	 * 更新通知栏呼数显示
	 * 
	 * @param context
	 * @param contentTitle
	 * @param contentText
	 */
	public static void showOutCallingNotication(Context context,
			String contentTitle, String contentText, String toJabberId,
			long start) {
		try {
			Intent intent = new Intent(ACTION_VOIP_OUTCALL);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The callee id and call start time travel to the out-call activity as extras.
			intent.putExtra("calledJid", toJabberId);
			intent.putExtra("startTimestamp", start);

			PendingIntent contentIntent = PendingIntent.getActivity(context,
					R.string.app_name, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification.Builder builder=new Notification.Builder(context);
			if(Build.VERSION.SDK_INT>=26)
				builder.setChannelId("chatMsg");
			builder.setContentTitle(contentTitle);
			builder.setContentText(contentText);
			builder.setTicker(contentTitle);
			builder.setSmallIcon(R.drawable.description);
			builder.setAutoCancel(true);
			builder.setContentIntent(contentIntent);
			Notification notification;
			if(Build.VERSION.SDK_INT>=26)
				notification=builder.build();
			else
				notification=builder.getNotification();
			NotificationManager	notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(ID_VOIP, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showNotification(){
		// When notifications are disabled in config, nothing is posted and done keeps its value.
		if(AppConfig.isNotify()){
			synchronized(lock){
				CoreApp co = App.getInstance();
				
				Intent intent = new Intent(co, MainActivity.class);
				intent.putExtra("title", notifyData.title);
				intent.putExtra("url", notifyData.url);
				// Using notifyData.id as the request code gives each room its own PendingIntent,
				// and FLAG_UPDATE_CURRENT refreshes its title and url extras.
				PendingIntent contentIntent = PendingIntent.getActivity(co, notifyData.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(co,"chatMsg");
				mBuilder.setTicker(ChatNameUtils.parse(notifyData.ticker));
				mBuilder.setOnlyAlertOnce(false);
				mBuilder.setContentTitle(ChatNameUtils.parse(notifyData.title));
				String contentText=ChatNameUtils.parse(notifyData.contentText);
				mBuilder.setContentText(contentText);
				mBuilder.setSmallIcon(R.drawable.ic_launcher);
				// Only ID_AVCALL gets the bundled incoming-call sound; every other id uses the
				// default sound.
				if (ID_AVCALL == notifyData.id) {
					Uri uri = Uri.parse("android.resource://"
							+ App.getInstance().getPackageName() + "/"
							+ R.raw.call_incoming);
					mBuilder.setSound(uri);
				} else {
					mBuilder.setDefaults(Notification.DEFAULT_SOUND);
				}
				
				mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));
				
				mBuilder.setAutoCancel(true);
				mBuilder.setContentIntent(contentIntent);
				NotificationManager mManager = (NotificationManager)co.getSystemService(Context.NOTIFICATION_SERVICE);
				//MIUI上旁边的角标将永远显示且不会更新，系统默认会针对通知ID显示，发送通知前先将前一个取消就可清除
				mManager.cancel(notifyData.id);
				mManager.notify(notifyData.id, mBuilder.build());
				// Recorded so that clear can cancel it later.
				activeIds.add(notifyData.id);
				notifyData.done = true;
			}
		}
	}
}
