/*
 * Central helper for RxJava 1 pipelines around network results, timers and a contact lookup.
 * Request observables of HttpResult pass through handleResult, which unpacks each result into its
 * payload or an ApiException. They then pass through rxSchedulerHelper, which moves the work to
 * the io scheduler and delivery to the Android main thread. doSubscribe1 chains both in that
 * order, doSubscribe2 uses the map-based HttpResultFunc instead, and doSubscribe only switches
 * threads. countDown and the two delay helpers deliver ticks on the main thread. The shared
 * instance comes from a lazy holder, while the static helpers keep no state.
 */
package com.fensaro.jf.mobile.base.api.rx;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.ApiException;
import com.fensaro.jf.mobile.base.api.HttpResult;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxManager {

    /**
     * The holder class is loaded, and INSTANCE built, only on the first getInstance call, and JVM
     * class initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static final RxManager INSTANCE = new RxManager();
    }

    public static RxManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so that the holder's instance is the only one.
     */
    private RxManager() {
    }


    public static <T> Observable.Transformer<T, T> rxSchedulerHelper() {    //compose简化线程
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn puts the upstream work, such as the network call, on the io pool;
                // observeOn hands each emission to the main thread so subscribers may touch views.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }



    public static <T> Observable.Transformer<HttpResult<T>, T> handleResult() {   //compose判断结果
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> httpResultObservable) {

                // flatMap lets each HttpResult become either a one-item data stream or an error
                // stream, so a failed result ends the subscription through onError instead of
                // emitting.
                return httpResultObservable.flatMap(new Func1<HttpResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpResult<T> tHttpResult) {

                        // Success path: a null res is filled from other fields before emitting.
                        // Example: code "0", non-empty params and null res give res = params; if
                        // res is still null and resultCode is non-empty, resultCode "1" gives res
                        // = "1" and any other resultCode gives res = buName.
                        if (!tHttpResult.isError()) {  // 成功
                            // These (T) casts are unchecked under erasure, so the String fields
                            // reach the subscriber as Strings whatever T the caller declared.
                            if ("0".equalsIgnoreCase(tHttpResult.getCode())
                                    && !TextUtils.isEmpty(tHttpResult.getParams())
                                    && tHttpResult.getRes() == null)
                                tHttpResult.setRes((T) tHttpResult.getParams());

                            if (!TextUtils.isEmpty(tHttpResult.getResultCode())
                                    && tHttpResult.getRes() == null) {
                                if ("1".equalsIgnoreCase(tHttpResult.getResultCode())) {
                                    tHttpResult.setRes((T) tHttpResult.getResultCode());
                                } else {
                                    tHttpResult.setRes((T) tHttpResult.getBuName());
                                }
                            }
                            // res may still be null here, and createData then emits null as the
                            // single item.
                            return createData(tHttpResult.getRes());
                        } else {  // 出错
                            // Error path: resultCode "1" still counts as data and is emitted. A
                            // non-empty code or resultCode "0" fails with message, or with the
                            // fixed fallback text when message is empty. Anything else fails with
                            // notes.
                            if ("1".equals(tHttpResult.getResultCode())) {
                                return createData((T) tHttpResult.getResultCode());
                            } else if ((!TextUtils.isEmpty(tHttpResult.getCode()))
                                    || ("0".equals(tHttpResult.getResultCode()))) {
                                if (!TextUtils.isEmpty(tHttpResult.getMessage())) {
                                    return Observable.error(new ApiException(tHttpResult.getMessage()));
                                }
                                return Observable.error(new ApiException("*服务器返回error"));
                            }
                            return Observable.error(new ApiException(tHttpResult.getNotes()));
                        }
                    }
                });
            }
        };
    }

    /**
     * Emits data once and then completes, on each subscription. An exception thrown by the
     * subscriber's onNext or onCompleted is passed to its onError rather than out of call.
     */
    public static <T> Observable<T> createData(T data) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 简化线程处理方式，但是不处理返回结果
     *
     * @param observable
     * @param <T>
     * @return
     */
    public <T> Subscription doSubscribe(Observable<T> observable, Subscriber<T> stringSubscriber) {
        // No result unpacking: the subscriber receives the raw items, with threads switched as in
        // rxSchedulerHelper.
        return observable.compose(rxSchedulerHelper())
                .subscribe(stringSubscriber);
    }

    /**
     * 简化线程处理方式，并且处理返回结果
     *
     * @param observable
     * @param stringSubscriber
     * @param <T>
     * @return
     */
    public <T> Subscription doSubscribe1(Observable<HttpResult<T>> observable, Subscriber<T> stringSubscriber) {
        // handleResult comes before the scheduler switch, so unpacking runs on the io thread and
        // only the final payload or ApiException crosses to the main thread.
        return observable.compose(handleResult())
                .compose(rxSchedulerHelper())
                .subscribe(stringSubscriber);
    }


    /**
     * 简化线程处理方式，并且处理返回结果
     *
     * @param observable
     * @param stringSubscriber
     * @param <T>
     * @return
     */
    public <T> Subscription doSubscribe2(Observable<HttpResult<T>> observable, Subscriber<T> stringSubscriber) {
        // Maps each HttpResult to getRes() through HttpResultFunc instead of handleResult; an
        // error-flagged result reaches the subscriber's onError with its message.
        return observable.map(new HttpResultFunc<T>())
                .compose(rxSchedulerHelper())
                .subscribe(stringSubscriber);
    }


    /**
     * map 变换
     *
     * @param <T>
     */
    private class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {
        /**
         * Runs inside map on the io thread; a result that is not flagged as an error yields
         * getRes(), which may be null.
         */
        @Override
        public T call(HttpResult<T> httpResult) {
            Log.e("TAG", "httpResult :" + httpResult.isError());
            if (httpResult.isError()) {
                try {
                    throw new ApiException(httpResult.getMessage());
                } catch (ApiException e) {
                    // map passes what call throws to onError, so the subscriber gets the message
                    throw new RuntimeException(e.getMessage(), e);
                }
            }
            return httpResult.getRes();
        }
    }


    /**
     * Counts down once per second from max to 0, starting at once. A negative max is clamped to 0,
     * which gives a single 0. Example: max 3 gives interval ticks 0, 1, 2, 3, mapped to 3, 2, 1,
     * 0, and take(4) then completes the stream.
     */
    public static Observable<Integer> countDown(int max) {
        //如果有特殊需求，时间间隔改变时，可写成传参
        if (max < 0) max = 0;
        final int countTime = max;
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        // aLong counts ticks from 0, so the first value is countTime itself.
                        return countTime - aLong.intValue();
                    }
                })
                .take(max + 1);
    }

    /**
     * 延迟一段时间在主线程执行（丢弃源Observable）
     *
     * @param times  (延时间隔)
     * @param action (延时间隔结束后需要执行的方法，action:延时结束方法触发一次，就不再重复)
     */
    public static void DelayJumpByTimer(int times, Action1<Long> action) {
        // timer emits 0L once after times seconds and then completes. No Subscription is returned,
        // so callers have no handle to cancel it before it fires.
        Observable.timer(times, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action);
    }

    /**
     * 延迟一段时间在主线程执行（在特定时间间隔周期内触发）
     *
     * @param times  延时间隔
     * @param action 延时间隔结束后需要执行的方法
     * @return 订阅，页面销毁时取消订阅以停止
     */
    public static Subscription DelayJumpByInterval(int times, Action1<Long> action) {
        // interval first fires after times seconds, then every times seconds with 0, 1, 2, ...,
        // and never completes by itself: it stops only when the returned Subscription is
        // unsubscribed.
        return Observable.interval(times, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action);
    }

    /**
     * 读取手机联系人 姓名和电话
     */
    public static String[] getPhoneConntactsByRx(Context context, Uri uri) {
        Observable.create(new Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                ContentResolver resolver1 = context.getContentResolver();
                Cursor cursor1 = resolver1.query(uri, null, null, null, null);
                if (cursor1 != null) {
                    if (!cursor1.moveToFirst()) {
                        cursor1.close();
                        return;
                    }
                    String contactName1 = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String contactId = cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor phones = resolver1.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                    String contactPhoneNumber = null;
                    if (phones != null) {
                        if (phones.moveToFirst())
                            contactPhoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phones.close();
                    }
                    cursor1.close();
                }
            }
        });
        //用来存储联系人姓名和电话
        String[] contactInfos = new String[2];
        // The lookup runs synchronously on the calling thread. The first row of uri supplies the
        // display name and the contact id, and a second query on the phone table, filtered by that
        // id, supplies the first number.
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                // An empty cursor returns null here, and a null cursor also ends in null at the
                // bottom.
                return null;
            }
            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            contactInfos[0] = contactName;
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            String contactPhoneNumber = null;
            if (phones != null) {
                // a contact with no phone number gives only its name
                if (phones.moveToFirst())
                    contactPhoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Index 1 stays null when the phone query returns a null cursor or finds no row.
                contactInfos[1] = contactPhoneNumber;
                phones.close();
            }
            cursor.close();
            // The result is {name, number}, and the number may be null.
            return contactInfos;
        }
        return null;
    }

}
