/*
 * Central static lookup for the older API, built from three sources: settings merged into one
 * Properties object, an optional change_url preference that overrides the server and chat
 * endpoints, and preference-backed notification switches. Nearly every address method goes through
 * api(), which starts from getServer(). A configure() call or an override therefore changes every
 * address built afterwards. Directory getters go through dir(), which resolves against dataDir or
 * external storage and creates the folder when it is missing. compareVersion and leadingNumber
 * form a small standalone utility for dotted version strings.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.base.api.net.ApiHostInterceptor;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.Properties;

/**
 * 老版本接口的配置：服务器地址、本地目录和开关。默认值指向正式服务器，
 * configure(Properties) 用随应用发布的配置文件（或测试/桩服务器的设置）覆盖。
 * 键：server（接口与文件服务器根地址）、debug（true/false）、dataDir（本地数据根目录）。
 * 配置文件是 assets/config.properties，应用对象启动时把它作为 ConfigChangedEvent 发出。
 */
public class AppConfig {

    /**
     * Fallback root that getServer() returns when neither change_url nor a server property is set;
     * it has no trailing slash.
     */
    public static final String DEFAULT_SERVER = "https://mobile.portal.example";

    /**
     * One shared table for the whole process; configure() only adds or overwrites keys, so once a
     * key is set it can't fall back to its default.
     */
    private static final Properties props = new Properties();

    /** 合并配置（后设置的覆盖先设置的） */
    public static synchronized void configure(Properties p) {
        // A null argument changes nothing; later calls win on keys that both contain.
        if (p != null) {
            props.putAll(p);
        }
    }

    /**
     * 指向本机替身服务器的设置：新版本也读的 change_url 偏好（如 "http://127.0.0.1:8080/"，聊天端口不是 5222 时
     * 加 "?xmppPort=端口"）。设了就代替 server、xmppServer（它的主机）和 xmppPort；没设时为 null。
     */
    private static Uri changeUrl() {
        // An empty or missing preference yields null, which makes each caller fall back to props.
        String url = SharedPreferencesUtil.getString(ApiHostInterceptor.SETTING);
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /** 接口与文件服务器根地址，不以 / 结尾 */
    public static String getServer() {
        Uri local = changeUrl();
        String s = local != null ? local.getScheme() + "://" + local.getEncodedAuthority()
                : props.getProperty("server", DEFAULT_SERVER);
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    public static boolean isDebug() {
        // Any value other than a case-insensitive "true" counts as false, as does an absent key.
        return Boolean.parseBoolean(props.getProperty("debug", "false"));
    }

    /** 老版本的偏好设置（登录用户、开关等） */
    public static SharedPreferences getSharedPreferences() {
        // A private preference file named jf_config; every notification getter and setter below
        // reads or writes it.
        return App.getInstance().getSharedPreferences("jf_config", Context.MODE_PRIVATE);
    }

    // ---- URL ----

    /** 用户头像：参数是用户 id 或 jid */
    public static String getUseIconURL(Object userIdOrJid) {
        // String.valueOf lets a numeric id or a jid through; a null argument becomes the text
        // "null" before encoding.
        return getServer() + "/user/icon?id=" + StringUtils.encodeUrl(String.valueOf(userIdOrJid));
    }

    /** 群聊等通用头像（按房间 jid） */
    public static String getGeneralUseIconURL(String jid) {
        return getServer() + "/general/icon?jid=" + StringUtils.encodeUrl(jid);
    }

    /** 会话（系统服务号等）图标 */
    public static String getConversationIconURL(String fromid) {
        return getServer() + "/conversation/icon?fromid=" + StringUtils.encodeUrl(fromid);
    }

    /** 订阅号图标：完整地址原样返回，相对路径拼到服务器上 */
    public static String getJpcIconUrl(String path) {
        // Null, empty or already absolute paths (as judged by UrlUtils.isURL) are returned
        // untouched. Otherwise a slash is inserted only when missing, so "img/a.png" and
        // "/img/a.png" both give root + "/img/a.png".
        if (path == null || path.length() == 0 || UrlUtils.isURL(path)) {
            return path;
        }
        return getServer() + (path.startsWith("/") ? "" : "/") + path;
    }

    /** 订阅号文章页 */
    public static String getArticleUrl(String articleId) {
        return getServer() + "/subscribe/article?articleId=" + StringUtils.encodeUrl(articleId);
    }

    /** 按文件 id 下载 */
    public static String getFileDownloadURL(String fileid) {
        return getServer() + "/file/download?fileid=" + StringUtils.encodeUrl(fileid);
    }

    /** 按图片 id 取图，thumbnail 为缩略图 */
    public static String getImageURL(String imageId, boolean thumbnail) {
        // The thumbnail flag is appended as the literal text true or false.
        return getServer() + "/file/image?fileid=" + StringUtils.encodeUrl(imageId) + "&thumbnail=" + thumbnail;
    }

    // ---- 目录 ----

    private static String dir(String name) {
        // dataDir, when set, replaces the default base, which is a jointforce folder on external
        // storage.
        String root = props.getProperty("dataDir");
        File base = root != null ? new File(root) : new File(Environment.getExternalStorageDirectory(), "jointforce");
        File d = new File(base, name);
        // The result of mkdirs is ignored; the absolute path is returned whether or not the folder
        // could be created.
        if (!d.exists()) {
            d.mkdirs();
        }
        return d.getAbsolutePath();
    }

    /**
     * Each call goes through dir(), so it touches the file system every time.
     */
    public static String getDownloadDir() {
        return dir("download");
    }

    public static String getVoiceDir() {
        return dir("voice");
    }

    // ---- 版本 ----

    /**
     * 比较点分版本号（如 "2.10.1" 与 "2.9"）：逐段按数字比较，缺的段按 0；
     * 段里的非数字部分忽略。a 大于 b 为正，相等为 0，小于为负。
     */
    public static int compareVersion(String a, String b) {
        // Null is treated as having no segments, so compareVersion(null, "0") is 0 and
        // compareVersion(null, "1") is negative; an empty string splits into one segment that
        // reads as 0.
        String[] as = a == null ? new String[0] : a.trim().split("\\.");
        String[] bs = b == null ? new String[0] : b.trim().split("\\.");
        // Looping to the longer length pads the shorter version with zeros. For "2.10.1" against
        // "2.9": 2 equals 2, then 10 beats 9 and the result is 1. "1.0" against "1" gives 0.
        int n = Math.max(as.length, bs.length);
        for (int i = 0; i < n; i++) {
            int x = i < as.length ? leadingNumber(as[i]) : 0;
            int y = i < bs.length ? leadingNumber(bs[i]) : 0;
            if (x != y) {
                // Only -1, 0 or 1 come back, never the numeric difference.
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads digits from the start up to the first non-digit, so "3beta" gives 3 and "rc1" gives 0;
     * digit runs beyond the int range wrap around.
     */
    private static int leadingNumber(String s) {
        int v = 0;
        for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
            v = v * 10 + (s.charAt(i) - '0');
        }
        return v;
    }

    // ---- 发布设置（应用密钥、渠道、聊天服务器） ----

    /** 正式环境：debug 关闭且未设 production=false */
    public static boolean isProductionMode() {
        // An explicit production key wins; otherwise the default is the opposite of isDebug(), so
        // debug=true alone makes this false.
        return Boolean.parseBoolean(props.getProperty("production", String.valueOf(!isDebug())));
    }

    public static boolean isSmackDebug() {
        return Boolean.parseBoolean(props.getProperty("smackDebug", "false"));
    }

    /** 聊天（XMPP）服务器主机名，默认与接口服务器同一主机 */
    public static String getXmppserver() {
        Uri local = changeUrl();
        // The host is chosen in this order: the change_url host, then the xmppServer property,
        // then the host of getServer().
        String host = local != null ? local.getHost() : props.getProperty("xmppServer");
        if (host == null) {
            // Uses the already trimmed server root; if that root has no host part, null is
            // returned.
            host = android.net.Uri.parse(getServer()).getHost();
        }
        return host;
    }

    public static int getXMPPServerPort() {
        Uri local = changeUrl();
        // The xmppPort query parameter is read only from change_url. Without it the xmppPort
        // property, or 5222, applies, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        String port = local != null ? local.getQueryParameter("xmppPort") : null;
        return Integer.parseInt(port != null ? port : props.getProperty("xmppPort", "5222"));
    }

    /** 群聊人数上限 */
    public static int getMaxusers() {
        // A non-numeric maxusers value throws NumberFormatException here rather than falling back
        // to 200.
        return Integer.parseInt(props.getProperty("maxusers", "200"));
    }

    public static String getAppversion() {
        try {
            // Any failure, including a missing package entry, yields an empty string instead of an
            // exception.
            return App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * These release keys fall back to empty strings when the configuration omits them, so callers
     * get "" rather than null.
     */
    public static String getUmengApiKey() {
        return props.getProperty("umengKey", "");
    }

    public static String getUmengSecret() {
        return props.getProperty("umengSecret", "");
    }

    public static String getUmengChannel() {
        // The channel defaults to "official"; AppStartTask sends this value to the server at
        // startup.
        return props.getProperty("channel", "official");
    }

    public static String getMiAppId() {
        return props.getProperty("miAppId", "");
    }

    public static String getMiAppKey() {
        return props.getProperty("miAppKey", "");
    }

    public static String getWeiXinAppId() {
        return props.getProperty("weixinAppId", "");
    }

    public static String getQQAppId() {
        return props.getProperty("qqAppId", "");
    }

    /**
     * These are fixed constants, not configuration keys, so configure() has no effect on them.
     */
    public static final String qqAvsdkAppId = "0";
    public static final String qqAvsdkAccountType = "0";

    /** 腾讯 IM 测试环境为 1，正式为 0 */
    public static int getTimEnv() {
        // Follows isProductionMode(), so production=false yields 1 even with debug off.
        return isProductionMode() ? 0 : 1;
    }

    /** 接口请求里标明来源的参数 */
    public static String getJfsemburyKey() {
        // A key and value pair naming the client platform in requests.
        return "jfsembury";
    }

    public static String getJfsemburyValue() {
        return "android";
    }

    // ---- 通知开关 ----

    public static boolean isNotify() {
        // Each notification switch reads true until a setter stores false. The setters use
        // apply(), which updates the in-memory value at once and writes to disk asynchronously.
        return getSharedPreferences().getBoolean("receiveNotify", true);
    }

    public static void setReceiveNotify(boolean b) {
        getSharedPreferences().edit().putBoolean("receiveNotify", b).apply();
    }

    public static boolean isRequirementNotify() {
        return getSharedPreferences().getBoolean("requirementNotify", true);
    }

    public static void setRequirementNotify(boolean b) {
        getSharedPreferences().edit().putBoolean("requirementNotify", b).apply();
    }

    public static boolean isReceiveNotifyOnWebLogin() {
        return getSharedPreferences().getBoolean("receiveNotifyOnWebLogin", true);
    }

    public static void setReceiveNotifyOnWebLogin(boolean b) {
        getSharedPreferences().edit().putBoolean("receiveNotifyOnWebLogin", b).apply();
    }

    public static void setWebLogin(boolean b) {
        getSharedPreferences().edit().putBoolean("webLogin", b).apply();
    }

    // ---- 老接口地址：服务器根 + 路径，参数按 键、值 依次拼成查询串 ----

    static String api(String path, Object... kv) {
        // Callers pass paths that start with "/", which joins cleanly onto the slash-free root.
        StringBuilder sb = new StringBuilder(getServer()).append(path);
        // Arguments are taken two at a time, and an odd trailing element is dropped. Keys are
        // appended unencoded, while values go through String.valueOf and encodeUrl, so a null
        // value is sent as the text "null". For example, api("/api/x", "a", 1, "b", "c d") gives
        // root + "/api/x?a=1&b=" followed by the encoded form of "c d".
        for (int i = 0; i + 1 < kv.length; i += 2) {
            sb.append(i == 0 ? '?' : '&').append(kv[i]).append('=')
                    .append(StringUtils.encodeUrl(String.valueOf(kv[i + 1])));
        }
        return sb.toString();
    }

    public static String getTimeSyncURL() { return api("/api/time"); }
    /**
     * Fixed values travel as ordinary pairs, giving a query of "?platform=android".
     */
    public static String getVersionCheckURL() { return api("/api/version/check", "platform", "android"); }
    public static String getMyAccountURL() { return api("/m/account"); }
    public static String getMyAccountInfoURL() { return api("/api/account/info"); }
    public static String getMasterAccountUrl(String userId) { return api("/api/account/master", "userId", userId); }
    public static String getBBSURL() { return api("/m/bbs"); }
    // 联系人与标签
    public static String getContactsListURL(long timestamp) { return api("/api/contacts/list", "timestamp", timestamp); }
    public static String getContactsInfoURL() { return api("/api/contacts/info"); }
    public static String getUserInviteBizunitStatUrl(long jfid) { return api("/api/invite/stat", "jfid", jfid); }
    public static String getDeleteMyTagUrl() { return api("/api/tag/delete"); }
    public static String getEditTagInfoUrl() { return api("/api/tag/edit"); }
    public static String getEditOtherContactTagUrl() { return api("/api/tag/contact"); }
    // 邀请与加好友
    public static String getInviteAccountUrl() { return api("/api/invite/account"); }
    public static String getInviteRecordsUrl() { return api("/api/invite/records"); }
    public static String getPhoneContactsMatchUrl() { return api("/api/invite/phones"); }
    public static String getCheckFriendAccountUrl(String account) { return api("/api/friend/check", "account", account); }
    public static String getFriendRequestsUrl() { return api("/api/friend/requests"); }
    public static String getAcceptFriendUrl() { return api("/api/friend/accept"); }
    // 群聊
    public static String getGrupsURL() { return api("/api/groupchat/list"); }
    public static String getChatListURL(long gmt) { return api("/api/conversation/list", "gmt", gmt); }
    public static String getChatListURL_v2(long gmt, String jid) { return api("/api/conversation/list", "gmt", gmt, "jid", jid); }
    // 订阅号
    public static String getSubcribeListURL(String timestamp) { return api("/api/subscribe/list", "timestamp", timestamp); }
    public static String getSubcribeSearchURL() { return api("/api/subscribe/search"); }
    public static String getDoSubscribeURL(long sid, boolean subscribe) { return api("/api/subscribe/do", "sid", sid, "subscribe", subscribe); }
    /**
     * The caller picks the parameter name here; key "sid" with 5 gives "?sid=5", and a null sid
     * gives "?sid=null".
     */
    public static String getSubscribeDetailUrl(String key, Long sid) { return api("/api/subscribe/detail", key, sid); }
    // 收藏与足迹
    public static String getMyFavoritesListUrl(long timestamp) { return api("/api/favorite/list", "timestamp", timestamp); }
    public static String getMyFavoritesAddUrl() { return api("/api/favorite/add"); }
    public static String getMyFavoritesDeleteUrl() { return api("/api/favorite/delete"); }
    public static String getMyFavoritesLeavingSizeUrl() { return api("/api/favorite/size"); }
    public static String getFavoritesServicesUrl(String key, long v) { return api("/api/favorite/services", key, v); }
    public static String getFavoritesShopsUrl(String key, long v) { return api("/api/favorite/shops", key, v); }
    public static String getFavoritesRequirementsUrl(String key, long v) { return api("/api/favorite/requirements", key, v); }
    public static String getCollectServiceOrShopUrl() { return api("/api/favorite/collect"); }
    public static String getCollectRequirementUrl() { return api("/api/favorite/collectRequirement"); }
    /**
     * Two caller-named pairs: the first becomes "?k1=v1" and the second "&k2=v2".
     */
    public static String getFootprintUrl(String k1, String v1, String k2, long v2) { return api("/api/footprint/list", k1, v1, k2, v2); }
    public static String getFootprintRequirementsUrl(String key, long v) { return api("/api/footprint/requirements", key, v); }
    public static String getDelFootprintUrl() { return api("/api/footprint/delete"); }
    public static String getDelReqFootprintUrl() { return api("/api/footprint/deleteRequirement"); }
    // 服务市场与店铺
    public static String getServiceMarketAdsUrl() { return api("/api/ads", "belong", "serviceMarket"); }
    public static String getMineGridOrderBAdsUrl() { return api("/api/ads", "belong", "orderB"); }
    public static String getMineGridOrderDAdsUrl() { return api("/api/ads", "belong", "orderD"); }
    public static String getServiceMarketCubeUrl() { return api("/api/market/cubes"); }
    public static String getServiceMarketActivitiesUrl() { return api("/api/market/activities"); }
    public static String getAllClassifyUrl() { return api("/api/market/classify"); }
    public static String getMarketHotSearchUrl() { return api("/api/market/hotSearch"); }
    public static String getProvinceListUrl() { return api("/api/market/provinces"); }
    /**
     * The page number is appended as its decimal text.
     */
    public static String getRecomServiceListUrl(int page) { return api("/api/market/recomServices", "page", page); }
    public static String getRecomShopListUrl(int page) { return api("/api/market/recomShops", "page", page); }
    public static String getServiceListUrl() { return api("/api/market/services"); }
    public static String getServiceProviderListUrl() { return api("/api/market/providers"); }
    public static String getBusinessCountUrl() { return api("/api/business/count"); }
    public static String getInitDutyStatusUrl() { return api("/api/duty/status"); }
    public static String getPostRecordDispatchUrl() { return api("/api/record/dispatch"); }
    public static String getPostRecordSearchActionUrl() { return api("/api/record/search"); }
    // 需求、工单、项目、任务
    public static String getRequirementListUrl(String timeCondition, String time, String data) {
        return api("/api/requirement/list", "timeCondition", timeCondition, "time", time, "data", data);
    }
    public static String getRequirementSearchConditionUrl() { return api("/api/requirement/conditions"); }
    public static String getOrderDetailWebUrl(String orderId) { return api("/m/order/detail", "orderId", orderId); }
    public static String getProjectListURL() { return api("/api/project/list"); }
    public static String getProjectInfoUrl(String projectId) { return api("/api/project/info", "projectId", projectId); }
    public static String getTaskUrl(long lastRequestTime, String action) { return api("/api/task/list", "timestamp", lastRequestTime, "action", action); }
    public static String getRequestMoreTasksUrl(String action, long before, String projectId) {
        return api("/api/task/more", "action", action, "before", before, "projectId", projectId);
    }
    public static String getTaskInfoUrl(String id, long lastUpdateTime) { return api("/api/task/info", "id", id, "timestamp", lastUpdateTime); }
    public static String getGlobalConfigUrl() { return api("/api/config/global"); }
    public static String getUserConfigUrl() { return api("/api/config/user"); }
    public static String getSaveUserConfigUrl() { return api("/api/config/save"); }
    public static String getAppStartUrl() { return api("/api/app/start"); }
    public static String getPushTokenUrl() { return api("/api/push/token"); }
    public static String getImeiUrl() { return api("/api/device/imei"); }
    public static String getRequirementAdUrl() { return api("/api/ads", "belong", "requirement"); }
    public static String getBusinessListUrl(String flag, String opType) { return api("/api/business/list", "flag", flag, "opType", opType); }
    public static String getDispatchTimeOutUrl() { return api("/api/business/dispatchTimeout"); }
    public static String getUpdateDutyStatusUrl() { return api("/api/duty/update"); }
    public static String getEasterEggUrl(int loginType) { return api("/api/easteregg", "loginType", loginType); }
    public static String getUpgradeTipsUrl() { return api("/api/version/tips"); }
    public static String getServiceChatDetailUrl(String id) { return api("/api/servicechat/detail", "id", id); }
    public static String getVoipCallUrl() { return api("/api/voip/call"); }
    public static String getUploadUrl(String type) { return api("/api/upload", "type", type); }
    public static String getFeedbackUrl() { return api("/api/feedback/add"); }
    /** 协同工作台接口：kind 可带额外参数（如 "warn&from=1"） */
    public static String getTeamworkUrl(String kind, int belongType, String id, int count) {
        // Everything from the first "&" in kind is split off. For "warn&from=1", the path is
        // /api/teamwork/warn, and "&from=1" is appended unencoded after the belongType, id and
        // count parameters. A kind without "&" is used whole.
        int amp = kind.indexOf('&');
        String path = amp >= 0 ? kind.substring(0, amp) : kind;
        return api("/api/teamwork/" + path, "belongType", belongType, "id", id, "count", count) + (amp >= 0 ? kind.substring(amp) : "");
    }
    public static String getSymposiumSigUrl() { return api("/api/symposium/sig"); }
    public static String getTaskRoleUrl() { return api("/api/task/role"); }
    public static String getCreateTaskUrl() { return api("/api/task/create"); }
    public static String getUpdateTaskUrl() { return api("/api/task/update"); }
    public static String getUpdateTaskStateUrl() { return api("/api/task/state"); }
    /** 项目成员（可选的微任务执行人） */
    public static String getProjectUsersUrl(String projectId) { return api("/api/task/users", "projectId", projectId); }
    // 社区与期刊
    public static String getCommunityArticlesURL() { return api("/api/community/articles"); }
    /**
     * lastPeriod may be any object; its String.valueOf text is what gets sent.
     */
    public static String getPeriodicalsURL(Object lastPeriod) { return api("/api/community/periodicals", "lastPeriod", lastPeriod); }
    // 轻应用
    public static String getLightAppUserList(long timestamp) { return api("/api/lightapp/user", "timestamp", timestamp); }
    public static String getLightAppDetailUrl(Long appId) { return api("/api/lightapp/detail", "appId", appId); }
    public static String getLightAppAddUrl(Long appId, String publicApp) { return api("/api/lightapp/add", "appId", appId, "publicApp", publicApp); }
    public static String getLightAppAuthUrl(Long appId, String publicApp) { return api("/api/lightapp/auth", "appId", appId, "publicApp", publicApp); }
    public static String getLightAppDeleteUrl(Long appId) { return api("/api/lightapp/delete", "appId", appId); }
    /** 轻应用页面地址 */
    public static String getLightAppUrl(Long appId) { return api("/lightapp/open", "appId", appId); }
    /**
     * A prefix check against the current root, so a link built before a change_url override no
     * longer matches once the root differs.
     */
    public static boolean isLightAppUrl(String url) { return url != null && url.startsWith(getServer() + "/lightapp/open"); }
    // 会议
    public static String getSymposiumUrl(String symposiumId) { return api("/m/symposium", "id", symposiumId); }
    /**
     * api adds no query here, so "?room=" begins the query string; getMeetingonclusionUrl appends
     * the encoded room after it.
     */
    public static String getMeetingConclusionUrl() { return api("/m/symposium/conclusion") + "?room="; }
    public static String getSetSymposiumPresenterUrl() { return api("/api/symposium/presenter"); }
    public static String getSymposiumRingMemberUrl() { return api("/api/symposium/ring"); }
    public static String getSymposiumAllOpenIdUrl() { return api("/api/symposium/openIds"); }
    public static String getSymposiumMemberJidFromOpenidUrl() { return api("/api/symposium/jid"); }
    public static String getSendShareFile() { return api("/api/symposium/shareFiles"); }
    /**
     * Only the first pair goes through api and is encoded; k2 and v2 are concatenated raw after
     * "&".
     */
    public static String getToings(String k1, String v1, String k2, String v2) { return api("/api/symposium/toImages", k1, v1) + "&" + k2 + "=" + v2; }

    // ---- 老版本页面（网页）与其余接口 ----

    public static boolean isReceiveNotify() { return isNotify(); }
    /** "我的"页面用户编号前的提示字（配置 userIdHint，默认没有） */
    public static String getUserIdHint() { return props.getProperty("userIdHint", ""); }
    public static String getAppTwoDimensionCodeUrl() { return api("/m/app/qrcode.png"); }
    public static String getDownloadByCodeUrl() { return api("/m/app/download"); }
    // 设置、关于
    public static String getModifyPasswordUrl() { return api("/api/account/password"); }
    public static String getAliSellUrl() { return api("/m/app/store", "shop", "ali"); }
    public static String getJdSellUrl() { return api("/m/app/store", "shop", "jd"); }
    public static String getWebLogoutUrl() { return api("/api/account/webLogout"); }
    public static String getBusinessDetailUrl(Object businessId) { return api("/m/business/detail", "id", businessId); }
    public static String getPeriodicalUrl(Object period) { return api("/m/community/periodical", "period", period); }
    public static String getFAQUrl() { return api("/m/help/faq"); }
    public static String getFeedBackUrl() { return api("/m/help/feedback"); }
    public static String getBindPhoneUrl() { return api("/m/account/bindPhone"); }
    public static String getInvitationToRegisterUrl() { return api("/m/invite/register"); }
    public static String getRegisterUrl() { return api("/m/register"); }
    public static String getFindPasswordUrl() { return api("/m/password/find"); }
    public static String getMyOrderUrl() { return api("/m/order/my"); }
    public static String getRequirementDetailUrl(String orderId) { return api("/m/requirement/detail", "orderId", orderId); }
    public static String getBidDetailUrl(String bookId) { return api("/m/order/bid", "bookId", bookId); }
    public static String getOrderBidderProfile(String key, String value) { return api("/m/order/bidder", key, value); }
    public static String getResumeUrl(Object personId) { return api("/m/resume", "personId", personId); }
    public static String getArticleHistoryUrl(Long sid) { return api("/m/subscribe/history", "sid", sid); }
    public static String getShareFileURL(String fileid) { return api("/m/file/share", "fileid", fileid); }
    public static String getTaskDetailPageUrl(Long taskId) { return api("/m/task/detail", "taskId", taskId); }
    public static String getPublishRequirementUrl(int type) { return api("/m/requirement/publish", "type", type); }
    /**
     * Builds on getMeetingConclusionUrl; only the room is encoded here.
     */
    public static String getMeetingonclusionUrl(String room) { return getMeetingConclusionUrl() + StringUtils.encodeUrl(room); }
    public static String getLightAppIconUrl(String path) { return getJpcIconUrl(path); }
    /**
     * Relies on getUseIconURL already carrying a query, so "&size=big" extends it instead of
     * starting one.
     */
    public static String getUseIconBigURL(String jid) { return getUseIconURL(jid) + "&size=big"; }
    public static String getApplicantsCandidateStatusUrl() { return api("/api/order/candidateStatus"); }
    public static String getApplicantsEvaluateUrl() { return api("/api/order/evaluate"); }
    // 联系人详情、联系我们、洽谈详情
    public static String getOnlineServiceUrl() { return api("/api/service/online"); }
    public static String getApplicantsEvaluateInfoUrl(String bookId) { return api("/api/order/evaluate/info", "bookId", bookId); }
    public static String getApplicantsCandidateStatusInfoUrl(String bookId) { return api("/api/order/candidateStatus/info", "bookId", bookId); }
    public static String getAddContactUrl() { return api("/api/contacts/add"); }
    public static String getShieldContactsUrl() { return api("/api/contacts/shield"); }
    public static String getSendChatEmailUrl() { return api("/api/conversation/email"); }
    public static String getRecentContactsUrl() { return api("/api/symposium/recentContacts"); }
    public static String getGroupIconUploadUrl(String jid) { return api("/api/groupchat/icon", "jid", jid); }
    public static String getCreateMeetingUrl() { return api("/api/symposium/create"); }
    public static String getCreateOrderMeetingUrl() { return api("/api/symposium/createForOrder"); }
    public static String getSubmitHelpURL() { return api("/api/teamwork/help/submit"); }
    public static String getSubmitQuestionURL() { return api("/api/teamwork/question/submit"); }
    public static String getSubmitReportURL() { return api("/api/teamwork/report/submit"); }
    public static String getSubmitVocURL() { return api("/api/teamwork/voc/submit"); }
    public static String getSendReplyURL() { return api("/api/teamwork/reply/submit"); }

    // ---- 其余本地目录 ----

    public static String getPicCacheDir() {
        // Each of these directories is created on demand by dir() under the same base as download
        // and voice.
        return dir("picCache");
    }

    public static String getImagesDir() {
        return dir("images");
    }

    public static String getTempPhotoDir() {
        return dir("tempPhoto");
    }

    public static String getEmojDownloadSafeDir() {
        return dir("emoji");
    }
}
