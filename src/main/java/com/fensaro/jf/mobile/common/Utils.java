/*
 * Formats data for display: location text from province, city and district names, prices in 万 or
 * with a ¥ sign, the date prefix of a time string, and a popularity count.
 */
package com.fensaro.jf.mobile.common;

import android.text.TextUtils;

import com.fensaro.jf.mobile.model.bean.api.getinfo.RHPurchaserBean;

/**
 * 数据转换工具类
 */
public class Utils {
    public static String formatLocation(String province, String city, String district){

        String str ="";
        // The three checks need different null patterns, so at most one applies. City and district
        // give "X市-D", with every 市 removed from the city first. Province and city without a
        // district give "P-X市", and a province alone gives "P". Any other mix, e.g. a district
        // without a city, returns an empty string.
        if(city !=null && district != null){
            str = String.format("%s市-%s", city.replace("市", ""), district);
        }
        if(province != null && city != null && district == null){
            str = String.format("%s-%s市", province,city.replace("市", ""));
        }
        if(province != null &&  city == null && district == null){
            str = String.format("%s",province);
        }
        return str;
    }

    public static String formatLocation2(RHPurchaserBean purchaserBean){

        String str ="";
        // A null bean returns an empty string; otherwise the same three cases as formatLocation
        // apply to the bean's names.
        if(purchaserBean !=null){
            if(purchaserBean.getCityName() !=null && purchaserBean.getDistrictName() != null){
                str = String.format("%s市-%s", purchaserBean.getCityName().replace("市", ""), purchaserBean.getDistrictName());
            }
            if(purchaserBean.getProviceName() != null && purchaserBean.getCityName() != null && purchaserBean.getDistrictName() == null){
                str = String.format("%s-%s市", purchaserBean.getProviceName(), purchaserBean.getCityName().replace("市", ""));
            }
            if(purchaserBean.getProviceName() != null &&  purchaserBean.getCityName() == null && purchaserBean.getDistrictName() == null){
                str = String.format("%s",purchaserBean.getProviceName());
            }


        }
        return str;
    }

    public static String formatPriceForSupplierAndCase(double price){

        String str ="";
        if(price != 0){
            // Divides by 10000 and keeps two decimals, e.g. 125000 gives "12.50万"; exactly 0 gives
            // an empty string. String.format uses the default locale, so the decimal separator can
            // differ.
            str = String.format("%.2f万", price/10000);
        }
        return str;
    }

    public static String formatPriceForPurchaser(float price){

        String str ="";
        if(price != 0){
            // No division here, so 12.5 gives "12.50万".
            str = String.format("%.2f万", price);
        }
        return str;
    }

    public static String formatPriceForSolution(float price){

        String str ="";
        if(price != 0){
            str = String.format("¥ %.2f", price);
        }
        return str;
    }


    public static String formatTime(String createTime){

        String str ="";
        if(!TextUtils.isEmpty(createTime)){
            // Keeps the first ten characters; a non-empty string shorter than ten throws
            // StringIndexOutOfBoundsException.
            str = createTime.substring(0,10);
        }

        return str;
    }


    public static String formatHotDegree(int hotDegree){

        if(hotDegree >= 10000){
            // From 10000 up, shows ten-thousands with one decimal, e.g. 15000 gives "1.5W"; zero
            // and negative values show "0".
            return  String.format("%.1fW",hotDegree/10000f);
        } else if(hotDegree >0){
            return  String.valueOf(hotDegree);
        } else {
            return "0";
        }
    }
}
