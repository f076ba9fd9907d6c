/*
 * On each LoginFinishEvent, fetches the forum notice on EventBus's background thread. It checks
 * both the HTTP status and the JSON resultcode, parses the data object into a BBSNotice, and posts
 * it as a BBSNoticeEvent. A network, status or parse failure is only logged, and no event is
 * posted in that case.
 */
package com.fensaro.jf.mobile.manager;

import com.fensaro.jf.mobile.model.BBSNotice;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;

import org.json.JSONObject;

import unnamed.BBSNoticeEvent;
import unnamed.EventManagerBase;
import unnamed.HttpResponse;
import unnamed.JsonParser;
import unnamed.LoginFinishEvent;
import unnamed.Logger;
import unnamed.UrlConfig;

public class BBSBridgeManager extends EventManagerBase {


    public void onEventAsync(LoginFinishEvent e) {
        try {

            HttpResponse response = HttpResponse.get(UrlConfig.getBBSNoticeURL());
            int responseCode = response.code();
            String result = response.body();

            // The URL, status code and raw body are logged only in debug mode.
            if(UrlConfig.isDebug()){
                Logger.d("BBSBridgeManager.requesetBBSNotice url:" + response);
                Logger.d("BBSBridgeManager.requesetBBSNotice code:" + responseCode);
                Logger.d("BBSBridgeManager.requesetBBSNotice body:" + result);
            }

            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new Exception("BBSBridgeManager.requesetBBSNotice responseCode=" + responseCode);
            }

            // An HTTP 200 alone is not enough: the body's resultcode must also be 200.
            JSONObject jo = new JSONObject(result);
            int resultcode = jo.getInt("resultcode");
            if(resultcode != 200){
                throw new Exception("resultcode error:"+resultcode);
            }

            // Only the data object is parsed; a missing data key throws and ends up in the log
            // below.
            BBSNotice notice = JsonParser.parseData(jo.getJSONObject("data").toString(),BBSNotice.class);

            //分发
            EventBus.getDefault().post(new BBSNoticeEvent(notice));

        } catch (Exception e1) {
            Logger.e("BBSBridgeManager.MainServiceStartEvent error", e1);

        }

    }

}
