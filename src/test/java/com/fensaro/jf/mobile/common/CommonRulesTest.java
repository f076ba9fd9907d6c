/*
 * Calls the static helpers of the common package directly and pins their exact outputs, so a
 * change of format, rounding or parsing fails here.
 */
package com.fensaro.jf.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fensaro.jf.mobile.common.wps.MyMimeMap;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseSupplierBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHPurchaserBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * common/** 的规则：名称校验、地区/价格/热度/时间格式化、日期差，每条规则带一个坏输入。
 */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Test
    public void nameCheckAcceptsLettersDigitsChineseUnderscoreOnly() {
        assertTrue(RegularUtils.isEnNumChinaLine("采购_Unit01"));
        assertFalse(RegularUtils.isEnNumChinaLine("unit-01"));
        assertFalse(RegularUtils.isEnNumChinaLine("a b"));
        assertFalse(RegularUtils.isEnNumChinaLine(""));
    }

    @Test
    public void locationFormatDependsOnWhichPartsArePresent() {
        // With all three parts only city and district are joined; without a district, province and
        // city are; a missing province gives an empty string even when the district is given.
        assertEquals("南京市-玄武区", Utils.formatLocation("江苏省", "南京市", "玄武区"));
        assertEquals("江苏省-南京市", Utils.formatLocation("江苏省", "南京市", null));
        assertEquals("江苏省", Utils.formatLocation("江苏省", null, null));
        assertEquals("", Utils.formatLocation(null, null, "玄武区"));

        RHPurchaserBean bean = new RHPurchaserBean();
        bean.setProviceName("江苏省");
        bean.setCityName("南京市");
        assertEquals("江苏省-南京市", Utils.formatLocation2(bean));
        assertEquals("", Utils.formatLocation2(null));
    }

    @Test
    public void pricesAreShownInTenThousandsOrYuanAndZeroIsBlank() {
        // 15000 ÷ 10000 = 1.5, shown with two decimals and 万; zero shows as blank.
        assertEquals("1.50万", Utils.formatPriceForSupplierAndCase(15000f));
        assertEquals("", Utils.formatPriceForSupplierAndCase(0f));
        // a large winning amount keeps its digits from the reply to the list
        Gson g = new Gson();
        // 12345678912.34 ÷ 10000 = 1234567.891234, shown as 1234567.89万; a float could not hold
        // the amount to these digits.
        assertEquals("1234567.89万", Utils.formatPriceForSupplierAndCase(
                g.fromJson("{\"bid_winning_amount\":12345678912.34}", RHCaseSupplierBean.class).getBid_winning_amount()));
        // 16777217.25 lies above 2^24, where floats are 2 apart, so the zero-delta match needs the
        // price kept wider than a float.
        assertEquals(16777217.25, g.fromJson("{\"bid_winning_amount\":16777217.25}", RHCaseBean.class).getCasePrice(), 0);
        // The purchaser amount is not divided: 3 shows as 3.00万.
        assertEquals("3.00万", Utils.formatPriceForPurchaser(3f));
        assertEquals("¥ 12.50", Utils.formatPriceForSolution(12.5f));
        assertEquals("", Utils.formatPriceForSolution(0f));
    }

    @Test
    public void hotDegreeAndCreateTimeFormats() {
        // 12000 ÷ 10000 = 1.2 with a W; below 10000 the number shows as is, and a negative shows
        // as 0.
        assertEquals("1.2W", Utils.formatHotDegree(12000));
        assertEquals("9999", Utils.formatHotDegree(9999));
        assertEquals("0", Utils.formatHotDegree(-5));
        assertEquals("2020-05-01", Utils.formatTime("2020-05-01 10:20:30"));
        assertEquals("", Utils.formatTime(""));
    }

    @Test
    public void dayDifferenceAndDateParsing() {
        assertEquals(30, TimeUtils.dateDiff("2021-01-01", "2021-01-31"));
        // The difference is signed: an end one day before the start gives -1.
        assertEquals(-1, TimeUtils.dateDiff("2021-01-02", "2021-01-01"));
        // 解析不了的日期不算差值
        assertEquals(0, TimeUtils.dateDiff("2021/01/01", "2021-01-31"));
        // A plain date comes back unchanged, while unparseable text gives null.
        assertEquals("2021-03-04", TimeUtils.stampToYYMMDD("2021-03-04"));
        assertNull(TimeUtils.stampToYYMMDD("not a date"));
    }

    @Test
    public void wpsMimeTypesAreKeyedByDottedLowerCaseSuffix() {
        assertEquals("application/pdf", MyMimeMap.getMimeMap().get(".pdf"));
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                MyMimeMap.getMimeMap().get(".docx"));
        // Keys include the leading dot, so a bare suffix finds nothing.
        assertNull(MyMimeMap.getMimeMap().get("pdf"));
    }
    @Test
    public void stringRulesLengthTrailingZeroRoundingAndPrefix() {
        // Letters count 1 and Chinese characters 2, so ab中文 gives 1 + 1 + 2 + 2 = 6.
        assertEquals(6, StringUtils.getStrLength("ab中文"));
        assertEquals(0, StringUtils.getStrLength(""));
        assertEquals("12", StringUtils.doubleTrans(12.0));
        assertEquals("12.5", StringUtils.doubleTrans(12.5));
        // 3.335 at scale 2 rounds up to 3.34; round(1, 3, 2) is 1 ÷ 3 to two places, 0.33.
        assertEquals("3.34", StringUtils.setCale(3.335, 2).toPlainString());
        assertEquals(0.33, StringUtils.round(1, 3, 2), 0.0);
        // The prefix is removed when present; otherwise the text comes back unchanged.
        assertEquals("99", StringUtils.splitStr("-99", "-"));
        assertEquals("99", StringUtils.splitStr("99", "-"));
        try {
            // A negative scale must throw IllegalArgumentException; reaching fail means it did
            // not.
            StringUtils.round(1, 3, -1);
            org.junit.Assert.fail("a negative scale is refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
