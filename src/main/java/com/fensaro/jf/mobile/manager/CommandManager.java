/*
 * Turns chat payloads that begin with "<jf-cmd" into Command objects and acts on them. The Command
 * holds the root element's attributes. process branches first on the command's action and then on
 * its sub-action (getX). Each branch edits the message's own Command in place: notice and rich
 * flags, display content, "richtext"/"preview" attributes, and URLs stored under "_jf_url". It
 * also updates group chat, symposium, contact, task and team-work state through other managers and
 * posts events on the default EventBus. Symposium commands get their display fields in process but
 * are saved as orders only when processAfterACK runs on a local message. The static cmdLevel gates
 * the push and easterEgg actions.
 */
package com.fensaro.jf.mobile.manager;

import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.LightApp;
import com.fensaro.jf.mobile.model.NewContactInfo;
import com.fensaro.jf.mobile.model.SymposiumOrder;
import com.fensaro.jf.mobile.model.User;

import de.greenrobot.event.EventBus;

import java.io.StringReader;
import java.util.Map;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.JfActionTask;
import unnamed.ChatNameUtils;
import unnamed.KeyValueStore;
import unnamed.ContactManager;
import unnamed.AppInitIQ;
import unnamed.ActionDispatcher;
import unnamed.Navigator;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.BusinessPushEvent;
import unnamed.ConversationEvent;
import unnamed.DutyStatusEvent;
import unnamed.DutyStatusEvent2;
import unnamed.EasterEggEvent;
import unnamed.RoomStatusEvent;
import unnamed.GroupchatClosedEvent;
import unnamed.ContactCountEvent;
import unnamed.InterviewCallEvent;
import unnamed.BadgeCountEvent;
import unnamed.RefreshEvent;
import unnamed.WarnEvent;
import unnamed.WebLoginEvent;
import unnamed.ServerException;

/**
 * Every member is static, and cmdLevel is the only state kept between calls.
 */
public class CommandManager extends BaseManager {
    /**
     * Starting at 10, the "push" branch (needs 11 or more) and the "easterEgg" branch (needs 12 or
     * more) are skipped until setCmdLevel raises the level.
     */
    private static int cmdLevel = 10; // 支持最高的cmd级别

    /**
     * Parses the message data, together with its refId, through the string overload and stamps the
     * result with the message's chat time. The result is null when the data is not a command, so
     * callers must check it before use.
     */
    public static Command getCommand(ChatMsg chatMsg) {
        Command cmd = getCommand(chatMsg.getData(), chatMsg.getRefId());
        if (cmd != null) {
            cmd.setTime(chatMsg.getChatTime());
        }
        return cmd;
    }

    public static Command getCommand(String data, String refId) {
        Command cmd = null;
        try {
            // Only data starting exactly with "<jf-cmd" is parsed. Null data, other text and
            // anything with leading whitespace return null without creating a parser.
            if (data != null && data.startsWith("<jf-cmd")) {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(data));

                int eventType = parser.getEventType();

                // Steps past the document-start event to the first START_TAG, which is the root
                // jf-cmd element. Only that element's attributes are read. The break stops the
                // scan before any child elements or text, so at most one Command is built.
                while (eventType != XmlPullParser.END_TAG) {
                    if (eventType == XmlPullParser.START_TAG) {
                        cmd = new Command();
                        // 装载Attributes
                        int count = parser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            // Attribute names and values are unescaped with the project's XML
                            // helper. A null value is stored as "", so an attribute that is
                            // present never maps to null.
                            String k = unnamed.StringUtils.unEscapeXML(parser.getAttributeName(i));
                            String v = unnamed.StringUtils.unEscapeXML(parser.getAttributeValue(i));
                            v = v == null ? "" : v;
                            cmd.getAttrs().put(k, v);
                        }
                        // Put after the attribute loop, so it overwrites any refid attribute sent
                        // in the XML. A null or empty refId is stored as "".
                        cmd.getAttrs().put("refid", TextUtils.isEmpty(refId) ? "" : refId);
                        break;
                    }
                    eventType = parser.next();
                }
            }
        } catch (Exception ex) {
            // On any exception the method returns whatever cmd holds at that point. That is null
            // if the failure came before the start tag, or a partly filled Command if it came
            // while reading attributes.
            Logger.e("CommandManager.getCommand error", ex);
        }
        return cmd;
    }

    /**
     * Requires chatMsg.getCmd() to be non-null. Each branch changes that same Command, so its
     * flags, content and attributes are visible to whoever holds the message afterward. Actions
     * that match no branch have no effect.
     */
    public static void process(ChatMsg chatMsg) {
        String nameSpace = chatMsg.getCmd().getAction();

        if ("roomNotify".equals(nameSpace)) {
            Command cmd = chatMsg.getCmd();

            // Looked up once per roomNotify. It picks the room word used by the invite and kick
            // texts and serves the willClose owner check. The close/open branch does its own
            // lookup.
            Groupchat gc = GroupchatManager.getInstance().getGroupchat(chatMsg.getRoom());
            String action;
            // Uses the group chat word only for a known topic room. An unknown room (gc null) or
            // any other room gets the meeting word.
            if (gc != null && gc.isTopic()) {
                action = "群聊";
            } else {
                action = "会议";
            }

            // Every roomNotify command becomes a notice, whatever its sub-action.
            cmd.setNotice(true);

            String subAction = cmd.getX();
            // A comma-separated list of users, each shown through ChatNameUtils.userName. Example:
            // sender s inviting "a,b" gives
            // name(s)+"邀请"+name(a)+"，"+name(b)+"加入本群聊，新加入的人将能看到之前的聊天记录". With a single member,
            // that member's name replaces the generic trailing clause.
            String members = cmd.getAttrs().get("members");
            if ("invite".equals(subAction)) {
                StringBuilder text = new StringBuilder();
                String[] ms = members.split(",");
                String sender = chatMsg.getSender();
                text.append(ChatNameUtils.userName(sender)).append("邀请");
                for (int i = 0; i < ms.length; i++) {
                    if (i != 0) {
                        text.append("，");
                    }
                    text.append(ChatNameUtils.userName(ms[i]));
                }

                text.append("加入本" + action + "，");
                if (ms.length == 1) {
                    text.append(ChatNameUtils.userName(ms[0])).append("将能看到之前的聊天记录");
                } else {
                    text.append("新加入的人将能看到之前的聊天记录");
                }

                cmd.setContent(text.toString());
                // Invite, kick, exit and presenter all refresh the room's member list after
                // setting their text.
                GroupchatManager.getInstance().refreshMembers(chatMsg.getRoom());
            } else if ("kick".equals(subAction)) {
                StringBuilder text = new StringBuilder();
                String sender = chatMsg.getSender();
                text.append(ChatNameUtils.userName(sender)).append("将");
                String[] ms = members.split(",");
                for (int i = 0; i < ms.length; i++) {
                    if (i != 0) {
                        text.append("，");
                    }
                    text.append(ChatNameUtils.userName(ms[i]));
                }

                text.append("移出了" + action);
                cmd.setContent(text.toString());
                GroupchatManager.getInstance().refreshMembers(chatMsg.getRoom());
            } else if ("exit".equals(subAction)) {
                // When the current login user is the one who exited, the toFront flag is cleared.
                // Everyone else's exit leaves the flag as it was.
                if (chatMsg.getSender().equals(JSecurityManager.getCurrentLoginUser().getJid())) {
                    cmd.setToFront(false);
                }
                cmd.setContent(ChatNameUtils.userName(chatMsg.getSender()) + "已退出");
                GroupchatManager.getInstance().refreshMembers(chatMsg.getRoom());
            } else if ("presenter".equals(subAction)) {
                // For presenter, the members attribute is taken as one user and is not split on
                // commas.
                String user = cmd.getAttrs().get("members");
                cmd.setContent(ChatNameUtils.userName(user) + "被指定为会议主持人");
                GroupchatManager.getInstance().refreshMembers(chatMsg.getRoom());
            } else if ("close".equals(subAction) || "open".equals(subAction)) {
                boolean isClose = "close".equals(subAction);
                Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(chatMsg.getRoom());
                // The default label is the room subject in quotes. It is replaced by the meeting
                // or group chat word when the room is known to be a symposium or a topic.
                String typeString = "\"" + ChatNameUtils.groupchatSubjet(chatMsg.getRoom()) + "\"";
                if (groupchat != null) {
                    if (groupchat.isSymposium()) {
                        typeString = "会议";
                    } else if (groupchat.isTopic()) {
                        typeString = "群聊";
                    }
                    // 如果是会议或群聊，则通知界面并设置提示内容
                    if (groupchat.isSymposium() || groupchat.isTopic()) {
                        cmd.getAttrs().put("isSymposium", groupchat.isSymposium() + "");
                        EventBus.getDefault().post(new ConversationEvent(cmd));
                        int version = groupchat.getXObject().optInt("version", 0);
                        if (groupchat.isSymposium() && version == 2) {
                            String content = "会议已结束，请尽快补充会议结论，有助于检查讨论结果 <a href=\""
                                    + AppConfig.getMeetingConclusionUrl() + chatMsg.getRoom() + "\">点此填写会议结论</a>";
                            cmd.getAttrs().put("richtext", content);
                            cmd.setRichNotice(true);
                            cmd.getAttrs().put("preview", "会议已结束");
                        } else {
                            cmd.setContent(typeString + (isClose ? "已关闭" : "重新开启"));
                        }
                    }
                } else {
                    cmd.setContent(typeString + (isClose ? "已关闭" : "重新开启"));
                }
                if (groupchat != null) {
                    // The status is stored as "0" for close and "1" for open, saved to the
                    // database, and the group chat is posted so the conversation list refreshes.
                    groupchat.setStatus(isClose ? "0" : "1");
                    GroupchatManager.getInstance().updateGoupchat2DB(groupchat);
                    // 更新消息界面
                    EventBus.getDefault().post(new ConversationEvent(groupchat));
                }
                // Both events are posted for close and for open, even when the room is unknown. In
                // that case GroupchatClosedEvent carries null.
                EventBus.getDefault().post(new RoomStatusEvent(chatMsg.getRoom(), isClose));
                EventBus.getDefault().post(new GroupchatClosedEvent(groupchat));
            } else if ("willClose".equals(subAction)) {
                // Only the room owner sees the longer hint that points to the management page and
                // the conclusion step. Others, and any unknown room, see the short text.
                if (gc != null && JSecurityManager.getCurrentLoginUser().getJid()
                        .equals(gc.getOwner())) {
                    cmd.setContent("已到达预计结束时间，您可以在管理页结束会议，结束后可填写会议结论");
                } else {
                    cmd.setContent("已到达预计结束时间");
                }
            } else if ("subject_changed".equals(subAction)) {
                String subject = cmd.getAttrs().get("subject");
                String sender = chatMsg.getSender();
                String quotedSubject = "\"" + subject + "\"";
                String action2 = "将主题修改为";
                cmd.setContent(ChatNameUtils.userName(sender) + action2 + quotedSubject);
                // Only online messages write the new subject to memory and the database and post
                // the update. Messages that are not online only get the display text.
                if (chatMsg.isOnlineMessage()) {
                    Groupchat r = GroupchatManager.getInstance().getGroupchat(chatMsg.getRoom());
                    if (r != null) {        // 修改内存里数据和数据库
                        r.setSubject(subject);
                        GroupchatManager.getInstance().updateGoupchat2DB(r);
                        EventBus.getDefault().post(new GroupchatClosedEvent(r));
                    }
                }
            }
        } else if ("order".equals(nameSpace)) {
            Command cmd = chatMsg.getCmd();
            String subAction = cmd.getX();
            if ("aide".equals(subAction)) {
                EventBus.getDefault().post(new ConversationEvent(cmd));
            } else if ("chat".equals(subAction)) {
                // The detail URL is built from the orderId attribute and stored under "_jf_url"
                // for the rich-content view.
                String orderId = cmd.getAttrs().get("orderId");
                String url = AppConfig.getOrderDetailWebUrl(orderId);
                cmd.setRichContent(true);
                cmd.getAttrs().put("_jf_url", url);
            } else if ("requirement".equals(subAction)) {
                if (AppConfig.isRequirementNotify()) {
                    String title = cmd.getAttrs().get("title");
                    if (!TextUtils.isEmpty(title)) {
                    }
                }
                // The requirement sub-action always posts a BadgeCountEvent of 1, whatever the
                // notify setting is.
                EventBus.getDefault().post(new BadgeCountEvent(1));
            }
        } else if ("linkMessage".equals(nameSpace)) {
            Command cmd = chatMsg.getCmd();
            cmd.setRichContent(true);
            String url = cmd.getAttrs().get("url");
            String image = cmd.getAttrs().get("image");
            // The url and image attributes arrive Base64-encoded. Decoded copies go under "_jf_"
            // keys, and the original attributes keep their encoded form.
            url = unnamed.StringUtils.decodeBase64(url);
            image = unnamed.StringUtils.decodeBase64(image);

            cmd.getAttrs().put("_jf_url", url);
            cmd.getAttrs().put("_jf_image", image);
        } else if ("task".equals(nameSpace)) {
            Command cmd = chatMsg.getCmd();
            String subAction = cmd.getX();
            String taskId = cmd.getAttrs().get("taskId");
            if ("chat".equals(subAction)) {
                cmd.setRichContent(true);
                // The task link is built by JTaskManager from the taskId attribute.
                String url = JTaskManager.getInstance().createTaskURL(taskId);
                cmd.getAttrs().put("_jf_url", url);
            } else if ("distribution".equals(subAction)) {
                // Distribution and tocheck raise different JTaskManager counters before posting
                // the command.
                JTaskManager.getInstance().plusCounter();
                EventBus.getDefault().post(new ConversationEvent(cmd));
            } else if ("tocheck".equals(subAction)) {
                JTaskManager.getInstance().plusPmCounter();
                EventBus.getDefault().post(new ConversationEvent(cmd));
            }
        } else if ("web".equals(nameSpace)) {
            String subAction = chatMsg.getCmd().getX();
            boolean online = "online".equals(subAction);
            // The event is posted sticky, so a subscriber that registers later still gets the
            // latest state. Only the sub-action "online" yields true; any other value yields
            // false.
            EventBus.getDefault().postSticky(new WebLoginEvent(online));
        } else if ("mute".equals(nameSpace)) {
            Command cmd = chatMsg.getCmd();
            String subAction = cmd.getX();
            if ("mute".equals(subAction)) {
                // Only the "mute" sub-action becomes a notice, with its text taken from the msg
                // attribute.
                cmd.setNotice(true);
                cmd.setContent(cmd.getAttrs().get("msg"));
            }
        } else if ("tryUpgrade".equals(nameSpace)) {
            // Runs an update check in silent mode.
            new UpdateManager().setSilence(true).checkUpdate();
        } else if ("subscribe".equals(nameSpace)) {
            Command cmd = chatMsg.getCmd();
            String subAction = cmd.getX();
            if ("article-push".equals(subAction)) {
                cmd.setToFront(true);
            }
        } else if ("lightapp".equals(nameSpace)) {
            Command cmd = chatMsg.getCmd();
            String appId = cmd.getAttrs().get("appId");
            if (!TextUtils.isEmpty(appId)) {
                // An app not yet known locally is requested. The current message still goes
                // through using fallback values, since app stays null here.
                LightApp app = LightAppManager.getLightApp(appId);
                if (app == null) {
                    LightAppManager.tryRequestLightapp(appId);
                }
                String subAction = cmd.getX();
                if ("notify".equals(subAction)) {
                    String title = cmd.getAttrs().get("title");
                    // The title is the title attribute if present, otherwise the app name,
                    // otherwise a fixed default. The notification id is appId.hashCode(), so
                    // notices from one app share one id. appId must be numeric because it goes
                    // through Long.valueOf.
                    if (TextUtils.isEmpty(title)) {
                        if (app != null) {
                            title = app.getAppName();
                        } else {
                            title = "解放号";
                        }
                    }
                    NotifycationManager.notify(title, cmd.getContent(), appId.hashCode(),
                            AppConfig.getLightAppUrl(Long.valueOf(appId)));
                }
                // Posted for every lightapp command with a non-empty appId, notify or not.
                EventBus.getDefault().post(new ConversationEvent(cmd));
            }
        } else if ("symposium".equals(nameSpace)) {
            // Only sets display fields here (saveOrder false). The order itself is saved later by
            // processAfterACK.
            handleSymposium(chatMsg, false);
        } else if ("symposium-notice".equals(nameSpace)) {
            Command cmd = chatMsg.getCmd();
            String subAction = cmd.getX();

            // The room comes from the roomJid attribute, not from the message. When an order is
            // found, it is written back at the end whatever the sub-action.
            String room = cmd.getAttrs().get("roomJid");
            SymposiumOrder order = SymposiumManager.getInstance().getSymposiumOrder(room);
            if ("symposium-notice".equals(subAction) || "apply".equals(subAction) || "pass".equals(subAction)) {
                if (order != null) {
                    order.setIsRead(false);
                }
                // For these sub-actions and the ones below, the conversation event is posted only
                // for online messages. The order changes happen either way.
                if (chatMsg.isOnlineMessage()) {
                    EventBus.getDefault().post(new ConversationEvent(cmd));
                }
            } else if ("free".equals(subAction)) {
                if (order != null) {
                    order.setStatus(SymposiumOrder.STATUS_CLOSED);
                }
                if (chatMsg.isOnlineMessage()) {
                    EventBus.getDefault().post(new ConversationEvent(cmd));
                }
            } else if ("time-notice".equals(subAction)) {
                // The message is re-filed under roomJid and shown as a notice brought to the
                // front.
                chatMsg.setRoom(room);
                cmd.setNotice(true);
                cmd.setToFront(true);
                if (chatMsg.isOnlineMessage()) {
                    EventBus.getDefault().post(new ConversationEvent(cmd));
                }
            }
            if (order != null) {
                SymposiumManager.getInstance().update(order);
            }
        } else if ("periodical".equals(nameSpace)) {
            EventBus.getDefault().post(new RefreshEvent());
        } else if ("contact".equals(nameSpace)) {
            Command cmd = chatMsg.getCmd();
            String subAction = cmd.getX();
            EventBus bus = EventBus.getDefault();
            String uid = chatMsg.getRoom();
            ContactCountEvent event = new ContactCountEvent();
            // The JID is reduced to its bare address and mapped to a user id for the contact
            // lookup. A contact marked hidden skips every step below, including the conversation
            // event. A contact with no stored record is handled normally.
            String u = StringUtils.parseBareAddress(uid);
            //屏蔽的联系人不经过管理处理和展示
            NewContactInfo person = ContactManager.getDao().load(User.toUserIdFromJid(u));
            if (person == null || !person.getIsHide()) {
                if ("add".equals(subAction)) {
                    // "add" saves the contact with "2" and "add-mutual" with "3". Each of add,
                    // add-mutual and recommend posts the count event after plus().
                    bus.post(event.plus());
                    ContactManager.getInstance().saveNewContactInfo(u, "2");
                } else if ("add-mutual".equals(subAction)) {
                    ContactManager.getInstance().saveNewContactInfo(u, "3");
                    bus.post(event.plus());
                } else if ("recommend".equals(subAction)) {
                    ContactManager.getInstance().updateNewContactInfo();
                    bus.post(event.plus());
                }
                bus.post(new ConversationEvent(cmd));
            }
        } else if ("notify".equals(nameSpace)) {
            Command cmd = chatMsg.getCmd();
            // Every notify command becomes a notice. The "richtext" sub-action also marks it as a
            // rich notice.
            cmd.setNotice(true);
            String subAction = cmd.getX();
            if ("richtext".equals(subAction)) {
                cmd.setRichNotice(true);
            }
        } else if ("push".equals(nameSpace)) {
            if (cmdLevel >= 11) {
                Map<String, String> map = chatMsg.getCmd().getAttrs();
                String url = map.get("url");
                // A missing or empty url becomes "". Its hashCode is 0, so all url-less pushes
                // share notification id 0 and replace one another.
                String notifyTag = TextUtils.isEmpty(url) ? "" : url;
                NotifycationManager.notify(map.get("title"), map.get("content"), notifyTag.hashCode(), notifyTag);
            }
        } else if ("easterEgg".equals(nameSpace)) {
            if (cmdLevel >= 12) {
                Map<String, String> map = chatMsg.getCmd().getAttrs();
                EasterEggEvent event = EasterEggEvent.URL(map.get("title"), map.get("url"));
                String closeable = map.get("closeable");
                String fullScreen = map.get("fullScreen");
                // Full screen is set only for the exact string "true". closeable is passed on as
                // the raw attribute string, and the event is posted sticky.
                event.setFullScreen("true".equals(fullScreen)).setCloseable(closeable);

                EventBus.getDefault().postSticky(event);
            }
        } else if ("request-easterEgg".equals(nameSpace)) {
            //立即拉取彩蛋
            EasterEggManager.getInstance().tryRequestEasterEgg(30);
        } else if ("richText".equals(nameSpace)) {
            //富文本 使用url
            Command cmd = chatMsg.getCmd();
            String url = cmd.getAttrs().get("url");
            // The url attribute is Base64-encoded. Its decoded form is stored under "_jf_url" and
            // also goes into the business push event.
            url = unnamed.StringUtils.decodeBase64(url);
            cmd.getAttrs().put("_jf_url", url);

            //推送通知 有extra的时候
            String extras = cmd.getAttrs().get("extras");
            if (!TextUtils.isEmpty(extras)) {
                try {
                    JSONObject obj = new JSONObject(extras);
                    // optInt returns 0 when "type" is absent, so missing type is handled as type
                    // 0. deadline must be a numeric millisecond string because it is compared with
                    // currentTimeMillis. The event is posted only before the deadline, but
                    // business count and list are requested either way.
                    int type = obj.optInt("type");
                    if (type == 0) {
                        String title = obj.optString("title");
                        String content = obj.optString("amount");
                        String deadline = obj.optString("deadline");
                        if (System.currentTimeMillis() < Long.parseLong(deadline)) {
                            //未过期时发送商机推送事件
                            EventBus.getDefault().postSticky(
                                    new BusinessPushEvent(title, content, deadline, url));
                        }
                        ShopManager.getInstance().tryRequestBusinessCount();
                        ShopManager.getInstance().tryRequestBusinessList("0");
                    }
                } catch (JSONException e) {
                    // Only JSON errors from the extras are caught here.
                    Logger.e("CommandManager.richText error", e);
                }
            }
        } else if ("jfaction".equals(nameSpace)) {
            Map<String, String> map = chatMsg.getCmd().getAttrs();
            String url = map.get("url");
            if (!TextUtils.isEmpty(url)) {
                // The action URL is run by a JfActionTask on the UI thread. An empty url does
                // nothing.
                App.getInstance().runOnUiTread(new JfActionTask(url));
            }
        } else if ("articles".equals(nameSpace)) {

        } else if ("call".equals(nameSpace)) {
            //voip 请求连接
            Command cmd = chatMsg.getCmd();
            String subAction = cmd.getX();
            if ("request".equals(subAction)) {
                // Acknowledges a call request with the cid attribute. If preparing the VOIP server
                // throws, code "novoip" is added. The IQ is sent in finally, so the ack goes out
                // after success or failure, and send errors are only logged.
                AppInitIQ iq = new AppInitIQ("call", "ack");
                iq.getData().put("cid", cmd.getAttrs().get("cid"));
                iq.setType(IQ.Type.GET);
                try {
                    VOIPManager.getInstance().readyVoipServer();
                } catch (Exception e) {
                    iq.getData().put("code", "novoip");
                    Logger.e("CommandManager.voipCall error", e);
                } finally {
                    try {
                        XMPPManager.getInstance().sendIQ(iq, false);
                    } catch (Exception e) {
                        Logger.e("CommandManager.voipCall error", e);
                    }
                }
            }
        } else if ("owe".equals(nameSpace)) {
            String subAction = chatMsg.getCmd().getX();

            // The type attribute chooses which lists to reload. In this branch the leading
            // argument is 1 and the id is orderId; the project branch uses 2 with projectId.
            String orderId = chatMsg.getCmd().getAttrs().get("orderId");
            String type = chatMsg.getCmd().getAttrs().get("type"); // report 日报，question 问题清单，customerSound 客户心声

            // "notify" first requests the order detail and posts the command, then reloads by
            // type. "refreshReply" does the same reloads without either step. "warn" is handled
            // only in this owe branch.
            if ("notify".equals(subAction)) {
                //获取详情
                TeamWorkManager.getInstance().tryRequestOrderDetail(orderId);
                //刷新会话列表
                EventBus.getDefault().post(new ConversationEvent(chatMsg.getCmd()));

                if ("report".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestReport(1, orderId, 3);
                    TeamWorkManager.getInstance().tryRequestReportNewMessages(1, orderId);
                } else if ("question".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestQuestion(1, orderId, 3);
                    TeamWorkManager.getInstance().tryRequestQuesitonNewMessages(1, orderId);
                } else if ("customerSound".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestVoc(1, orderId, 3);
                    TeamWorkManager.getInstance().tryRequestVocNewMessages(1, orderId);
                } else if ("projectHelp".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestHelp(1, orderId, 3);
                    TeamWorkManager.getInstance().tryRequestHelpNewMessages(1, orderId);
                }else if ("file".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestTeamWorkDocument(1, orderId, 3);
                    TeamWorkManager.getInstance().tryRequestTeamWorkDocumentNewMessages(1, orderId);
                }else if ("warn".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestWarnList(1, orderId, 3, WarnEvent.FROM_CMD);
                }
            } else if ("refreshReply".equals(subAction)) {
                if ("report".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestReport(1, orderId, 3);
                    TeamWorkManager.getInstance().tryRequestReportNewMessages(1, orderId);
                } else if ("question".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestQuestion(1, orderId, 3);
                    TeamWorkManager.getInstance().tryRequestQuesitonNewMessages(1, orderId);
                } else if ("customerSound".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestVoc(1, orderId, 3);
                    TeamWorkManager.getInstance().tryRequestVocNewMessages(1, orderId);
                } else if ("projectHelp".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestHelp(1, orderId, 3);
                    TeamWorkManager.getInstance().tryRequestHelpNewMessages(1, orderId);
                }else if ("file".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestTeamWorkDocument(1, orderId, 3);
                    TeamWorkManager.getInstance().tryRequestTeamWorkDocumentNewMessages(1, orderId);
                }else if ("warn".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestWarnList(1, orderId, 3, WarnEvent.FROM_CMD);
                }
            }
        } else if ("av".equals(nameSpace)) {
            Command cmd = chatMsg.getCmd();
            String subAction = cmd.getX();
            String room = chatMsg.getRoom();
            String session = cmd.getAttrs().get("session");
            // Interview texts depend on the user's side. empOrShop is true only when the room is
            // known and isEmployer() holds; an unknown room gets the other party's wording.
            if ("interview".equals(cmd.getAttrs().get("feature"))) {
                //聘用方的提醒文案不同
                Groupchat g = GroupchatManager.getInstance().getGroupchat(room);
                boolean empOrShop = false;
                if (g != null) {
                    empOrShop = g.isEmployer();
                }

                if ("timeout".equals(subAction)) {
                    cmd.setRichNotice(true);
                    // A ring URL for the room and bider is Base64-encoded into a confirm action
                    // URL. Only the employer-side text embeds it as a link.
                    String url = Navigator.createJFURL("ring", "room", room,
                            "bider", g != null ? g.getXObject().optString("bider") : "");
                    url = ActionDispatcher.createJFACTIONURL("confirm", "msg",
                            "我们将通过电话的方式提醒他尽快和您沟通", "y", unnamed.StringUtils.encodeBase64(url), "n", "");

                    String value = empOrShop ? "对方可能无法收到视频面试邀请，您可以用语音的方式提醒他，点击使用<a href=\"" + url + "\"> “催一下” </a>功能"
                            : "发包方发起过视频面试邀请，您没有接听，快和他联系一下吧";

                    String up = empOrShop ? "对方没有接听您的视频面试" : "您有一个视频面试未接听";
                    cmd.getAttrs().put("preview", up);
                    cmd.getAttrs().put("richtext", value);
                    // The call event is posted only if this session is the device's current
                    // interview session.
                    postInterviewEvent(session, InterviewCallEvent.TIME_OUT());
                } else if ("cancelCall".equals(subAction)) {
                    cmd.setRichNotice(true);

                    String value = empOrShop ? "已取消视频面试"
                            : "发包方发起过视频面试邀请，您没有接听，快和他联系一下吧";

                    String up = empOrShop ? "已取消视频面试" : "您有一个视频面试未接听";

                    cmd.getAttrs().put("richtext", value);
                    cmd.getAttrs().put("preview", up);
                    postInterviewEvent(session, InterviewCallEvent.CANCEL_CALL());
                } else if ("reject".equals(subAction)) {
                    cmd.setRichNotice(true);
                    String value = empOrShop ? "对方拒绝了您的邀请，不妨先和他沟通下"
                            : "您拒绝了发包方的视频面试邀请，快和他联系一下吧";

                    String up = empOrShop ? "对方没有接听您的视频面试" : "您有一个视频面试未接听";
                    cmd.getAttrs().put("richtext", value);
                    cmd.getAttrs().put("preview", up);
                    postInterviewEvent(session, InterviewCallEvent.REJECT());
                } else if ("busy".equals(subAction)) {
                    cmd.setRichNotice(true);
                    String msg = empOrShop ? "对方正在通话中，请稍候再发起视频面试邀请" : "发包方发起过视频面试邀请，您没有接听，快和他联系一下吧";

                    cmd.getAttrs().put("richtext", msg);
                    cmd.getAttrs().put("preview", empOrShop ? "已取消视频面试" : "您有一个视频面试未接听");
                    // Unlike the other interview sub-actions, busy also sets the plain content to
                    // the rich-text message.
                    cmd.setContent(msg);
                    postInterviewEvent(session, InterviewCallEvent.BUSY());
                } else if ("answer".equals(subAction)) {
                    // An answer changes no display fields and only forwards the session through
                    // the session check.
                    postInterviewEvent(session, InterviewCallEvent.ANSWER(session));
                } else if ("finish".equals(subAction)) {
                    cmd.setRichNotice(true);
                    String url = Navigator
                            .createJFURL("orderchatEvaluate", "title",
                                    "选标评价", "maxLength", "150", "bookId",
                                    g != null ? g.getXObject().optString("bookid") : "",
                                    "content", g != null ? g.getXObject().optString("_evaluate") : "");
                    String richtext = "视频面试已结束，您对他的评价如何，赶快填写“选标评价”<a href=\""
                            + url + "\">点击填写选标评价</a>";
                    String preview = "视频面试已结束";
                    cmd.getAttrs().put("preview", preview);
                    // Only the employer side gets the evaluation link, built from the room's
                    // bookid and _evaluate values. The other side sees only the preview text.
                    cmd.getAttrs().put("richtext", empOrShop ? richtext : preview);

                    if (SymposiumManager.getInstance().getCurrentInterViewSession()
                            .equals(session)) {
                        EventBus.getDefault().post(InterviewCallEvent.FINISH());
                    }
                }
            }
            // Checked outside the interview condition, so quality reports are posted for any av
            // command. Status "good" maps to true and anything else to false.
            if ("quality".equals(subAction)) {
                EventBus.getDefault().post(InterviewCallEvent.AV_QUALITY(cmd.getAttrs().get("in"),
                        cmd.getAttrs().get("fromUser"), "good".equals(cmd.getAttrs().get("status"))));
            }

        } else if ("project".equals(nameSpace)) {
            String subAction = chatMsg.getCmd().getX();

            // Mirrors the owe branch with leading argument 2 and projectId. Notify requests the
            // project instead of an order, and there is no "warn" type.
            String projectId = chatMsg.getCmd().getAttrs().get("projectId");
            String type = chatMsg.getCmd().getAttrs().get("type"); // report 日报，question 问题清单，customerSound 客户心声

            if ("notify".equals(subAction)) {
                //获取详情
                TeamWorkManager.getInstance().tryRequestProjet(projectId);
                //刷新会话列表
                EventBus.getDefault().post(new ConversationEvent(chatMsg.getCmd()));

                if ("report".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestReport(2, projectId, 3);
                    TeamWorkManager.getInstance().tryRequestReportNewMessages(2, projectId);
                } else if ("question".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestQuestion(2, projectId, 3);
                    TeamWorkManager.getInstance().tryRequestQuesitonNewMessages(2, projectId);
                } else if ("customerSound".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestVoc(2, projectId, 3);
                    TeamWorkManager.getInstance().tryRequestVocNewMessages(2, projectId);
                } else if ("projectHelp".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestHelp(2, projectId, 3);
                    TeamWorkManager.getInstance().tryRequestHelpNewMessages(2, projectId);
                }else if ("file".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestTeamWorkDocument(2, projectId, 3);
                    TeamWorkManager.getInstance().tryRequestTeamWorkDocumentNewMessages(2, projectId);
                }
            } else if ("refreshReply".equals(subAction)) {
                if ("report".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestReport(2, projectId, 3);
                    TeamWorkManager.getInstance().tryRequestReportNewMessages(2, projectId);
                } else if ("question".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestQuestion(2, projectId, 3);
                    TeamWorkManager.getInstance().tryRequestQuesitonNewMessages(2, projectId);
                } else if ("customerSound".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestVoc(2, projectId, 3);
                    TeamWorkManager.getInstance().tryRequestVocNewMessages(2, projectId);
                } else if ("projectHelp".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestHelp(2, projectId, 3);
                    TeamWorkManager.getInstance().tryRequestHelpNewMessages(2, projectId);
                }else if ("file".equals(type)) {
                    TeamWorkManager.getInstance().tryRequestTeamWorkDocument(2, projectId, 3);
                    TeamWorkManager.getInstance().tryRequestTeamWorkDocumentNewMessages(2, projectId);
                }
            }
        } else if ("shop".equals(nameSpace)) {
            String subAction = chatMsg.getCmd().getX();
            // "onduty" stores the status under "dutyStatus" and then posts a silenced success
            // event. "ontime" only posts the status.
            if ("onduty".equals(subAction)) {
                String status = chatMsg.getCmd().getAttrs().get("status");
                KeyValueStore.getInstance().updateKV("dutyStatus", status);
                EventBus.getDefault().post(DutyStatusEvent2.success().setDutyStatus(status).silence(true));
            } else if ("ontime".equals(subAction)) {
                String status = chatMsg.getCmd().getAttrs().get("status");
                EventBus.getDefault().post(new DutyStatusEvent(status));
            }
        }
    }

    /**
     * Runs twice for a symposium command: from process with saveOrder false and from
     * processAfterACK with true. The display fields are simply rewritten each time. subTitle is
     * set only when both times are numeric, as time(start)+" - "+time(end). An order is saved only
     * when saveOrder is true and the message is local.
     */
    private static void handleSymposium(ChatMsg chatMsg, boolean saveOrder) {
        Command cmd = chatMsg.getCmd();

        cmd.setRichContent(true);
        cmd.setToFront(true);

        String symposiumId = cmd.getAttrs().get("symposiumId");
        String startTime = cmd.getAttrs().get("startTime");
        String endTime = cmd.getAttrs().get("endTime");
        String url = AppConfig.getSymposiumUrl(symposiumId);
        cmd.getAttrs().put("_jf_url", url);

        if (unnamed.StringUtils.isNumeric(startTime) && unnamed.StringUtils.isNumeric(endTime)) {
            String time = ChatNameUtils.time(Long.parseLong(startTime)) + " - "
                    + ChatNameUtils.time(Long.parseLong(endTime));
            cmd.getAttrs().put("subTitle", time);
        }

        if (saveOrder && chatMsg.isLocal()) {
            SymposiumOrder oid = new SymposiumOrder();
            // The room is derived from symposiumId. A new order starts marked read with ready
            // status, and its sender is recorded as creator.
            oid.setRoom(SymposiumOrder.parseRoom(symposiumId));
            oid.setTitle(cmd.getAttrs().get("title"));
            oid.setComeTime(chatMsg.getChatTime());
            oid.setIsRead(true);
            oid.setDescription(cmd.getContent());
            oid.setStatus(SymposiumOrder.STATUS_READY);
            oid.setStartTime(startTime);
            oid.setEndTime(endTime);
            oid.setCreater(chatMsg.getSender());

            SymposiumManager.getInstance().saveSymposiumOrder(oid);
        }
    }

    /**
     * Acts only on "symposium" commands. A null command or any other action does nothing.
     */
    public static void processAfterACK(ChatMsg msg) {
        if (msg.getCmd() != null && "symposium".equals(msg.getCmd().getAction())) {
            handleSymposium(msg, true);
        }
    }

    /** 面试通话的回执只对本机当前的面试会话有效 */
    private static void postInterviewEvent(String session, InterviewCallEvent event) {
        // A null or differing session posts nothing, so receipts for other sessions are dropped.
        if (SymposiumManager.getInstance().getCurrentInterViewSession().equals(session)) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Example: 11 enables push only, while 12 or more enables both push and easterEgg.
     */
    public static void setCmdLevel(int cmdLevel) {
        CommandManager.cmdLevel = cmdLevel;
    }

}
