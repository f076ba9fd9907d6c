/*
 * Calls the app's shared helpers directly, outside any screen, and checks the results the screens
 * depend on. It covers preference and account storage, date differences, format and fast-click
 * checks, and search highlighting and number formatting. It also covers how RxManager turns an API
 * result into a value or an error, reading a picked contact, and building every Apis request. Only
 * the result test waits, because one of its paths delivers asynchronously.
 */
package com.fensaro.jf.mobile.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.fensaro.jf.mobile.base.api.ApiException;
import com.fensaro.jf.mobile.base.api.Apis;
import com.fensaro.jf.mobile.base.api.HttpResult;
import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.config.ConfigConstants;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.CommonUtil;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.base.utils.TimeCompareUtils;
import com.fensaro.jf.mobile.base.utils.WordUtil;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.github.cytetec.library.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * Rules the app's shared utilities hold for the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    @Test
    public void preferencesKeepObjectsAndStringsInConfig() {
        ArrayList<String> list = new ArrayList<>();
        list.add("北京");
        // A list round-trips through the stored-object methods. An unknown key gives null there,
        // but "" from getString.
        SharedPreferencesUtil.setObject("cities", list);
        assertEquals(list, SharedPreferencesUtil.getObject("cities", ArrayList.class));
        assertNull(SharedPreferencesUtil.getObject("absent", ArrayList.class));
        // saveString takes the value first and the key second, so "tok" is stored under "k".
        SharedPreferencesUtil.saveString("tok", "k");
        assertEquals("tok", SharedPreferencesUtil.getString("k"));
        assertEquals("", SharedPreferencesUtil.getString("missing"));
        // the account is kept, its password only in memory
        UserController.saveAccount("13800000001", "secret1");
        assertEquals("13800000001", UserController.getAccount());
        assertEquals("secret1", UserController.getPassword());
        // This reads the raw CONFIG preferences file to prove no PASSWORD key was written.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferencesUtil.CONFIG, 0)
                .contains(ConfigConstants.PASSWORD));
        // After clearing, both getters give "", not null.
        UserController.clearAccount();
        assertEquals("", UserController.getAccount());
        assertEquals("", UserController.getPassword());
    }

    @Test
    public void dateDiffCountsWholeDaysAndBadInputGivesZero() {
        TimeCompareUtils t = TimeCompareUtils.getTimeCompareUtils();
        // From 10:00:00 on the 1st to 09:59:59 on the 3rd is one second short of two days. The
        // result of 1 shows that part days are dropped, not rounded.
        assertEquals(1, t.dateDiff("2022-01-01 10:00:00", "2022-01-03 09:59:59"));
        // Unparseable input gives 0 instead of throwing.
        assertEquals(0, t.dateDiff("bad", "2022-01-03 09:59:59"));
        // the promotion window (2022-01-19 .. 2022-02-15) has passed
        assertFalse(t.getTimeCompareSize());
    }

    @Test
    public void phoneEmailAndRepeatedClicks() {
        assertTrue(CommonUtil.isTelPhoneNumber("13812345678"));
        // A number starting with 12 is refused, and so is one with only 10 digits.
        assertFalse(CommonUtil.isTelPhoneNumber("12812345678"));
        assertFalse(CommonUtil.isTelPhoneNumber("1381234567"));
        assertTrue(CommonUtil.isEmail("a.b@c.cn"));
        // An address without a dot in its domain is refused.
        assertFalse(CommonUtil.isEmail("a@b"));
        // The first call records the time and its result is ignored. The immediate second call is
        // then refused. This is the state pause in RegisterAndBindTest clears.
        CommonUtil.isFastClick();
        assertFalse("a second click within 1 s is refused", CommonUtil.isFastClick());
    }

    @Test
    public void searchTitleColoursEveryMatch() {
        // "a+b" is matched literally: as a regex it would match nothing in "a+b a+b", so two spans
        // show the text is not read as a pattern.
        SpannableString s = CommonUtil.matcherSearchTitle(0xFF19BC9C, "a+b a+b", "a+b");
        assertEquals(2, s.getSpans(0, s.length(), ForegroundColorSpan.class).length);
        assertEquals("beijing", WordUtil.getSpells("北京"));
        assertEquals("3,983,240", CommonUtil.formatNumberWithMarkSplit(3983240));
        // The minus sign stays in front of the first group of digits.
        assertEquals("-1,000", CommonUtil.formatNumberWithMarkSplit(-1000));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.MD5("123456"));
    }

    private static TestSubscriber<Object> unwrap(String json) {
        // Gson fills a raw HttpResult from the JSON keys, and handleResult then picks what the
        // subscriber gets.
        HttpResult<Object> r = new Gson().fromJson(json, HttpResult.class);
        TestSubscriber<Object> t = new TestSubscriber<>();
        Observable.just(r).compose(RxManager.<Object>handleResult()).subscribe(t);
        return t;
    }

    @Test
    public void handleResultPicksThePayloadOrTheError() {
        // res is the payload. With code "0" it is params, and with resultCode "2" it is buName.
        // With resultCode "1" that code is emitted as a value even though error is true.
        unwrap("{\"error\":false,\"res\":\"x\"}").assertValue("x");
        unwrap("{\"error\":false,\"code\":\"0\",\"params\":\"p\"}").assertValue("p");
        unwrap("{\"error\":false,\"resultCode\":\"2\",\"buName\":\"unit\"}").assertValue("unit");
        unwrap("{\"error\":true,\"resultCode\":\"1\"}").assertValue("1");
        // Other error-flagged results become an ApiException carrying message, or notes when there
        // is no message.
        TestSubscriber<Object> t = unwrap("{\"error\":true,\"code\":\"500\",\"message\":\"bad\"}");
        t.assertError(ApiException.class);
        assertEquals("bad", t.getOnErrorEvents().get(0).getMessage());
        assertEquals("why", unwrap("{\"error\":true,\"notes\":\"why\"}").getOnErrorEvents().get(0).getMessage());
        // doSubscribe2 hands an error-flagged result to onError with its message, not a null item
        HttpResult<Object> failed = new Gson().fromJson("{\"error\":true,\"code\":\"404\",\"message\":\"none\"}", HttpResult.class);
        TestSubscriber<Object> t2 = new TestSubscriber<>();
        RxManager.getInstance().doSubscribe2(Observable.just(failed), t2);
        // doSubscribe2 delivers asynchronously, so the test polls until either a value or an error
        // arrives.
        StandIn.waitFor(() -> !t2.getOnErrorEvents().isEmpty() || !t2.getOnNextEvents().isEmpty());
        t2.assertNoValues();
        assertEquals("none", t2.getOnErrorEvents().get(0).getMessage());
    }

    @Test
    public void aPickedContactWithoutAPhoneNumberGivesItsNameOnly() {
        Uri contact = Uri.parse("content://com.android.contacts/contacts/7");
        RoboCursor c = new RoboCursor(), phones = new RoboCursor();
        c.setColumnNames(List.of("display_name", "_id"));
        c.setResults(new Object[][]{{"王五", "7"}});
        phones.setColumnNames(List.of("data1"));
        // An empty phone cursor means the contact has no number, so the second array slot is null.
        phones.setResults(new Object[0][]);
        ShadowContentResolver r = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        r.setCursor(contact, c);
        r.setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
        assertArrayEquals(new String[]{"王五", null}, RxManager.getPhoneConntactsByRx(RuntimeEnvironment.getApplication(), contact));
    }

    @Test
    public void everyApiRequestCanBeMade() throws Exception {
        // Retrofit checks each method's verb, address and parameters when the call is made
        RetrofitHelper h = RetrofitHelper.getInstance();
        // Three Apis instances from the helper are each checked. Every interface method is called
        // with 0 for int, false for boolean and null for anything else, and any failure surfaces
        // as an InvocationTargetException that fails the test.
        for (Apis apis : new Apis[]{h.create(1), h.createForDb(), h.createForDown()})
        for (Method m : Apis.class.getMethods()) {
            Object[] args = new Object[m.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> p = m.getParameterTypes()[i];
                args[i] = p == int.class ? (Object) 0 : p == boolean.class ? (Object) false : null;
            }
            m.invoke(apis, args);
        }
    }
}
