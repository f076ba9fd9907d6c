/*
 * Keeps the local tables for order and project workspaces in step with the teamwork server, and
 * answers screen queries from those tables. Every server call goes through request, which builds
 * the URL from a kind string, belongType, an id and a count, and throws unless it gets HTTP 200
 * and resultcode 0. The try… methods run on the app thread pool and report back through EventBus
 * events; the request… methods block the caller and either throw or return an event. Unread counts
 * compare each message's createTime with a per-kind last-read time in KeyValueStore, which
 * trySendReaded writes. getInstance returns whichever manager was constructed last, or null before
 * the first one.
 */
package com.fensaro.jf.mobile.manager;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.Ad;
import com.fensaro.jf.mobile.model.Assess;
import com.fensaro.jf.mobile.model.AssessDao;
import com.fensaro.jf.mobile.model.DaoSession;
import com.fensaro.jf.mobile.model.Document;
import com.fensaro.jf.mobile.model.DocumentDao;
import com.fensaro.jf.mobile.model.DocumentMessage;
import com.fensaro.jf.mobile.model.BidMember;
import com.fensaro.jf.mobile.model.BidMemberDao;
import com.fensaro.jf.mobile.model.OrderBid;
import com.fensaro.jf.mobile.model.OrderBidDao;
import com.fensaro.jf.mobile.model.EmployeeOrder;
import com.fensaro.jf.mobile.model.EmployeeOrderDao;
import com.fensaro.jf.mobile.model.EmployerOrder;
import com.fensaro.jf.mobile.model.EmployerOrderDao;
import com.fensaro.jf.mobile.model.Help;
import com.fensaro.jf.mobile.model.HelpDao;
import com.fensaro.jf.mobile.model.HelpMessage;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.model.JFOrderDao;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.model.JFProjectDao;
import com.fensaro.jf.mobile.model.OrderMeeting;
import com.fensaro.jf.mobile.model.OrderMeetingDao;
import com.fensaro.jf.mobile.model.OrderMember;
import com.fensaro.jf.mobile.model.OrderMemberDao;
import com.fensaro.jf.mobile.model.Question;
import com.fensaro.jf.mobile.model.QuestionMessageDao;
import com.fensaro.jf.mobile.model.QuestionDao;
import com.fensaro.jf.mobile.model.QuestionMessage;
import com.fensaro.jf.mobile.model.RQDNewMessage;
import com.fensaro.jf.mobile.model.Report;
import com.fensaro.jf.mobile.model.ReplyDao;
import com.fensaro.jf.mobile.model.Reply;
import com.fensaro.jf.mobile.model.ReportMessageDao;
import com.fensaro.jf.mobile.model.ReportDao;
import com.fensaro.jf.mobile.model.ReportMessage;
import com.fensaro.jf.mobile.model.TeamWorkDocument;
import com.fensaro.jf.mobile.model.TeamWorkDocumentDao;
import com.fensaro.jf.mobile.model.Voc;
import com.fensaro.jf.mobile.model.VocMessage;
import com.fensaro.jf.mobile.model.Warn;
import com.fensaro.jf.mobile.model.WarnDao;

import com.fensaro.jf.mobile.model.CheckPoint;
import com.fensaro.jf.mobile.model.StagePoint;
import com.fensaro.jf.mobile.model.StagePointDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.OrderCountUpdatedEvent;
import unnamed.KeyValueStore;
import unnamed.Logger;
import unnamed.ManagerChangedEvent;
import unnamed.ReportResult;
import unnamed.OrdersRefreshEvent;
import unnamed.ProjectsPullEvent;
import unnamed.ServerException;
import unnamed.WarnEvent;
import unnamed.BidMemberListEvent;
import unnamed.OrderBidListEvent;
import unnamed.EmployeeOrdersEvent;
import unnamed.EmployerOrdersEvent;
import unnamed.ContactUtils;
import unnamed.FileEvent;
import unnamed.MemberEvent;
import unnamed.OrderMeetingResult;

/**
 * 协同工作台（订单、项目）的数据：订单与项目详情，以及它们的报告、问题、求助、客户之声、文档、预警和各自的新消息，
 * 后台从服务器取回存进本地表，取完发 ManagerChangedEvent（管理器名为本类）。
 * belongType 1 为订单，2 为项目；count 为要取的条数。
 */
public class TeamWorkManager extends BaseManager {

    /**
     * belongType values. Any other value makes both isBelongOrder and isBelongProject false, and
     * the queries below then filter by projectId.
     */
    public static final int BELONG_ORDER = 1;
    public static final int BELONG_PROJECT = 2;

    private static TeamWorkManager instance;

    public TeamWorkManager() {
        // Each construction overwrites the shared instance, so a second manager replaces the one
        // getInstance returns.
        instance = this;
    }

    public static TeamWorkManager getInstance() {
        return instance;
    }

    private static DaoSession session() {
        // Looked up on every call rather than cached, so each query uses whatever session
        // KeyValueStore holds at that moment.
        return KeyValueStore.getInstance().getDaoSession();
    }

    public boolean isBelongOrder(int belongType) {
        return belongType == BELONG_ORDER;
    }

    public boolean isBelongProject(int belongType) {
        return belongType == BELONG_PROJECT;
    }

    /** 本地的全部项目（开始晚的在前） */
    public List<JFProject> loadAllProjects() {
        // Unfiltered and newest-first by begin time; loadProjects(0) and hasProject both go
        // through this.
        return session().getJFProjectDao().queryBuilder().orderDesc(JFProjectDao.Properties.BeginTime).list();
    }

    /** 本地的订单（按订单号）；没有时为 null */
    public JFOrder getTeamworkOrder(String orderId) {
        // limit(1) keeps unique from failing when several rows share the orderId; the first
        // matching row is returned.
        return session().getJFOrderDao().queryBuilder().where(JFOrderDao.Properties.OrderId.eq(orderId)).limit(1).unique();
    }

    /** 本地的项目；没有时为 null */
    public JFProject getTeamWorkProject(String projectId) {
        // Loads by primary key, unlike getTeamworkOrder, which searches the OrderId column.
        return session().getJFProjectDao().load(projectId);
    }

    /** 本地的项目：同 getTeamWorkProject */
    public JFProject loadJFProject(String projectId) {
        // Delegates, so both names return the same key lookup.
        return getTeamWorkProject(projectId);
    }

    public void tryRequestOrderDetail(final String orderId) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks for a single record (count 1) and parses the "data" field as one order
                    // object.
                    JFOrder order = JsonParser.parseData(request("order", BELONG_ORDER, orderId, 1).optString("data"), JFOrder.class);
                    if (order != null) {
                        JFOrder old = getTeamworkOrder(orderId);
                        // The new object takes the stored row's id, so insertOrReplace writes over
                        // that row rather than keeping a second copy of the same orderId.
                        if (old != null) {
                            order.setId(old.getId());
                        }
                        session().getJFOrderDao().insertOrReplace(order);
                    }
                    // changed is posted even when the response held no order; a failure only logs
                    // and posts nothing.
                    changed();
                } catch (Exception e) {
                    Logger.e("TeamWorkManager.requestOrderDetail error", e);
                }
            }
        });
    }

    public void tryRequestProjet(final String projectId) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike orders, the parsed project is written as received, keyed by its own
                    // id.
                    JFProject project = JsonParser.parseData(request("project", BELONG_PROJECT, projectId, 1).optString("data"), JFProject.class);
                    if (project != null) {
                        session().getJFProjectDao().insertOrReplace(project);
                    }
                    changed();
                } catch (Exception e) {
                    Logger.e("TeamWorkManager.requestProject error", e);
                }
            }
        });
    }

    public void tryRequestReport(int belongType, String id, int count) {
        tryRequestList("report", belongType, id, count, Report.class, session().getReportDao());
    }

    public void tryRequestReportNewMessages(int belongType, String id) {
        // Each wrapper binds a server kind, an entity class and a table to tryRequestList. The
        // NewMessages variants pass count -1, and because their kinds end in "Message", they post
        // no ReportResult.
        tryRequestList("reportMessage", belongType, id, -1, ReportMessage.class, session().getReportMessageDao());
    }

    public void tryRequestQuestion(int belongType, String id, int count) {
        tryRequestList("question", belongType, id, count, Question.class, session().getQuestionDao());
    }

    public void tryRequestQuesitonNewMessages(int belongType, String id) {
        tryRequestList("questionMessage", belongType, id, -1, QuestionMessage.class, session().getQuestionMessageDao());
    }

    public void tryRequestHelp(int belongType, String id, int count) {
        // Same pattern for helps: count goes straight to the server, and results merge into the
        // help table.
        tryRequestList("help", belongType, id, count, Help.class, session().getHelpDao());
    }

    public void tryRequestHelpNewMessages(int belongType, String id) {
        tryRequestList("helpMessage", belongType, id, -1, HelpMessage.class, session().getHelpMessageDao());
    }

    public void tryRequestVoc(int belongType, String id, int count) {
        // Voc lists follow the same path; list kinds post a ReportResult with kind "voc" when
        // finished.
        tryRequestList("voc", belongType, id, count, Voc.class, session().getVocDao());
    }

    public void tryRequestVocNewMessages(int belongType, String id) {
        tryRequestList("vocMessage", belongType, id, -1, VocMessage.class, session().getVocMessageDao());
    }

    public void tryRequestTeamWorkDocument(int belongType, String id, int count) {
        tryRequestList("document", belongType, id, count, TeamWorkDocument.class, session().getTeamWorkDocumentDao());
    }

    public void tryRequestTeamWorkDocumentNewMessages(int belongType, String id) {
        tryRequestList("documentMessage", belongType, id, -1, DocumentMessage.class, session().getDocumentMessageDao());
    }

    /** 预警列表；from 为发起处（WarnEvent.FROM_CMD / FROM_FRAGMENT），随请求带给服务器 */
    public void tryRequestWarnList(final int belongType, final String id, final int count, final int from) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                WarnEvent event;
                try {
                    // from travels inside the kind string; for example, from 2 gives
                    // "warn&from=2", which getTeamworkUrl receives as its kind.
                    requestList("warn&from=" + from, belongType, id, count, Warn.class, session().getWarnDao());
                    event = new WarnEvent(from, belongType, id, true, null);
                } catch (Exception e) {
                    Logger.e("TeamWorkManager.requestWarnList error", e);
                    event = new WarnEvent(from, belongType, id, false, "获取预警失败，请稍后再试");
                }
                // An event is posted on both paths and carries from, belongType and id, so the
                // screen that asked can recognise its answer.
                EventBus.getDefault().post(event);
            }
        });
    }

    /** 订单或项目的预警（本地表，新的在前） */
    public List<Warn> getWarns(int belongType, String id) {
        QueryBuilder<Warn> qb = session().getWarnDao().queryBuilder();
        // Any belongType other than BELONG_ORDER filters by projectId.
        qb.where(isBelongOrder(belongType) ? WarnDao.Properties.OrderId.eq(id) : WarnDao.Properties.ProjectId.eq(id));
        return qb.orderDesc(WarnDao.Properties.Time).list();
    }

    /** 未读（status 为 0）的预警 */
    public List<Warn> getUnreadWarns(int belongType, String id) {
        List<Warn> unread = new ArrayList<Warn>();
        for (Warn w : getWarns(belongType, id)) {
            // A missing status counts as unread, the same as 0.
            if (w.getStatus() == null || w.getStatus() == 0) {
                unread.add(w);
            }
        }
        return unread;
    }

    private <T> void tryRequestList(final String kind, final int belongType, final String id, final int count,
                                    final Class<T> clazz, final AbstractDao<T, ?> dao) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Message kinds such as "reportMessage" only post changed; list kinds also post a
                // ReportResult whose load-more flag is false.
                boolean list = !kind.endsWith("Message");
                try {
                    // Rows are merged with insertOrReplaceInTx, so local rows the server no longer
                    // returns stay in the table.
                    dao.insertOrReplaceInTx(JsonParser.parseListData(request(kind, belongType, id, count).optString("data"), clazz));
                    changed();
                    if (list) {
                        EventBus.getDefault().post(new ReportResult(kind, belongType, id, false, true, null));
                    }
                } catch (Exception e) {
                    Logger.e("TeamWorkManager.request " + kind + " error", e);
                    if (list) {
                        EventBus.getDefault().post(new ReportResult(kind, belongType, id, false, false, "获取列表失败，请稍后再试"));
                    }
                }
            }
        });
    }

    /** GET 协同接口 /api/teamwork/&lt;kind&gt;，返回应答 JSON（resultcode 0） */
    private static JSONObject request(String kind, int belongType, String id, int count) throws JSONException, ServerException {
        // The whole URL comes from AppConfig.getTeamworkUrl; extra parameters travel inside kind,
        // as in "orders&flag=256".
        HttpRequest request = HttpRequest.get(AppConfig.getTeamworkUrl(kind, belongType, id, count));
        int code = request.code();
        String body = request.body();
        if (AppConfig.isDebug()) {
            Logger.d("TeamWorkManager.request url:" + request);
            Logger.d("TeamWorkManager.request code:" + code);
            Logger.d("TeamWorkManager.request body:" + body);
        }
        // A non-200 status and a non-zero resultcode both become ServerException, so callers treat
        // them alike. A missing resultcode reads as 0 through optInt and passes, and an unparsable
        // body throws JSONException.
        if (code != 200) {
            throw new ServerException("code=" + code);
        }
        JSONObject json = new JSONObject(body);
        if (json.optInt("resultcode") != 0) {
            throw new ServerException("resultcode=" + json.optInt("resultcode"));
        }
        return json;
    }

    // ---- 雇主、服务商订单 ----

    public List<EmployerOrder> getEmployerAllList() {
        // Newest-first by publish date, with no filter; isJustEmployer relies on this list.
        return session().getEmployerOrderDao().queryBuilder().orderDesc(EmployerOrderDao.Properties.PublishDate).list();
    }

    /**
     * Tab numbers here are the ones getOrderCountByKey uses: 1 for bidding, 2 for signing, 3 for
     * in progress.
     */
    public List<EmployerOrder> getEmployerListByOrderTab(int orderTab) {
        return session().getEmployerOrderDao().queryBuilder().where(EmployerOrderDao.Properties.OrderTab.eq(orderTab))
                .orderDesc(EmployerOrderDao.Properties.PublishDate).list();
    }

    /** 某类型的订单；页签 0 为该类型的全部 */
    public List<EmployerOrder> getEmployerListByOrderTypeAndOrderTab(int orderType, int orderTab) {
        // orderType is always filtered, while orderTab 0 adds no tab condition; for example, (2,
        // 0) returns every type-2 order and (2, 3) only those in tab 3.
        QueryBuilder<EmployerOrder> qb = session().getEmployerOrderDao().queryBuilder().where(EmployerOrderDao.Properties.OrderType.eq(orderType));
        if (orderTab != 0) {
            qb.where(EmployerOrderDao.Properties.OrderTab.eq(orderTab));
        }
        return qb.orderDesc(EmployerOrderDao.Properties.PublishDate).list();
    }

    public List<EmployeeOrder> getEmployeeAllList() {
        return session().getEmployeeOrderDao().queryBuilder().orderDesc(EmployeeOrderDao.Properties.PublishDate).list();
    }

    public List<EmployeeOrder> getEmployeeListByOrderTab(int orderTab) {
        return session().getEmployeeOrderDao().queryBuilder().where(EmployeeOrderDao.Properties.OrderTab.eq(orderTab))
                .orderDesc(EmployeeOrderDao.Properties.PublishDate).list();
    }

    public List<EmployeeOrder> getEmployeeListByOrderTypeAndOrderTab(int orderType, int orderTab) {
        // Mirror of the employer query on the employee order table.
        QueryBuilder<EmployeeOrder> qb = session().getEmployeeOrderDao().queryBuilder().where(EmployeeOrderDao.Properties.OrderType.eq(orderType));
        if (orderTab != 0) {
            qb.where(EmployeeOrderDao.Properties.OrderTab.eq(orderTab));
        }
        return qb.orderDesc(EmployeeOrderDao.Properties.PublishDate).list();
    }

    /**
     * 雇主订单一页（类型 0 为全部，页签 0 为全部状态）：存进本地表，以 EmployerOrdersEvent 发出这一页。
     */
    public void tryRequestEmployerOrders(final int orderType, final int pageNum, final int orderTab) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                EmployerOrdersEvent event;
                try {
                    List<EmployerOrder> list = JsonParser.parseListData(
                            requestOrders("employerOrders", orderType, pageNum, orderTab).optString("data"), EmployerOrder.class);
                    // The page is merged into the table, not replacing it, and
                    // OrderCountUpdatedEvent is posted before the page event. On failure, an event
                    // with success false and an empty list is still posted.
                    session().getEmployerOrderDao().insertOrReplaceInTx(list);
                    EventBus.getDefault().post(new OrderCountUpdatedEvent());
                    event = new EmployerOrdersEvent(true, orderTab, pageNum, list);
                } catch (Exception e) {
                    Logger.e("TeamWorkManager.requestEmployerOrders error", e);
                    event = new EmployerOrdersEvent(false, orderTab, pageNum, new ArrayList<EmployerOrder>());
                }
                EventBus.getDefault().post(event);
            }
        });
    }

    /** 服务商订单一页：同 tryRequestEmployerOrders，以 EmployeeOrdersEvent 发出 */
    public void tryRequestEmployeeOrders(final int orderType, final int pageNum, final int orderTab) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                EmployeeOrdersEvent event;
                try {
                    List<EmployeeOrder> list = JsonParser.parseListData(
                            requestOrders("employeeOrders", orderType, pageNum, orderTab).optString("data"), EmployeeOrder.class);
                    // Same flow as the employer path, against the employee order table.
                    session().getEmployeeOrderDao().insertOrReplaceInTx(list);
                    EventBus.getDefault().post(new OrderCountUpdatedEvent());
                    event = new EmployeeOrdersEvent(true, orderTab, pageNum, list);
                } catch (Exception e) {
                    Logger.e("TeamWorkManager.requestEmployeeOrders error", e);
                    event = new EmployeeOrdersEvent(false, orderTab, pageNum, new ArrayList<EmployeeOrder>());
                }
                EventBus.getDefault().post(event);
            }
        });
    }

    private static JSONObject requestOrders(String kind, int orderType, int pageNum, int orderTab) throws JSONException, ServerException {
        // Order lists are not tied to one order, so belongType 0, an empty id and count 0 are
        // passed, and paging travels in kind; for example,
        // "employerOrders&orderType=0&page=2&orderTab=1".
        return request(kind + "&orderType=" + orderType + "&page=" + pageNum + "&orderTab=" + orderTab, 0, "", 0);
    }

    /**
     * 协同订单（role 标志：256 雇主的、512 服务商的，低 8 位为流程状态，0 为全部）存进本地订单表，
     * 发出 OrdersRefreshEvent
     */
    public void tryRequestOrders(final int flag) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // requestOrders catches its own exceptions and returns a failure event instead, so
                // a non-null event is always posted.
                EventBus.getDefault().post(requestOrders(flag, false));
            }
        });
    }

    // ---- 投标 ----

    /** 订单的全部投标（新的在前） */
    public List<OrderBid> loadOrderBidList(String orderId) {
        // Newest-first by bid time; it also supplies the rows deleted before a refresh in
        // tryRequestOrderBidList.
        return session().getOrderBidDao().queryBuilder().where(OrderBidDao.Properties.OrderId.eq(orderId))
                .orderDesc(OrderBidDao.Properties.BidTime).list();
    }

    /** 订单在某页签（1 已入围、2 已剔除、3 已中标）的投标 */
    public List<OrderBid> getOrderBidListByBidTab(String orderId, int bidTab) {
        // Both the order id and the tab must match.
        return session().getOrderBidDao().queryBuilder().where(OrderBidDao.Properties.OrderId.eq(orderId),
                OrderBidDao.Properties.BidTab.eq(bidTab)).orderDesc(OrderBidDao.Properties.BidTime).list();
    }

    /** 向服务器取订单的投标，换掉本地的，发出 OrderBidListEvent */
    public void tryRequestOrderBidList(final String orderId) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    List<OrderBid> bids = JsonParser.parseListData(request("orderBids", BELONG_ORDER, orderId, -1).optString("data"), OrderBid.class);
                    // The response is parsed before anything is deleted, so a request or parse
                    // failure leaves the table untouched. On success, the order's old bids are
                    // removed, and bids the server dropped disappear.
                    session().getOrderBidDao().deleteInTx(loadOrderBidList(orderId));
                    session().getOrderBidDao().insertInTx(bids);
                    ok = true;
                } catch (Exception e) {
                    Logger.e("TeamWorkManager.requestOrderBidList error", e);
                }
                EventBus.getDefault().post(new OrderBidListEvent(orderId, ok));
            }
        });
    }

    // ---- 报名人 ----

    /** 订单的报名人（报名早的在前） */
    public List<BidMember> loadBidMember(String orderId) {
        // Oldest application first; this list is both the set deleted on refresh and the list the
        // event returns.
        return session().getBidMemberDao().queryBuilder().where(BidMemberDao.Properties.OrderId.eq(orderId))
                .orderAsc(BidMemberDao.Properties.ApplyTime).list();
    }

    /** 订单的入围候选人 */
    public List<BidMember> loadCandidates(String orderId) {
        // Only members whose Candidate column is 1 are included.
        return session().getBidMemberDao().queryBuilder().where(BidMemberDao.Properties.OrderId.eq(orderId),
                BidMemberDao.Properties.Candidate.eq(1)).orderAsc(BidMemberDao.Properties.ApplyTime).list();
    }

    /** 向服务器取订单的报名人，换掉本地的，发出 BidMemberListEvent（全量，sync -1） */
    public void tryRequestBidMemberList(final String orderId) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                BidMemberListEvent event;
                try {
                    List<BidMember> members = JsonParser.parseListData(request("bidMembers", BELONG_ORDER, orderId, -1).optString("data"), BidMember.class);
                    session().getBidMemberDao().deleteInTx(loadBidMember(orderId));
                    session().getBidMemberDao().insertInTx(members);
                    // The event carries a fresh read from the table, ordered by apply time, rather
                    // than the raw server list.
                    event = new BidMemberListEvent(true, -1, loadBidMember(orderId), null);
                } catch (Exception e) {
                    Logger.e("TeamWorkManager.requestBidMemberList error", e);
                    event = new BidMemberListEvent(false, 0, null, "获取报名人失败，请稍后再试");
                }
                // 报名人页先发请求再注册：在主线程投递，页面注册之后才收到
                final BidMemberListEvent result = event;
                App.getInstance().runOnUiTread(() -> EventBus.getDefault().post(result));
            }
        });
    }

    // ---- 新建页、阶段 ----

    /** 订单或项目的阶段（本地表，按 sort），各带其检查点 */
    public List<StagePoint> getAllStages(int belongType, String id) {
        QueryBuilder<StagePoint> qb = session().getStagePointDao().queryBuilder();
        // A non-order belongType selects stages by projectId, as in the other owner queries.
        qb.where(isBelongOrder(belongType) ? StagePointDao.Properties.OrderId.eq(id) : StagePointDao.Properties.ProjectId.eq(id));
        List<StagePoint> stages = qb.orderAsc(StagePointDao.Properties.Sort).list();
        for (StagePoint stage : stages) {
            stage.resetCheckPoints();
        }
        return stages;
    }

    /** 本地阶段的名字；没有时为空串 */
    public String getStageName(String stageId) {
        StagePoint stage = session().getStagePointDao().load(stageId);
        return stage == null ? "" : stage.getName();
    }

    /** 本地检查点的名字；没有时为空串 */
    public String getCheckPointName(String checkId) {
        // Returns an empty string when the check point is not stored locally.
        CheckPoint point = session().getCheckPointDao().load(checkId);
        return point == null ? "" : point.getName();
    }

    /** 向服务器取订单或项目的阶段与检查点，换掉本地的（阻塞） */
    public List<StagePoint> requestStages(int belongType, String id) throws JSONException, ServerException {
        JSONObject json = request("stage", belongType, id, -1);
        // 阶段点状态：1 正常使用，0 未使用，-1 未设置
        KeyValueStore.getInstance().updateKV(stageStatusKey(belongType, id), json.optString("status"));
        JSONArray data = json.optJSONArray("data");
        // A missing "data" array is treated as empty, which clears every local stage of this order
        // or project in the loop below.
        List<StagePoint> stages = JsonParser.parseListData(data == null ? "[]" : data.toString(), StagePoint.class);
        List<CheckPoint> points = new ArrayList<CheckPoint>();
        // Check points are nested inside each stage object, so they are collected from every stage
        // into one flat list.
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONArray cps = data.getJSONObject(i).optJSONArray("checkPoints");
            if (cps != null) {
                points.addAll(JsonParser.parseListData(cps.toString(), CheckPoint.class));
            }
        }
        // Each old stage's check points are deleted before the stage itself, so no check point
        // outlives its stage.
        for (StagePoint old : getAllStages(belongType, id)) {
            session().getCheckPointDao().deleteInTx(old.getCheckPoints());
            session().getStagePointDao().delete(old);
        }
        session().getStagePointDao().insertOrReplaceInTx(stages);
        session().getCheckPointDao().insertOrReplaceInTx(points);
        changed();
        // Re-reads the table, so the caller gets the stored stages ordered by sort.
        return getAllStages(belongType, id);
    }

    private static String stageStatusKey(int belongType, String id) {
        // Orders and projects use different key prefixes, so an order and a project with the same
        // id keep separate statuses.
        return (belongType == BELONG_ORDER ? "TeamWorkManager.stage.statestatus." : "TeamWorkManager.stage.statestatus.project.") + id;
    }

    /** 上次取阶段时服务器给的阶段点状态（1 正常，0 未使用，-1 未设置）；没取过时为 null */
    public static String getStageStatus(int belongType, String id) {
        return KeyValueStore.getInstance().getV(stageStatusKey(belongType, id));
    }

    /** 新建报告后重取报告列表的第 page 页（阻塞） */
    public void requestReportList(int belongType, String id, int page) throws JSONException, ServerException {
        // The page number goes into the count slot of request.
        requestList("report", belongType, id, page, Report.class, session().getReportDao());
    }

    public void requestQuestionList(int belongType, String id, int page) throws JSONException, ServerException {
        requestList("question", belongType, id, page, Question.class, session().getQuestionDao());
    }

    public void requestHelpList(int belongType, String id, int page) throws JSONException, ServerException {
        requestList("help", belongType, id, page, Help.class, session().getHelpDao());
    }

    public void requestVocList(int belongType, String id, int page) throws JSONException, ServerException {
        requestList("voc", belongType, id, page, Voc.class, session().getVocDao());
    }

    private <T> void requestList(String kind, int belongType, String id, int count, Class<T> clazz, AbstractDao<T, ?> dao) throws JSONException, ServerException {
        List<T> list = JsonParser.parseListData(request(kind, belongType, id, count).optString("data"), clazz);
        // Rows are merged, not replaced, and changed is posted only after a successful write;
        // exceptions reach the caller.
        dao.insertOrReplaceInTx(list);
        changed();
    }

    // ---- 团队成员 ----

    /** 订单或项目的团队成员（本地表，按 sort） */
    public List<OrderMember> loadOrderMembers(int belongType, String id) {
        QueryBuilder<OrderMember> qb = session().getOrderMemberDao().queryBuilder();
        // Ordered by the sort column ascending; getAllOrderMember keeps this order.
        qb.where(isBelongOrder(belongType) ? OrderMemberDao.Properties.OrderId.eq(id) : OrderMemberDao.Properties.ProjectId.eq(id));
        return qb.orderAsc(OrderMemberDao.Properties.Sort).list();
    }

    /** 订单或项目团队成员的 jid（可改的新表） */
    public List<String> getAllOrderMember(int belongType, String id) {
        List<String> jids = new ArrayList<String>();
        for (OrderMember member : loadOrderMembers(belongType, id)) {
            // Each member's userId is converted to a chat jid, one per member, in table order.
            jids.add(ContactUtils.getJidFromUserId(member.getUserId()));
        }
        return jids;
    }

    /** 向服务器取订单或项目的团队成员，换掉本地的，发出 MemberEvent */
    public void tryRequestOrderOrProjectMemberList(final int belongType, final String id) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                MemberEvent event;
                try {
                    List<OrderMember> members = JsonParser.parseListData(request("member", belongType, id, -1).optString("data"), OrderMember.class);
                    // Old members are deleted only after the response parsed, so a failure keeps
                    // the previous members.
                    session().getOrderMemberDao().deleteInTx(loadOrderMembers(belongType, id));
                    session().getOrderMemberDao().insertInTx(members);
                    event = new MemberEvent(true, true, null);
                } catch (Exception e) {
                    Logger.e("TeamWorkManager.requestMemberList error", e);
                    event = new MemberEvent(false, false, "获取团队成员失败，请稍后再试");
                }
                EventBus.getDefault().post(event);
            }
        });
    }

    // ---- 阶段评估 ----

    /** 一个阶段的评估（本地表，新的在前） */
    public List<Assess> loadAssesses(String stageId) {
        // Matched by stage id alone, newest first.
        return session().getAssessDao().queryBuilder().where(AssessDao.Properties.Sid.eq(stageId))
                .orderDesc(AssessDao.Properties.CreateTime).list();
    }

    /** 向服务器取订单或项目一个阶段的评估，换掉本地的（阻塞） */
    public List<Assess> requestAssessList(int belongType, String id, String stageId) throws JSONException, ServerException {
        // The stage id travels in kind as "assess&sid=" plus the id. Local assessments are matched
        // only by stage id, so the delete below clears all of that stage's rows.
        List<Assess> list = JsonParser.parseListData(request("assess&sid=" + stageId, belongType, id, -1).optString("data"), Assess.class);
        session().getAssessDao().deleteInTx(loadAssesses(stageId));
        session().getAssessDao().insertInTx(list);
        return loadAssesses(stageId);
    }

    // ---- 全部文件 ----

    /** 订单或项目的全部文件（本地表，上传晚的在前） */
    public List<Document> loadFiles(int belongType, String id) {
        QueryBuilder<Document> qb = session().getDocumentDao().queryBuilder();
        // Newest upload first; the owner column follows belongType.
        qb.where(isBelongOrder(belongType) ? DocumentDao.Properties.OrderId.eq(id) : DocumentDao.Properties.ProjectId.eq(id));
        return qb.orderDesc(DocumentDao.Properties.CreateTime).list();
    }

    /** 可分享的文件：订单或项目的文件里有下载地址的 */
    public List<Document> loadCanShareFiles(int belongType, String id) {
        List<Document> files = new ArrayList<Document>();
        for (Document doc : loadFiles(belongType, id)) {
            // Both null and empty URLs exclude a file.
            if (doc.getFileURL() != null && doc.getFileURL().length() > 0) {
                files.add(doc);
            }
        }
        return files;
    }

    /** 向服务器取订单或项目的全部文件，换掉本地的，发出 FileEvent */
    public void tryLoadFile(final int belongType, final String id) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                FileEvent event;
                try {
                    List<Document> docs = JsonParser.parseListData(request("file", belongType, id, -1).optString("data"), Document.class);
                    // Old files for this order or project are deleted before the new ones are
                    // written, so a file removed on the server disappears locally.
                    session().getDocumentDao().deleteInTx(loadFiles(belongType, id));
                    session().getDocumentDao().insertOrReplaceInTx(docs);
                    event = new FileEvent(true, true, null);
                } catch (Exception e) {
                    Logger.e("TeamWorkManager.loadFile error", e);
                    event = new FileEvent(false, false, "获取文件失败，请稍后再试");
                }
                EventBus.getDefault().post(event);
            }
        });
    }

    private void changed() {
        // The manager's class name lets listeners tell this manager's changes apart from those of
        // other managers.
        EventBus.getDefault().post(new ManagerChangedEvent(TeamWorkManager.class.getName()));
    }

    // meeting and document tabs

    /** 本地记下的订单或项目的会议 */
    private List<OrderMeeting> loadOrderMeetings(int belongType, String id) {
        QueryBuilder<OrderMeeting> qb = session().getOrderMeetingDao().queryBuilder();
        qb.where(isBelongOrder(belongType) ? OrderMeetingDao.Properties.OrderId.eq(id) : OrderMeetingDao.Properties.ProjectId.eq(id));
        // Unordered; it is read only to find meetings the server no longer returns.
        return qb.list();
    }

    /**
     * 向服务器取订单或项目的会议（会议群 jid）：服务器不再给的从本地删掉（其 jid 进结果的删除表），本地还没有的会议群
     * 先取来存好，再发出 OrderMeetingResult（带服务器给的全部会议）。
     */
    public void tryRequestOrderMeetingList(final int belongType, final String id) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OrderMeetingResult result;
                try {
                    List<OrderMeeting> meetings = JsonParser.parseListData(request("meeting", belongType, id, -1).optString("data"), OrderMeeting.class);
                    List<String> jids = new ArrayList<String>();
                    for (OrderMeeting meeting : meetings) {
                        jids.add(meeting.getRoomJid());
                        // A meeting whose room is missing from the local group-chat table calls
                        // GroupchatManager.requestGroupchatDetail before the result is posted.
                        if (session().getGroupchatDao().load(meeting.getRoomJid()) == null) {
                            GroupchatManager.getInstance().requestGroupchatDetail(meeting.getRoomJid());
                        }
                    }
                    List<String> deletes = new ArrayList<String>();
                    for (OrderMeeting old : loadOrderMeetings(belongType, id)) {
                        // Meetings are compared by room jid; for example, local A and B against
                        // server B and C deletes A and lists A in deletes.
                        if (!jids.contains(old.getRoomJid())) {
                            deletes.add(old.getRoomJid());
                            session().getOrderMeetingDao().delete(old);
                        }
                    }
                    // The server's meetings are then written over any local rows with the same
                    // key.
                    session().getOrderMeetingDao().insertOrReplaceInTx(meetings);
                    result = new OrderMeetingResult(true, null, meetings, deletes);
                } catch (Exception e) {
                    Logger.e("TeamWorkManager.requestOrderMeetingList error", e);
                    result = new OrderMeetingResult(false, "获取会议失败，请稍后再试", null, null);
                }
                // Posted on both paths; on failure the meeting and delete lists are null.
                EventBus.getDefault().post(result);
            }
        });
    }

    /** 本地的订单或项目的文档（排序值大的在前） */
    public List<TeamWorkDocument> loadTeamWorkDocuments(int belongType, String id) {
        QueryBuilder<TeamWorkDocument> qb = session().getTeamWorkDocumentDao().queryBuilder();
        qb.where(isBelongOrder(belongType) ? TeamWorkDocumentDao.Properties.OrderId.eq(id) : TeamWorkDocumentDao.Properties.ProjectId.eq(id));
        // Largest sort first; load-more pages for kind 3 are merged into this table.
        return qb.orderDesc(TeamWorkDocumentDao.Properties.Sort).list();
    }

    public TeamWorkDocument getTeamworkDocument(int belongType, String documentId, String id) {
        // Both the document id and the owner id must match; the property names are resolved by
        // property.
        return item(session().getTeamWorkDocumentDao(), belongType, documentId, id);
    }

    public List<DocumentMessage> getTeamWorkDocumentNewMessage(int belongType, String id) {
        // Uses the read key for kind "document", which trySendDocumentReaded advances.
        return newMessages(session().getDocumentMessageDao(), "document", belongType, id);
    }

    /** 订单或项目的文档新消息（没看过的）条数 */
    public Long getTeamWorkDocumentUnreadCount(int belongType, String id) {
        // Counts by loading the whole unread list; the int size is widened to a Long.
        return (long) getTeamWorkDocumentNewMessage(belongType, id).size();
    }

    public List<DocumentMessage> loadMoreTeamWorkDocumentMessage(int belongType, DocumentMessage latest) {
        // latest gives both the time boundary and the owner id, read from orderId or projectId by
        // belongType; a null latest gives an empty list.
        return latest == null ? new ArrayList<DocumentMessage>() : olderMessages(session().getDocumentMessageDao(), belongType,
                isBelongOrder(belongType) ? latest.getOrderId() : latest.getProjectId(), latest);
    }

    public void trySendDocumentReaded(int belongType, String id) {
        // Reads the unread list first, so the newest unread time becomes the new read mark.
        trySendReaded("document", belongType, id, getTeamWorkDocumentNewMessage(belongType, id));
    }

    // orders and projects tabs

    private static boolean matches(JFOrder order, int flag) {
        // flag packs a role filter and a status. Bit 256 requires ROLE_SENDER in role, bit 512
        // requires ROLE_RECEIVER, and the low 8 bits, when not 0, must equal processStatus. For
        // example, 256 | s matches sender orders in status s, and flag 0 matches every order. A
        // null role counts as 0 and fails any role bit.
        int role = order.getRole() == null ? 0 : order.getRole();
        int status = flag & 0xFF;
        return ((flag & 256) == 0 || (role & JFOrder.ROLE_SENDER) != 0)
                && ((flag & 512) == 0 || (role & JFOrder.ROLE_RECEIVER) != 0)
                && (status == 0 || Integer.valueOf(status).equals(order.getProcessStatus()));
    }

    /** 本地的协同订单（同 tryRequestOrders 的标志） */
    public List<JFOrder> loadOrders(int flag) {
        List<JFOrder> out = new ArrayList<JFOrder>();
        // Every order row is loaded and filtered in Java with matches, so the cost grows with the
        // whole order table.
        for (JFOrder order : session().getJFOrderDao().loadAll()) {
            if (matches(order, flag)) {
                out.add(order);
            }
        }
        return out;
    }

    /** 本地可从中分享文档的订单：进行中的和已完成的 */
    public List<JFOrder> loadNeedShareFileOrder() {
        // The flags are bare statuses with no role bits, so orders of both roles are included.
        List<JFOrder> out = loadOrders(JFOrder.PROCESS_STATUS_RUNNING);
        out.addAll(loadOrders(JFOrder.PROCESS_STATUS_FINISH));
        return out;
    }

    /**
     * 向服务器取协同订单（阻塞）：本地同一标志下服务器不再给的订单删掉（其订单号进事件的删除表），其余换成新的；
     * clear 为调用方给的：本地原来是否整表为空（页面以这次的结果为全部）。
     */
    public OrdersRefreshEvent requestOrders(int flag, boolean clear) {
        try {
            // Order lists use belongType 0, an empty id and count 0; the flag travels in kind.
            List<JFOrder> orders = JsonParser.parseListData(request("orders&flag=" + flag, 0, "", 0).optString("data"), JFOrder.class);
            List<String> ids = new ArrayList<String>();
            for (JFOrder order : orders) {
                ids.add(order.getOrderId());
            }
            List<String> deletes = new ArrayList<String>();
            // Only local orders matching the same flag can be deleted, so refreshing one role or
            // status never removes orders outside it.
            for (JFOrder old : loadOrders(flag)) {
                if (!ids.contains(old.getOrderId())) {
                    deletes.add(old.getOrderId());
                    session().getJFOrderDao().delete(old);
                }
            }
            for (JFOrder order : orders) {
                // Each order reuses the stored row id for the same orderId, as in
                // tryRequestOrderDetail.
                JFOrder old = getTeamworkOrder(order.getOrderId());
                if (old != null) {
                    order.setId(old.getId());
                }
                session().getJFOrderDao().insertOrReplace(order);
            }
            changed();
            // The event carries the full local sender and receiver lists, not only this flag's
            // orders, plus the ids deleted for this flag.
            return new OrdersRefreshEvent(flag, true, null, clear, deletes, loadOrders(256), loadOrders(512));
        } catch (Exception e) {
            Logger.e("TeamWorkManager.requestOrders error", e);
            // On failure, an event with empty lists and clear set to false is returned instead of
            // an exception.
            return new OrdersRefreshEvent(flag, false, "获取订单失败，请稍后再试", false, new ArrayList<String>(),
                    new ArrayList<JFOrder>(), new ArrayList<JFOrder>());
        }
    }

    /** 本地有雇主（发包方）的订单 */
    public boolean isSender() {
        // Flag 256 with status 0: any local order where the user has the sender role.
        return !loadOrders(256).isEmpty();
    }

    /** 本地有服务商（接包方）的订单 */
    public boolean isReceiver() {
        // Flag 512 with status 0: any local order where the user has the receiver role.
        return !loadOrders(512).isEmpty();
    }

    public boolean hasRunningOrder(boolean isSender) {
        // Combines a role bit with the running status; for example, a sender gets 256 |
        // PROCESS_STATUS_RUNNING.
        return !loadOrders((isSender ? 256 : 512) | JFOrder.PROCESS_STATUS_RUNNING).isEmpty();
    }

    /** 本地的项目（status 0 为全部） */
    public List<JFProject> loadProjects(int status) {
        // Status 0 comes back ordered by begin time; a filtered status comes back unordered.
        if (status == 0) {
            return loadAllProjects();
        }
        return session().getJFProjectDao().queryBuilder().where(JFProjectDao.Properties.Status.eq(status)).list();
    }

    public boolean hasProject() {
        // True when any project is stored locally, whatever its status.
        return !loadProjects(0).isEmpty();
    }

    /** 向服务器取某状态（0 为全部）的项目（阻塞），同 requestOrders 换掉本地的 */
    public ProjectsPullEvent requestProjects(int status) {
        try {
            // Project lists pass BELONG_PROJECT with an empty id and count 0; status travels in
            // kind.
            List<JFProject> projects = JsonParser.parseListData(request("projects&status=" + status, BELONG_PROJECT, "", 0).optString("data"), JFProject.class);
            List<String> ids = new ArrayList<String>();
            for (JFProject project : projects) {
                ids.add(project.getId());
            }
            List<String> deletes = new ArrayList<String>();
            for (JFProject old : loadProjects(status)) {
                // Only local projects with the requested status can be deleted, as with orders.
                if (!ids.contains(old.getId())) {
                    deletes.add(old.getId());
                    session().getJFProjectDao().delete(old);
                }
            }
            // The server's projects are merged by their own ids, with no carried-over row ids.
            session().getJFProjectDao().insertOrReplaceInTx(projects);
            changed();
            // The event always carries every local project (status 0), with clear set to false.
            return new ProjectsPullEvent(status, true, null, false, deletes, loadProjects(0));
        } catch (Exception e) {
            Logger.e("TeamWorkManager.requestProjects error", e);
            return new ProjectsPullEvent(status, false, "获取项目失败，请稍后再试", false, new ArrayList<String>(), new ArrayList<JFProject>());
        }
    }

    /** 后台取项目，发出 ProjectsPullEvent */
    public void tryRequestProjects(final int status) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(requestProjects(status));
            }
        });
    }

    // report/question/help/document lists

    private volatile boolean loadingMore;

    /** 本地的订单或项目的报告（排序值大的在前） */
    public List<Report> loadReports(int belongType, String id) {
        QueryBuilder<Report> qb = session().getReportDao().queryBuilder();
        qb.where(isBelongOrder(belongType) ? ReportDao.Properties.OrderId.eq(id) : ReportDao.Properties.ProjectId.eq(id));
        // Largest sort first; older pages from tryLoadMore kind 1 merge into this table.
        return qb.orderDesc(ReportDao.Properties.Sort).list();
    }

    /** 本地的订单或项目的问题（排序值大的在前） */
    public List<Question> loadQuestions(int belongType, String id) {
        QueryBuilder<Question> qb = session().getQuestionDao().queryBuilder();
        qb.where(isBelongOrder(belongType) ? QuestionDao.Properties.OrderId.eq(id) : QuestionDao.Properties.ProjectId.eq(id));
        // Largest sort first; kind 2 pages merge here.
        return qb.orderDesc(QuestionDao.Properties.Sort).list();
    }

    /** 订单或项目的问题新消息（没看过的）条数 */
    public Long getQuestionUnreadCount(int belongType, String id) {
        // Counts question messages newer than the stored read time for kind "question".
        return (long) getQuestionNewMessage(belongType, id).size();
    }

    /** 订单或项目的报告新消息（没看过的）条数 */
    public Long getReportUnreadCount(int belongType, String id) {
        return (long) getReportNewMessage(belongType, id).size();
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * 加载更多：取排序值在 sort 之前（更旧）的一页存进本地表，发出加载更多的 ReportResult。
     * kind：1 报告、2 问题、3 文档、5 求助
     */
    public void tryLoadMore(final String sort, final int belongType, final String id, final int kind) {
        // Set on the caller's thread before the task is queued, so isLoadingMore is true at once.
        // The worker clears it, and volatile makes that visible to other threads.
        loadingMore = true;
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Server names by kind: 1 report, 2 question, 3 document, 5 help. Any other kind
                // leaves name null and throws below, which still posts a failed load-more result
                // and clears loadingMore.
                String name = kind == 1 ? "report" : kind == 2 ? "question" : kind == 3 ? "document" : kind == 5 ? "help" : null;
                ReportResult result;
                try {
                    // sort is URL-encoded because it sits in the query string inside kind, as
                    // "report&sort=" followed by the encoded value.
                    String kindAndSort = name + "&sort=" + java.net.URLEncoder.encode(sort, "UTF-8");
                    if (kind == 1) {
                        // Count -1 with the sort boundary; the older items are merged into the
                        // existing table, and nothing local is deleted.
                        session().getReportDao().insertOrReplaceInTx(JsonParser.parseListData(
                                request(kindAndSort, belongType, id, -1).optString("data"), Report.class));
                    } else if (kind == 2) {
                        session().getQuestionDao().insertOrReplaceInTx(JsonParser.parseListData(
                                request(kindAndSort, belongType, id, -1).optString("data"), Question.class));
                    } else if (kind == 3) {
                        session().getTeamWorkDocumentDao().insertOrReplaceInTx(JsonParser.parseListData(
                                request(kindAndSort, belongType, id, -1).optString("data"), TeamWorkDocument.class));
                    } else if (kind == 5) {
                        session().getHelpDao().insertOrReplaceInTx(JsonParser.parseListData(
                                request(kindAndSort, belongType, id, -1).optString("data"), Help.class));
                    } else {
                        throw new IllegalArgumentException("kind " + kind);
                    }
                    result = new ReportResult(name, belongType, id, true, true, null);
                } catch (Exception e) {
                    Logger.e("TeamWorkManager.tryLoadMore error", e);
                    result = new ReportResult(name, belongType, id, true, false, "加载失败，点击重试");
                }
                // Cleared before posting, so a listener handling the result already sees
                // isLoadingMore as false.
                loadingMore = false;
                EventBus.getDefault().post(result);
            }
        });
    }

    /** 条目（报告、问题等）下的回复，本地回复表 */
    public List<Reply> loadReplies(String belongId) {
        // Matched only by belongId, with no ordering.
        return session().getReplyDao().queryBuilder().where(ReplyDao.Properties.BelongId.eq(belongId)).list();
    }

    public void saveReply(Reply reply) {
        // A plain insert, so a reply whose key is already stored fails rather than replacing it.
        session().getReplyDao().insert(reply);
    }

    // report/question/help new messages and single items

    /** 本地的订单或项目的求助（排序值大的在前） */
    public List<Help> loadHelps(int belongType, String id) {
        QueryBuilder<Help> qb = session().getHelpDao().queryBuilder();
        qb.where(isBelongOrder(belongType) ? HelpDao.Properties.OrderId.eq(id) : HelpDao.Properties.ProjectId.eq(id));
        return qb.orderDesc(HelpDao.Properties.Sort).list();
    }

    public Report getReport(int belongType, String reportId, String id) {
        // Null when no report has both this id and this owner.
        return item(session().getReportDao(), belongType, reportId, id);
    }

    public Question getQuestion(int belongType, String questionId, String id) {
        return item(session().getQuestionDao(), belongType, questionId, id);
    }

    public Help getHelp(int belongType, String helpId, String id) {
        return item(session().getHelpDao(), belongType, helpId, id);
    }

    public List<ReportMessage> getReportNewMessage(int belongType, String id) {
        // Uses the read key for kind "report"; trySendReportReaded advances it.
        return newMessages(session().getReportMessageDao(), "report", belongType, id);
    }

    public List<QuestionMessage> getQuestionNewMessage(int belongType, String id) {
        return newMessages(session().getQuestionMessageDao(), "question", belongType, id);
    }

    public List<HelpMessage> getHelpNewMessage(int belongType, String id) {
        return newMessages(session().getHelpMessageDao(), "help", belongType, id);
    }

    /** 订单或项目的求助新消息（没看过的）条数 */
    public Long getHelpUnreadCount(int belongType, String id) {
        return (long) getHelpNewMessage(belongType, id).size();
    }

    public List<ReportMessage> loadMoreReportMessage(int belongType, ReportMessage latest) {
        // Pages backwards ten at a time from latest, with the owner taken from latest itself.
        return latest == null ? new ArrayList<ReportMessage>() : olderMessages(session().getReportMessageDao(), belongType,
                isBelongOrder(belongType) ? latest.getOrderId() : latest.getProjectId(), latest);
    }

    public List<QuestionMessage> loadMoreQuestionMessage(int belongType, QuestionMessage latest) {
        return latest == null ? new ArrayList<QuestionMessage>() : olderMessages(session().getQuestionMessageDao(), belongType,
                isBelongOrder(belongType) ? latest.getOrderId() : latest.getProjectId(), latest);
    }

    public List<HelpMessage> loadMoreHelpMessage(int belongType, HelpMessage latest) {
        return latest == null ? new ArrayList<HelpMessage>() : olderMessages(session().getHelpMessageDao(), belongType,
                isBelongOrder(belongType) ? latest.getOrderId() : latest.getProjectId(), latest);
    }

    public void trySendReportReaded(int belongType, String id) {
        // The unread list is read before the call, so its newest time becomes the read mark.
        trySendReaded("report", belongType, id, getReportNewMessage(belongType, id));
    }

    public void trySendQuestionReaded(int belongType, String id) {
        trySendReaded("question", belongType, id, getQuestionNewMessage(belongType, id));
    }

    public void trySendHelpReaded(int belongType, String id) {
        trySendReaded("help", belongType, id, getHelpNewMessage(belongType, id));
    }

    /** 向服务器取一条报告、问题、求助或文档（kind）和它的回复，换掉本地的（阻塞） */
    public void requestDetail(String kind, String itemId) throws JSONException, ServerException {
        // The item id goes in the id slot with belongType 0. getJSONObject throws when "data" is
        // missing, so nothing local changes in that case.
        String data = request(kind + "/detail", 0, itemId, -1).getJSONObject("data").toString();
        if ("report".equals(kind)) {
            session().getReportDao().insertOrReplace(JsonParser.parseData(data, Report.class));
        } else if ("question".equals(kind)) {
            session().getQuestionDao().insertOrReplace(JsonParser.parseData(data, Question.class));
        } else if ("document".equals(kind)) {
            session().getTeamWorkDocumentDao().insertOrReplace(JsonParser.parseData(data, TeamWorkDocument.class));
        } else {
            // Any kind other than report, question or document is stored as a help.
            session().getHelpDao().insertOrReplace(JsonParser.parseData(data, Help.class));
        }
        // The item's replies are replaced from the "replies" array inside the same data object.
        session().getReplyDao().deleteInTx(loadReplies(itemId));
        session().getReplyDao().insertOrReplaceInTx(JsonParser.parseListData(new JSONObject(data).optString("replies"), Reply.class));
    }

    private static Property property(AbstractDao<?, ?> dao, String name) {
        // Finds a greenDAO property by its Java field name, so item and the message helpers work
        // on any table with id, orderId, projectId or createTime fields. An unknown name throws
        // IllegalArgumentException.
        for (Property p : dao.getProperties()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        throw new IllegalArgumentException(name);
    }

    private <T> T item(AbstractDao<T, ?> dao, int belongType, String itemId, String id) {
        // Both the item id and the owner must match; unique returns null when nothing matches.
        return dao.queryBuilder().where(property(dao, "id").eq(itemId),
                property(dao, isBelongOrder(belongType) ? "orderId" : "projectId").eq(id)).unique();
    }

    private static String readKey(String kind, int belongType, String id) {
        // One key per kind, belongType and id; for example, report messages of order 42 use
        // "TeamWorkManager.read.report.1.42".
        return "TeamWorkManager.read." + kind + "." + belongType + "." + id;
    }

    /** 订单或项目的某种新消息：本地表里比看过的最新一条还新的（新的在前） */
    private <T> List<T> newMessages(AbstractDao<T, ?> dao, String kind, int belongType, String id) {
        String read = KeyValueStore.getInstance().getV(readKey(kind, belongType, id));
        Property time = property(dao, "createTime");
        return dao.queryBuilder().where(property(dao, isBelongOrder(belongType) ? "orderId" : "projectId").eq(id),
                time.gt(read == null ? 0L : Long.parseLong(read))).orderDesc(time).list();
    }

    /** 历史消息：比 latest 早的 10 条（新的在前） */
    private <T> List<T> olderMessages(AbstractDao<T, ?> dao, int belongType, String id, RQDNewMessage latest) {
        Property time = property(dao, "createTime");
        return dao.queryBuilder().where(property(dao, isBelongOrder(belongType) ? "orderId" : "projectId").eq(id),
                time.lt(latest.getCreateTime())).orderDesc(time).limit(10).list();
    }

    /**
     * 新消息看过了：本地记下看到的最新一条的时间（之前的都不再算新消息），再告诉服务器；
     * 发出该种类的 ReportResult，列表页据此去掉“N条新消息”。
     */
    private <T extends RQDNewMessage> void trySendReaded(final String kind, final int belongType, final String id, List<T> unread) {
        // unread is newest first, so element 0 holds the latest time; an empty list keeps the old
        // read mark.
        if (!unread.isEmpty()) {
            KeyValueStore.getInstance().updateKV(readKey(kind, belongType, id), String.valueOf(unread.get(0).getCreateTime()));
        }
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The server is told even when nothing was unread, and the ReportResult is
                    // posted whether or not this call succeeds.
                    request(kind + "Message/read", belongType, id, -1);
                } catch (Exception e) {
                    Logger.e("TeamWorkManager.sendReaded " + kind + " error", e);
                }
                EventBus.getDefault().post(new ReportResult(kind, belongType, id, false, true, null));
            }
        });
    }

    // ---- “我”页面的订单区 ----

    /** 仅雇主：本地有雇主订单而没有服务商订单 */
    public boolean isJustEmployer() {
        // True only with no service orders and at least one employer order.
        return getEmployeeAllList().isEmpty() && !getEmployerAllList().isEmpty();
    }

    /**
     * 某角色某状态的本地订单数：键为 employer/service 加 Bid（选标中、投标中，页签 1）、Sign（签约中，页签 2）、
     * Op（执行中，页签 3），如 "employerBid"；其他键为 0
     */
    public int getOrderCountByKey(String key) {
        boolean employer = key.startsWith("employer");
        // Strips the role prefix, and a key with neither prefix keeps its full text and is
        // rejected below. For example, "serviceSign" gives status "Sign", tab 2, and counts
        // employee orders in tab 2.
        String status = key.substring(employer ? "employer".length() : key.startsWith("service") ? "service".length() : 0);
        int tab = "Bid".equals(status) ? 1 : "Sign".equals(status) ? 2 : "Op".equals(status) ? 3 : -1;
        if (tab < 0 || !(employer || key.startsWith("service"))) {
            return 0;
        }
        // Employer keys count EmployerOrder rows; service keys count EmployeeOrder rows.
        return employer ? getEmployerListByOrderTab(tab).size() : getEmployeeListByOrderTab(tab).size();
    }

    /** 仅雇主时订单区的广告（UserSettingManager.requestAds 存下的应答） */
    public List<Ad> getMineGridOrderBAds() {
        // The cached body under "mineGridOrderBAd" is read on each call; nothing is fetched here.
        return cachedAds("mineGridOrderBAd");
    }

    /** 服务商订单区的广告 */
    public List<Ad> getMineGridOrderDAds() {
        return cachedAds("mineGridOrderDAd");
    }

    private static List<Ad> cachedAds(String key) {
        try {
            // Reads a stored response body; a missing entry, bad JSON or a missing "data" array
            // all give an empty list.
            String body = KeyValueStore.getInstance().getV(key);
            JSONObject json = body == null ? null : new JSONObject(body);
            if (json != null && json.optJSONArray("data") != null) {
                return JsonParser.parseListData(json.optJSONArray("data").toString(), Ad.class);
            }
        } catch (Exception e) {
            Logger.e("TeamWorkManager.cachedAds error", e);
        }
        return new ArrayList<Ad>();
    }
}
