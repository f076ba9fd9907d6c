/*
 * Central router and launcher. createJFURL, getComponent and getJFURLParameters build and parse
 * in-app URLs. go looks at a URL and starts either an activity from ROUTES or the web page, or
 * ActionbarActivity with a fragment from FRAGMENT_ROUTES or a special case, or it runs an action
 * in place. Fragment pages are all built through fragmentIntent and toBundle, which turn key/value
 * pairs into typed extras. Helpers started from the application context add
 * FLAG_ACTIVITY_NEW_TASK. The remaining methods are small UI helpers for web pages, pictures, the
 * input method and dialogs.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.manager.UpdateManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Task;
import com.fensaro.jf.mobile.model.Web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用内路由。应用内地址形如 jointforce://组件?k1=v1&k2=v2（值按 URL 编码），
 * 由 createJFURL 生成；go 按组件表打开对应页面，http(s) 地址用网页页面打开。
 */
public class Navigator {

    public static final String SCHEME = "jointforce";

    /** 生成组件地址：参数按 键, 值, 键, 值… 成对给出，值为 null 的对跳过 */
    public static String createJFURL(String component, String... kv) {
        StringBuilder sb = new StringBuilder(SCHEME).append("://").append(component);
        char sep = '?';
        // The condition i + 1 < kv.length silently drops a trailing key that has no value. The
        // first pair kept gets '?' and every later one gets '&'.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] == null) {
                continue;
            }
            sb.append(sep).append(StringUtils.encodeUrl(kv[i])).append('=').append(StringUtils.encodeUrl(kv[i + 1]));
            sep = '&';
        }
        return sb.toString();
    }

    /** 地址是否是指定组件的应用内地址 */
    public static boolean isComponentURL(String url, String component) {
        // A null component never matches, and neither does a URL that getComponent rejects.
        return component != null && component.equals(getComponent(url));
    }

    /** 应用内地址的组件名；不是应用内地址时为 null */
    public static String getComponent(String url) {
        if (url == null || !url.startsWith(SCHEME + "://")) {
            return null;
        }
        // The + 3 skips the "://" that follows the scheme.
        String rest = url.substring(SCHEME.length() + 3);
        int q = rest.indexOf('?');
        String c = q >= 0 ? rest.substring(0, q) : rest;
        return c.length() == 0 ? null : c;
    }

    /** 应用内地址的参数（已解码）；没有参数时为空表 */
    public static Map<String, String> getJFURLParameters(String url) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (url == null) {
            return result;
        }
        // Only the text after the first '?' is parsed, with no scheme check, so this works the
        // same on http URLs and on any other string.
        int q = url.indexOf('?');
        if (q < 0) {
            return result;
        }
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            // A pair without '=' maps to an empty value. Example: "a=1&b&a=2" gives {a=2, b=""},
            // because a repeated key overwrites the earlier value while keeping its first position
            // in the LinkedHashMap.
            int e = pair.indexOf('=');
            String k = e >= 0 ? pair.substring(0, e) : pair;
            String v = e >= 0 ? pair.substring(e + 1) : "";
            result.put(StringUtils.decodeUrl(k), StringUtils.decodeUrl(v));
        }
        return result;
    }

    /** 打开本页面的 Intent 所带地址（extra "url"，否则 data）的参数 */
    public static Map<String, String> getJFURLParameters(Intent intent) {
        // The "url" extra wins over the Intent data. With neither present, the result is an empty
        // map.
        String url = intent.getStringExtra("url");
        if (url == null) {
            Uri data = intent.getData();
            url = data != null ? data.toString() : null;
        }
        return getJFURLParameters(url);
    }

    /** 打开网页的页面 */
    static final String WEB_ACTIVITY = "com.fensaro.jf.mobile.activity.WebViewActivity";

    /** 组件 -> 打开它的页面（类名；页面从 extra "url" 读参数） */
    static final Map<String, String> ROUTES = new HashMap<String, String>();

    static {
        // go consults this table last, after the http(s) check, the special components and
        // FRAGMENT_ROUTES.
        ROUTES.put("chat", "com.fensaro.jf.im.activity.ChatActivity");
        ROUTES.put("fake", "com.fensaro.jf.mobile.activity.MainActivity");
        ROUTES.put("search", "com.fensaro.jf.mobile.activity.SearchActivity");
        ROUTES.put("myfavorites", "com.fensaro.jf.mobile.activity.MyFavoritesActivity");
        ROUTES.put("myfavoritesnew", "com.fensaro.jf.mobile.activity.MyFavoritesNewActivity");
    }

    /** 组件 -> 在 ActionbarActivity 里打开的片段（片段从 extra "url" 读参数） */
    static final Map<String, String> FRAGMENT_ROUTES = new HashMap<String, String>();

    static {
        // Checked before ROUTES, so a component listed in both tables would open as a fragment
        // page.
        FRAGMENT_ROUTES.put("viewFile", "com.fensaro.jf.mobile.fragment.ViewFileFragment");
        FRAGMENT_ROUTES.put("viewJFFile", "com.fensaro.jf.mobile.fragment.JFViewFileFragment");
        FRAGMENT_ROUTES.put("linkmate", "com.fensaro.jf.mobile.fragment.contact.ContactFragment");
        FRAGMENT_ROUTES.put("invite", "com.fensaro.jf.mobile.fragment.invite.InviteFragment");
        FRAGMENT_ROUTES.put("mytopic", "com.fensaro.jf.mobile.fragment.conversation.MyTopicListFragment");
        FRAGMENT_ROUTES.put("mymeeting", "com.fensaro.jf.mobile.fragment.conversation.MeetingListFragment");
        FRAGMENT_ROUTES.put("mysubscribe", "com.fensaro.jf.mobile.fragment.conversation.SubscribeConversationListFragment");
        FRAGMENT_ROUTES.put("myFootprint", "com.fensaro.jf.mobile.fragment.footprint.MyFootprintFragment");
        FRAGMENT_ROUTES.put("community", "com.fensaro.jf.mobile.fragment.CommunityFragment");
        FRAGMENT_ROUTES.put("symposiumHelper", "com.fensaro.jf.mobile.fragment.SymposiumHelperFragment");
        FRAGMENT_ROUTES.put("myServices", "com.fensaro.jf.mobile.fragment.MyServicesListFragment");
        FRAGMENT_ROUTES.put("myBusiness", "com.fensaro.jf.mobile.fragment.BusinessListFragment");
        FRAGMENT_ROUTES.put("inviteRegister", "com.fensaro.jf.mobile.fragment.InvitationRegisterFragment");
        FRAGMENT_ROUTES.put("requirementMarket", "com.fensaro.jf.mobile.fragment.RequirementMarketFragment");
        FRAGMENT_ROUTES.put("serviceMarket", "com.fensaro.jf.mobile.fragment.ServiceMarketFragment");
        FRAGMENT_ROUTES.put("searchService", "com.fensaro.jf.mobile.fragment.ServiceMarketSearchFragment");
        FRAGMENT_ROUTES.put("subscribe", "com.fensaro.jf.mobile.fragment.AddSubscribeFragment");
        FRAGMENT_ROUTES.put("closedGroupchat", "com.fensaro.jf.mobile.fragment.conversation.ClosedTopicConversationListFragment");
        FRAGMENT_ROUTES.put("conversationGroup", "com.fensaro.jf.mobile.fragment.conversation.OrderChatListFragment");
        FRAGMENT_ROUTES.put("symposiumLocalDetail", "com.fensaro.jf.im.fragment.chatdetail.SymposiumDetailFragment");
        FRAGMENT_ROUTES.put("contactUs", "com.fensaro.jf.im.fragment.ContactUsFragment");
    }

    /**
     * 打开地址：应用内地址按组件表打开页面（片段页面另把地址的参数逐个放进字符串 extra），
     * 带类型或对象参数的页面和动作另行处理；http(s) 地址用网页页面打开（标题为 title）。
     * 地址为空、组件不在表中或页面不存在时返回 false。
     */
    public static boolean go(String url, String title) {
        // Null or empty input is rejected before any parsing.
        if (url == null || url.length() == 0) {
            return false;
        }
        String target;
        // The component and parameters are worked out up front for every branch. For an http(s)
        // URL the component is null, and the parameters come from its query string.
        String component = getComponent(url);
        Map<String, String> p = getJFURLParameters(url);
        // http(s) is tested first, so a web URL never reaches the component tables.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            target = WEB_ACTIVITY;
        } else if ("createMeeting".equals(component)) {
            // 订单或项目的新建会议：片段直接从 Intent 读 id、belongType（整数）、sid、pid
            return goFragment("com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment", "id", p.get("id"),
                    "belongType", Integer.valueOf(p.get("belongType")), "sid", p.get("sid"), "pid", p.get("pid"));
        } else if ("orderchatEvaluate".equals(component)) {
            // Integer.valueOf throws NumberFormatException when maxLength is missing or not a
            // number, so callers must supply it; the same holds for belongType in the
            // createMeeting branch above.
            return goFragment("com.fensaro.jf.im.fragment.InterviewEvaluateTextInputFragment", "title", p.get("title"),
                    "maxLength", Integer.valueOf(p.get("maxLength")), "bookId", p.get("bookId"), "content", p.get("content"));
        } else if ("orderWorkbench".equals(component)) {
            // The order is looked up in TeamWorkManager by orderId and passed as an object extra.
            // A null lookup result is skipped by toBundle, and the fragment then gets no order
            // extra.
            return goFragment("com.fensaro.jf.mobile.fragment.teamwork.TeamworkFragment", "belongType", TeamWorkManager.BELONG_ORDER,
                    "order", TeamWorkManager.getInstance().getTeamworkOrder(p.get("orderId")));
        } else if ("projectWorkbench".equals(component) || "jiaofubao.project".equals(component)) {
            // 项目通知（应用不在运行时）的地址 jiaofubao.project 同样打开项目的工作台
            return goFragment("com.fensaro.jf.mobile.fragment.teamwork.TeamworkFragment", "belongType", TeamWorkManager.BELONG_PROJECT,
                    "project", TeamWorkManager.getInstance().getTeamWorkProject(p.get("projectId")));
        } else if ("chat".equals(component) && ConversationManager.MASS_SEND_HELPER.equals(p.get("room"))) {
            // 群发助手的会话打开群发记录
            return goFragment("com.fensaro.jf.im.fragment.chat.MassSendListFragment");
        } else if ("task".equals(component)) {
            // 没有任务 id（“我”里的微任务）时打开我的任务，否则打开任务详情
            if (TextUtils.isEmpty(p.get("taskId"))) {
                // An absent or empty taskId opens the task list. Otherwise Long.valueOf has to
                // parse it, so a non-numeric id throws.
                return goFragment("com.fensaro.jf.task.fragment.MyTaskFragment");
            }
            // goWeb with a null context falls back to the application context and adds
            // FLAG_ACTIVITY_NEW_TASK.
            goWeb(null, AppConfig.getTaskDetailPageUrl(Long.valueOf(p.get("taskId"))), "任务详情");
            return true;
        } else if ("symposiumDetail".equals(component)) {
            goWeb(null, AppConfig.getSymposiumUrl(p.get("symposiumId")), title);
            return true;
        } else if ("subscribeDetail".equals(component)) {
            // sid has to be present and numeric; Long.parseLong throws on null or on bad text.
            goSubscribeDetail(Long.parseLong(p.get("sid")));
            return true;
        } else if ("ring".equals(component)) {
            // ring returns at once and the request runs on the thread pool, so true here means
            // only that the request was queued.
            ring(p.get("room"), p.get("bider"));
            return true;
        } else if ("doCheck".equals(component)) {
            new UpdateManager().checkUpdate();
            return true;
        } else if ("toShare".equals(component)) {
            toShare();
            return true;
        } else {
            String fragment = FRAGMENT_ROUTES.get(component);
            // A listed class that cannot be loaded falls through to the ROUTES lookup instead of
            // starting a host with a missing fragment.
            if (fragment != null && classExists(fragment)) {
                List<Object> kv = new ArrayList<Object>();
                for (Map.Entry<String, String> e : p.entrySet()) {
                    // Every parameter goes in as a String, so fragments read numbers with
                    // getString and parse them themselves.
                    Collections.addAll(kv, e.getKey(), e.getValue());
                }
                Collections.addAll(kv, "url", url, "title", title);
                return goFragment(fragment, kv.toArray());
            }
            target = ROUTES.get(component);
        }
        // Reached only for http(s) URLs and for components not handled above; a component found in
        // neither table ends here with false.
        if (target == null) {
            Logger.d("Navigator.go no route:" + url);
            return false;
        }
        Context context = App.getInstance();
        Intent intent = new Intent().setClassName(context, target);
        // resolveActivity returns null when the named activity is not declared, so startActivity
        // is never reached for it and ActivityNotFoundException cannot come from this path.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Logger.d("Navigator.go no activity:" + target);
            return false;
        }
        // Activity pages read their parameters back from this "url" extra.
        intent.putExtra("url", url);
        if (title != null) {
            intent.putExtra("title", title);
        }
        if (WEB_ACTIVITY.equals(target)) {
            // Only the web page also gets a Web object carrying the URL and the title.
            intent.putExtra("web", new Web(url).setTitle(title));
        }
        // Needed because the application context, not an activity, starts the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** 电话提醒聊天室 room 里的 member（后台请求） */
    private static void ring(final String room, final String member) {
        // Runs off the calling thread. Failures are only logged, and the caller is never told of
        // them.
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SymposiumManager.getInstance().requestRingMember(room, member);
                } catch (Exception e) {
                    Logger.e("Navigator.ring error", e);
                }
            }
        });
    }

    private static boolean classExists(String className) {
        try {
            // Class.forName also runs the class's static initializers the first time it is loaded.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** 打开地址（不带标题） */
    public static boolean go(String url) {
        return go(url, null);
    }

    /** 我的订阅号列表 */
    public static boolean goSubscribeList() {
        // Goes through FRAGMENT_ROUTES, where mysubscribe maps to
        // SubscribeConversationListFragment.
        return go(createJFURL("mysubscribe"), null);
    }

    /** 承载片段页面的活动：extra "class" 为片段类名 */
    static final String FRAGMENT_HOST = "com.fensaro.jf.mobile.activity.ActionbarActivity";

    /** 用 ActionbarActivity 打开片段页面，参数按 键, 值… 成对放进 extra（片段从所在活动的 Intent 读） */
    public static boolean goFragment(Class<?> fragment, Object... kv) {
        // Uses the fully qualified name, the same form as the strings in FRAGMENT_ROUTES.
        return goFragment(fragment.getName(), kv);
    }

    /**
     * Returns false, and starts nothing, only when ActionbarActivity cannot be resolved. The
     * fragment class name itself is not checked here.
     */
    public static boolean goFragment(String fragmentClass, Object... kv) {
        Context context = App.getInstance();
        Intent intent = fragmentIntent(context, fragmentClass, kv);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Logger.d("Navigator.goFragment no host for " + fragmentClass);
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** 打开片段页面的 Intent：extra "class" 为片段类名，其余参数成对放进 extra */
    static Intent fragmentIntent(Context context, String fragmentClass, Object... kv) {
        Intent intent = new Intent().setClassName(context, FRAGMENT_HOST);
        intent.putExtra("class", fragmentClass);
        // The pairs are added after "class", so a pair whose key is "class" would replace the
        // fragment name.
        Bundle extras = toBundle(kv);
        intent.putExtras(extras);
        return intent;
    }

    /** 键, 值… 成对的参数放进 Bundle，按值的类型放；值为 null 的对跳过 */
    public static Bundle toBundle(Object... kv) {
        Bundle b = new Bundle();
        // An odd trailing key with no value is ignored. Keys go through String.valueOf, so a null
        // key becomes the text "null".
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String key = String.valueOf(kv[i]);
            Object v = kv[i + 1];
            if (v == null) {
                continue;
            }
            // The order of checks matters. String[] and byte[] are tested before Serializable,
            // which arrays also implement, so they keep their typed puts. Parcelable is tried
            // before Serializable for objects that implement both.
            if (v instanceof String) {
                b.putString(key, (String) v);
            } else if (v instanceof Integer) {
                b.putInt(key, (Integer) v);
            } else if (v instanceof Long) {
                b.putLong(key, (Long) v);
            } else if (v instanceof Boolean) {
                b.putBoolean(key, (Boolean) v);
            } else if (v instanceof Double) {
                b.putDouble(key, (Double) v);
            } else if (v instanceof String[]) {
                b.putStringArray(key, (String[]) v);
            } else if (v instanceof byte[]) {
                b.putByteArray(key, (byte[]) v);
            } else if (v instanceof Parcelable) {
                b.putParcelable(key, (Parcelable) v);
            } else if (v instanceof Serializable) {
                // Example: the ArrayList passed by goMassSend is stored here with putSerializable.
                b.putSerializable(key, (Serializable) v);
            } else {
                // Only an object that is neither Parcelable nor Serializable lands here, stored as
                // its toString text.
                b.putString(key, v.toString());
            }
        }
        return b;
    }

    /**
     * 取 fm 中标签为 tag 的片段；没有时新建 fragment 类的实例，参数（键, 值…）放进它的 arguments。
     * 供分页的子片段用：重建后的 Activity 里已恢复的片段直接拿回。
     */
    public static Fragment newFragmentIfNotExist(FragmentManager fm, Class<? extends Fragment> fragment, String tag, Object... kv) {
        // A fragment that is found is returned as it is: kv is ignored and its arguments are not
        // replaced.
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) {
            return f;
        }
        try {
            // newInstance needs an accessible no-argument constructor. A failure becomes an
            // IllegalArgumentException naming the class.
            f = fragment.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + fragment.getName(), e);
        }
        // The new fragment is not added to fm here; the next call finds it only once it has been
        // added under this tag.
        f.setArguments(toBundle(kv));
        return f;
    }

    /** 用网页页面打开 web */
    public static void goWeb(Context context, Web web) {
        // A null context means the application context is used.
        Context c = context != null ? context : App.getInstance();
        Intent intent = new Intent().setClassName(c, WEB_ACTIVITY);
        intent.putExtra("web", web);
        // A context that is not an activity cannot start an activity into an existing task, so
        // NEW_TASK is needed there.
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    public static void goWeb(Context context, String url) {
        goWeb(context, url, null, false);
    }

    public static void goWeb(Context context, String url, String title) {
        goWeb(context, url, title, false);
    }

    /** 打开网页，menu 为是否带分享菜单 */
    public static void goWeb(Context context, String url, String title, boolean menu) {
        goWeb(context, new Web(url).setTitle(title).setMenu(menu));
    }

    /** 去登录；tip 不为空时先提示 */
    public static void goLogin(String tip) {
        Context context = App.getInstance();
        // A null or empty tip shows no toast. The toast is posted on the application context
        // before the login page starts.
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static final String LOGIN_ACTIVITY = "com.fensaro.jf.mobile.view.activity.login.LoginActivity";

    /** 拨号界面，号码填好 */
    public static void callPhone(String phone) {
        Context context = App.getInstance();
        // A null number gives a bare "tel:" and the dialer opens empty; surrounding spaces are
        // trimmed. ACTION_DIAL only fills in the number and places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone.trim())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 分享本应用的下载页（系统分享面板） */
    public static void toShare() {
        Context context = App.getInstance();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, AppConfig.getDownloadByCodeUrl());
        // createChooser always shows the picker instead of a default app. NEW_TASK goes on the
        // chooser because the application context starts it.
        Intent chooser = Intent.createChooser(send, "分享");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** 选择联系人（结果回到 fragment 的 onActivityResult）；参数成对放进 extra */
    public static void goChooseContact(Fragment fragment, int requestCode, Object... kv) {
        // startActivityForResult is called on the fragment, so the result comes back to this
        // fragment with requestCode.
        fragment.startActivityForResult(fragmentIntent(fragment.getActivity(),
                "com.fensaro.jf.mobile.fragment.contact.ChooseContactFragment", kv), requestCode);
    }

    static final String CHOOSE_PICTURE_ACTIVITY = "com.fensaro.jf.im.activity.ChoosePictrueActivity";

    /** 选图（拍照或相册）后裁剪成 width x height、不超过 maxSize KB；isPreview 为 false 时选好直接去裁剪 */
    public static void goChoosePicture(Fragment fragment, boolean isPreview, int width, int height, int maxSize) {
        Intent intent = new Intent().setClassName(fragment.getActivity(), CHOOSE_PICTURE_ACTIVITY);
        intent.putExtra("isPreview", isPreview);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("maxSize", maxSize);
        // isFrom is the caller's simple class name, the same kind of value that goCroppingAvatar
        // tests for "Topic".
        intent.putExtra("isFrom", fragment.getClass().getSimpleName());
        // This overload always uses REQUEST_CROP as the request code.
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    /** 裁剪后的结果回到发起选图的片段时用的请求码 */
    public static final int REQUEST_CROP = 100;

    /** 选图发送：结果（文件名、文字）回到 fragment 的 onActivityResult */
    public static void goChoosePicture(Fragment fragment, int requestCode, boolean isPreview) {
        // Passes no bitmap, so the picture page receives no "bitmap" extra.
        goChoosePicture(fragment, requestCode, isPreview, null);
    }

    /** 同上，bitmap 为已有的图片数据（不再拍照或选图） */
    public static void goChoosePicture(Fragment fragment, int requestCode, boolean isPreview, byte[] bitmap) {
        Intent intent = new Intent().setClassName(fragment.getActivity(), CHOOSE_PICTURE_ACTIVITY);
        intent.putExtra("isPreview", isPreview);
        // Only a non-null array is added; otherwise the page does the picking itself.
        if (bitmap != null) {
            intent.putExtra("bitmap", bitmap);
        }
        intent.putExtra("isFrom", fragment.getClass().getSimpleName());
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪选好的图片：from 为发起选图的页面（群聊页面裁群图标，其余裁头像）。
     * 结果转交给打开选图页面的那一方。
     */
    public static void goCroppingAvatar(Activity activity, int width, int height, int maxSize, String filePath, String from) {
        // Example: a from value containing "Topic" opens the topic-icon cropper, while null or any
        // other text opens the avatar cropper. The match is case-sensitive.
        String fragment = from != null && from.contains("Topic")
                ? "com.fensaro.jf.mobile.fragment.CroppingTopicIconFragment"
                : "com.fensaro.jf.mobile.fragment.CroppingAvatarFragment";
        Intent intent = fragmentIntent(activity, fragment, "fileName", filePath, "width", width,
                "height", height, "maxSize", maxSize, "isFrom", from);
        // FLAG_ACTIVITY_FORWARD_RESULT passes the cropper's result to whoever started activity for
        // a result. It only has an effect when activity was itself started that way.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
    }

    /** 联系人详情 */
    public static void goContactDetail(Activity activity, String jid) {
        // Started from the given activity, so no NEW_TASK flag is added and the page joins that
        // activity's task. The same holds for the helpers just below.
        activity.startActivity(fragmentIntent(activity, "com.fensaro.jf.im.fragment.ContactDetailFragment", "jid", jid));
    }

    /** 编辑联系人的备注和标签 */
    public static void goEditTag(Activity activity, String jid) {
        activity.startActivity(fragmentIntent(activity, "com.fensaro.jf.mobile.fragment.contact.EditContactTagFragment", "jid", jid));
    }

    /** 新的好友请求 */
    public static void goNewFriends(Activity activity) {
        activity.startActivity(fragmentIntent(activity, "com.fensaro.jf.mobile.fragment.contact.NewContactFragment"));
    }

    /** 邀请好友 */
    public static void goInviteFriend(Activity activity) {
        activity.startActivity(fragmentIntent(activity, "com.fensaro.jf.mobile.fragment.invite.InviteFragment"));
    }

    /** 群发给 jids */
    public static void goMassSend(List<String> jids) {
        // The list is copied into an ArrayList, which toBundle stores with putSerializable.
        goFragment("com.fensaro.jf.im.fragment.chat.MassSendFragment", "jids", new ArrayList<String>(jids));
    }

    /** 订阅号详情：sid 为订阅号 id，其余参数成对放进 extra */
    public static void goSubscribeDetail(long sid, Object... kv) {
        Context context = App.getInstance();
        Intent intent = new Intent().setClassName(context, "com.fensaro.jf.mobile.activity.SubscribeDetailActivity");
        // sid is stored as a long extra. A pair in kv with the key "sid" would overwrite it,
        // because putExtras runs afterwards.
        intent.putExtra("sid", sid);
        intent.putExtras(toBundle(kv));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 任务详情页（网页） */
    public static void goTaskDetail(Activity activity, Task task) {
        // activity is passed as the context, so goWeb adds no NEW_TASK flag.
        goWeb(activity, AppConfig.getTaskDetailPageUrl(task.getTaskId()), "任务详情");
    }

    /** 编辑任务详情的文字：结果在 extra "input" 里回到 fragment */
    public static void goEditTaskDetail(Fragment fragment, String text, int requestCode) {
        // Title and length limit are fixed here. maxLength goes in as an Integer and is stored
        // with putInt.
        fragment.startActivityForResult(fragmentIntent(fragment.getActivity(),
                "com.fensaro.jf.im.fragment.TextInputFragment", "title", "任务详情", "content", text,
                "maxLength", TASK_DETAIL_MAX_LENGTH), requestCode);
    }

    static final int TASK_DETAIL_MAX_LENGTH = 500;

    /** 发布需求页（网页），type 为需求类别 */
    public static void goPublishFragment(int type) {
        // Started with the application context, so goWeb adds NEW_TASK.
        goWeb(App.getInstance(), AppConfig.getPublishRequirementUrl(type), "发布需求");
    }

    /** 请求数据时的等待框（已显示） */
    public static ProgressDialog showRequestDataDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Back cannot cancel the dialog, so the caller has to dismiss the returned dialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /** 收起 view 所在窗口的输入法 */
    public static void hideInputMethod(View view) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 输入法显示时收起，收起时显示 */
    public static void toggleInputMethod() {
        InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** 确认框（确定/取消），确定时调 listener；已显示 */
    public static AlertDialog confirm(Activity activity, String message, DialogInterface.OnClickListener listener) {
        return confirm(activity, null, message, "确定", "取消", listener, null);
    }

    public static AlertDialog confirm(Activity activity, String message, String positive, String negative,
                                      DialogInterface.OnClickListener positiveListener,
                                      DialogInterface.OnClickListener negativeListener) {
        return confirm(activity, null, message, positive, negative, positiveListener, negativeListener);
    }

    /**
     * 带标题的确认框，已显示。一个 SelectButtonClickListenerImp 听两个按钮：另一个位置为 null 时也交给它。
     */
    public static AlertDialog confirm(Activity activity, String title, String message, String positive, String negative,
                                      DialogInterface.OnClickListener positiveListener,
                                      DialogInterface.OnClickListener negativeListener) {
        // Example: a null positive listener with a SelectButtonClickListenerImp as the negative
        // one gives both buttons that listener, and it tells them apart by which.
        if (positiveListener == null && negativeListener instanceof SelectButtonClickListenerImp) {
            positiveListener = negativeListener;
        } else if (negativeListener == null && positiveListener instanceof SelectButtonClickListenerImp) {
            negativeListener = positiveListener;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(positive, positiveListener);
        // A null or empty negative text leaves out the second button; alert relies on this to show
        // a single button.
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** 同带标题的确认框（客服电话、提示等通用对话框） */
    public static AlertDialog commonDialogConfirm(Activity activity, String title, String message, String positive, String negative,
                                                  DialogInterface.OnClickListener positiveListener,
                                                  DialogInterface.OnClickListener negativeListener) {
        return confirm(activity, title, message, positive, negative, positiveListener, negativeListener);
    }

    /** 只有一个按钮的提示框，显示在最上层页面上；没有页面时不显示，返回 null */
    public static AlertDialog alert(String title, String message, String button, DialogInterface.OnClickListener listener) {
        // AlertDialog needs an activity window, so without a live top activity nothing is shown.
        Activity top = BaseActivity.getTopActivity();
        if (top == null) {
            return null;
        }
        return confirm(top, title, message, button, null, listener, null);
    }

    /** 内容为 view 的对话框（未显示） */
    public static Dialog confirm(View view) {
        Dialog dialog = new Dialog(view.getContext());
        // requestWindowFeature has to run before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A view has only one parent and setContentView would throw if it were still attached, so
        // it is detached from its old parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        return dialog;
    }
}
