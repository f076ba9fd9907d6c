package unnamed;

/**
 * 带页面统计的老页面基类（打开统计由子类在 super.onCreate 前 setAnalyticsEnabled）：即 BaseActivity。
 */
public class AnalyticsBaseActivity extends BaseActivity {
}
