package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fensaro.jf.mobile.App;

import java.io.Serializable;
import java.util.HashMap;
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
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] == null) {
                continue;
            }
            sb.append(sep).append(StringUtils2.encodeUrl(kv[i])).append('=').append(StringUtils2.encodeUrl(kv[i + 1]));
            sep = '&';
        }
        return sb.toString();
    }

    /** 地址是否是指定组件的应用内地址 */
    public static boolean isComponentURL(String url, String component) {
        return component != null && component.equals(getComponent(url));
    }

    /** 应用内地址的组件名；不是应用内地址时为 null */
    public static String getComponent(String url) {
        if (url == null || !url.startsWith(SCHEME + "://")) {
            return null;
        }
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
        int q = url.indexOf('?');
        if (q < 0) {
            return result;
        }
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int e = pair.indexOf('=');
            String k = e >= 0 ? pair.substring(0, e) : pair;
            String v = e >= 0 ? pair.substring(e + 1) : "";
            result.put(StringUtils2.decodeUrl(k), StringUtils2.decodeUrl(v));
        }
        return result;
    }

    /** 打开本页面的 Intent 所带地址（extra "url"，否则 data）的参数 */
    public static Map<String, String> getJFURLParameters(Intent intent) {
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
    private static final Map<String, String> ROUTES = new HashMap<String, String>();

    static {
        ROUTES.put("chat", "com.fensaro.jf.im.activity.ChatActivity");
        ROUTES.put("fake", "com.fensaro.jf.mobile.activity.MainActivity");
    }

    /**
     * 打开地址：应用内地址按组件表打开页面，http(s) 地址用网页页面打开（标题为 title）。
     * 地址为空、组件不在表中或页面不存在时返回 false。
     */
    public static boolean go(String url, String title) {
        if (url == null || url.length() == 0) {
            return false;
        }
        String target;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            target = WEB_ACTIVITY;
        } else {
            target = ROUTES.get(getComponent(url));
        }
        if (target == null) {
            Logger2.d("Navigator.go no route:" + url);
            return false;
        }
        Context context = App.getInstance();
        Intent intent = new Intent().setClassName(context, target);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Logger2.d("Navigator.go no activity:" + target);
            return false;
        }
        intent.putExtra("url", url);
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** 我的订阅号列表 */
    public static boolean goSubscribeList() {
        return go(createJFURL("mysubscribe"), null);
    }

    /** 承载片段页面的活动：extra "class" 为片段类名 */
    static final String FRAGMENT_HOST = "com.fensaro.jf.mobile.activity.ActionbarActivity";

    /** 用 ActionbarActivity 打开片段页面，参数按 键, 值… 成对放进 extra（片段从所在活动的 Intent 读） */
    public static boolean goFragment(Class<?> fragment, String... kv) {
        return goFragment(fragment.getName(), kv);
    }

    public static boolean goFragment(String fragmentClass, String... kv) {
        Context context = App.getInstance();
        Intent intent = new Intent().setClassName(context, FRAGMENT_HOST);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Logger2.d("Navigator.goFragment no host for " + fragmentClass);
            return false;
        }
        intent.putExtra("class", fragmentClass);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            intent.putExtra(kv[i], kv[i + 1]);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** 打开地址（不带标题） */
    public static boolean go(String url) {
        return go(url, null);
    }

    /**
     * 用 ActionbarActivity 打开片段页面，参数按 键, 值… 成对放进 extra；值可为字符串、数字、布尔或
     * 可序列化对象（如 Map）。
     */
    public static boolean goFragment(Class<?> fragment, Object... kv) {
        Context context = App.getInstance();
        Intent intent = new Intent().setClassName(context, FRAGMENT_HOST);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Logger2.d("Navigator.goFragment no host for " + fragment.getName());
            return false;
        }
        intent.putExtra("class", fragment.getName());
        intent.putExtras(toBundle(kv));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** 键, 值… 成对装进 Bundle */
    static Bundle toBundle(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = String.valueOf(kv[i]);
            Object v = kv[i + 1];
            if (v instanceof String) {
                b.putString(k, (String) v);
            } else if (v instanceof Boolean) {
                b.putBoolean(k, (Boolean) v);
            } else if (v instanceof Integer) {
                b.putInt(k, (Integer) v);
            } else if (v instanceof Long) {
                b.putLong(k, (Long) v);
            } else if (v instanceof Serializable) {
                b.putSerializable(k, (Serializable) v);
            }
        }
        return b;
    }

    /**
     * 片段管理器里已有标签为 tag 的片段就用它，否则新建一个，参数（键, 值…）放进它的 arguments。
     * 新建的片段还没加进管理器（由页面适配器加入）。
     */
    public static Fragment newFragmentIfNotExist(FragmentManager fm, Class<? extends Fragment> clazz, String tag, Object... kv) {
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                fragment = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
            }
            fragment.setArguments(toBundle(kv));
        }
        return fragment;
    }

    /** 显示“请求数据中”的进度框（不可取消）并返回它 */
    public static ProgressDialog showRequestDataDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
