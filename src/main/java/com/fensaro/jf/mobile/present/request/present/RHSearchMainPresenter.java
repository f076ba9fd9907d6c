/*
 * Drives the search result screen. Each request method makes one call on the createForRGSearch
 * Retrofit client, wraps it with doSubscribe2, registers it through addSubscribe and reports the
 * decoded result to the view's matching Success or Failure method. Most methods call showL before
 * the call, and both callbacks call hideL before reporting, so the view sees them in pairs. The
 * card, count, list, detail and validity lookups share this shape and differ only in endpoint,
 * request bean and result type; paged lists come back wrapped in PageModel. requestAddKeyword is
 * the one local step and writes the same "rh_search_his" history that RHSearchHistoryPresenter
 * reads.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.PageModel;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHApplyDemandBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseSchemeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseSupplierBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHInstanceTypeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHProductBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHPurchaserBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHRelatedCountBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHSolutionBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHSupplierBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHSupplierSizeBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHCaseListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHCaseSchemeListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHCaseSupplierListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHDemandBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHProductListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHPurchaserListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHRelatedCountBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHSolutionListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHSupplierListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSupplierSizeBean;
import com.fensaro.jf.mobile.present.contract.RHSearchMainContract;

import java.util.List;

public class RHSearchMainPresenter extends RxPresenter implements RHSearchMainContract.Presenter {

    /**
     * Passed to every RxSubscriber created here; the presenter itself never reads it otherwise.
     */
    private Context mContext;
    /**
     * Receives every showL, hideL and result callback. It is set once in the constructor and never
     * replaced.
     */
    private RHSearchMainContract.View mView;

    public RHSearchMainPresenter(Context mContext, RHSearchMainContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }


    @Override
    public void requestQueryHitType(String keyword) {
        mView.showL();
        // A keyword equal to the literal "兜底未命中" skips the network. A local RHInstanceTypeBean
        // with instanceType "blank" is delivered through the same success callback, so the view
        // handles both paths alike. keyword must be non-null because equals is called on it.
        if (keyword.equals("兜底未命中")){
            // hideL is called before the result on this synchronous branch too, so it still pairs
            // with the showL above.
            mView.hideL();
            RHInstanceTypeBean bean = new RHInstanceTypeBean();
            bean.setInstanceType("blank");
            mView.requestQueryHitTypeSuccess(bean);
        }else {
            // Any other keyword goes to getHitType with the fixed "1" first argument, and the view
            // receives whatever instance type the server returns.
            addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getHitType("1", keyword), new RxSubscriber<RHInstanceTypeBean>(mContext) {
                @Override
                protected void _onNext(RHInstanceTypeBean bean) {
                    mView.hideL();
                    mView.requestQueryHitTypeSuccess(bean);
                }

                @Override
                protected void _onError(String message) {
                    mView.hideL();
                    mView.requestQueryHitTypeFailure(message);
                }
            }));
        }
    }

    @Override
    public void requestApplySearchDemand(RequestRHDemandBean bean) {
        mView.showL();
        // The RequestRHDemandBean is sent as given. Nothing is checked or filled in here, so the
        // caller must complete it.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().applySearchDemand(bean), new RxSubscriber<RHApplyDemandBean>(mContext) {
            @Override
            protected void _onNext(RHApplyDemandBean bean) {
                mView.hideL();
                mView.requestApplySearchDemandSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestApplySearchDemandFailure(message);
            }
        }));
    }



     @Override
     public void requestQueryProductCard(String keyword) {
         mView.showL();
         // The third argument names the card kind: the product, supplier and purchaser card calls
         // pass "product", "supplier" or "purchaser" after "1" and the keyword.
         addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getProductCard("1", keyword,"product"), new RxSubscriber<RHProductBean>(mContext) {
             @Override
             protected void _onNext(RHProductBean bean) {
                 mView.hideL();
                 mView.requestQueryProductCardSuccess(bean);
             }

             @Override
             protected void _onError(String message) {
                 mView.hideL();
                 mView.requestQueryProductCardFailure(message);
             }
         }));
     }

    @Override
    public void requestQuerySupplierCard(String keyword) {
        mView.showL();
        // This is the same request that requestIfSupplierValid sends; only the view callbacks
        // differ.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getSupplierCard("1", keyword,"supplier"), new RxSubscriber<RHSupplierBean>(mContext) {
            @Override
            protected void _onNext(RHSupplierBean bean) {
                mView.hideL();
                mView.requestQuerySupplierCardSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestQuerySupplierCardFailure(message);
            }
        }));
    }

    @Override
    public void requestQueryPurchaserCard(String keyword) {
        mView.showL();
        // This is the same request that requestIfPurchaserValid sends; only the view callbacks
        // differ.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getPurchaserCard("1", keyword,"purchaser"), new RxSubscriber<RHPurchaserBean>(mContext) {
            @Override
            protected void _onNext(RHPurchaserBean bean) {
                mView.hideL();
                mView.requestQueryPurchaserCardSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestQueryPurchaserCardFailure(message);
            }
        }));
    }

    @Override
    public void requestQueryRelatedCount(RequestRHRelatedCountBean bean) {
        mView.showL();
        // The count bean is sent unchanged, and the single RHRelatedCountBean reply goes to the
        // view as is.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getRelatedCount( bean), new RxSubscriber<RHRelatedCountBean>(mContext) {
            @Override
            protected void _onNext(RHRelatedCountBean bean) {
                mView.hideL();
                mView.requestQueryRelatedCountSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestQueryRelatedCountFailure(message);
            }
        }));
    }

    @Override
    public void requestQuerySupplierList(RequestRHSupplierListBean bean) {
        mView.showL();
        // Supplier results arrive as PageModel<RHSupplierBean>. Any paging values come only from
        // the request bean, which this method does not alter.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getSupplierList(bean), new RxSubscriber<PageModel<RHSupplierBean>>(mContext) {
            @Override
            protected void _onNext(PageModel<RHSupplierBean> model) {
                mView.hideL();
                mView.requestQuerySupplierListSuccess(model);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestQuerySupplierListFailure(message);
            }
        }));
    }

    @Override
    public void requestQueryCaseList(RequestRHCaseListBean bean) {
        mView.showL();
        // Case results arrive as PageModel<RHCaseBean>, with the same pass-through of the request
        // bean as the other list calls.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getCaseList( bean), new RxSubscriber<PageModel<RHCaseBean>>(mContext) {
            @Override
            protected void _onNext(PageModel<RHCaseBean> model) {
                mView.hideL();
                mView.requestQueryCaseListSuccess(model);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestQueryCaseListFailure(message);
            }
        }));
    }

    @Override
    public void requestQueryCaseSchemeList(RequestRHCaseSupplierListBean bean) {
        mView.showL();
        // This method calls getCaseSupplierList and delivers a PageModel<RHCaseSupplierBean> to
        // the requestQueryCaseListSupplier callbacks.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getCaseSupplierList( bean), new RxSubscriber<PageModel<RHCaseSupplierBean>>(mContext) {
            @Override
            protected void _onNext(PageModel<RHCaseSupplierBean> model) {
                mView.hideL();
                mView.requestQueryCaseListSupplierSuccess(model);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestQueryCaseListSupplierFailure(message);
            }
        }));
    }
    @Override
    public void requestSupplierSizeList(RequestSupplierSizeBean bean) {
        mView.showL();
        // Supplier size comes back as a single RHSupplierSizeBean, not a PageModel, and is
        // forwarded without inspection.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getSupplierSize( bean), new RxSubscriber<RHSupplierSizeBean>(mContext) {
            @Override
            protected void _onNext(RHSupplierSizeBean bean) {
                mView.hideL();
                mView.requestSupplierSizeSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestSupplierSizeFailure(message);
            }
        }));
    }

    @Override
    public void requestQueryPurchaserList(RequestRHPurchaserListBean bean) {
        mView.showL();
        // Purchaser results arrive as PageModel<RHPurchaserBean> and go to the view unchanged.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getPurchaserList( bean), new RxSubscriber<PageModel<RHPurchaserBean>>(mContext) {
            @Override
            protected void _onNext(PageModel<RHPurchaserBean> model) {
                mView.hideL();
                mView.requestQueryPurchaserListSuccess(model);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestQueryPurchaserListFailure(message);
            }
        }));
    }

    @Override
    public void requestQuerySolutionList(RequestRHSolutionListBean bean) {
        mView.showL();
        // Solution results arrive as PageModel<RHSolutionBean> and go to the view unchanged.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getSolutionList( bean), new RxSubscriber<PageModel<RHSolutionBean>>(mContext) {
            @Override
            protected void _onNext(PageModel<RHSolutionBean> model) {
                mView.hideL();
                mView.requestQuerySolutionListSuccess(model);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestQuerySolutionListFailure(message);
            }
        }));
    }


    @Override
    public void requestQuerySolutionSchemeList(RequestRHCaseSchemeListBean bean) {
        mView.showL();
        // Scheme lists use getCaseSchemeList, and a successful reply goes to
        // requestQuerySolutionSchemeListSuccess.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getCaseSchemeList( bean), new RxSubscriber<PageModel<RHCaseSchemeBean>>(mContext) {
            @Override
            protected void _onNext(PageModel<RHCaseSchemeBean> model) {
                mView.hideL();
                mView.requestQuerySolutionSchemeListSuccess(model);
            }

            @Override
            protected void _onError(String message) {
                // On failure the message is logged at info level, then hideL runs and the message
                // is reported through requestQueryCaseListSupplierFailure.
                Log.i("TAG", "_onError: "+message);
                mView.hideL();
                mView.requestQueryCaseListSupplierFailure(message);
            }
        }));
    }


    @Override
    public void requestQueryProductListInHit(String keyword, String hitKey, String searchKey) {
        mView.showL();
        // The arguments reach getProductListForHit in the order "1", searchKey, keyword, hitKey,
        // true, which differs from this method's own parameter order. The reply is a plain List
        // rather than a PageModel.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getProductListForHit("1", searchKey, keyword,  hitKey, true), new RxSubscriber<List<RHProductBean>>(mContext) {
            @Override
            protected void _onNext(List<RHProductBean> bean) {
                mView.hideL();
                mView.requestQueryProductListInHitSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestQueryProductListInHitFailure(message);
            }
        }));
    }

    @Override
    public void requestQueryProductListNotHit(RequestRHProductListBean bean) {
        mView.showL();
        // Products that do not match a hit are fetched with a request bean through
        // getProductListForHitBottom and come back paged in PageModel<RHProductBean>.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getProductListForHitBottom( bean), new RxSubscriber<PageModel<RHProductBean>>(mContext) {
            @Override
            protected void _onNext(PageModel<RHProductBean> bean) {
                mView.hideL();
                mView.requestQueryProductListNotHitSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestQueryProductListNotHitFailure(message);
            }
        }));
    }

    @Override
    public void requestAddKeyword(String keyword) {
        // This is the same history update as in RHSearchHistoryPresenter. The first equal entry is
        // removed, and the break avoids a ConcurrentModificationException from removing inside the
        // for-each. Then keyword is put at index 0 and the list is saved; with [x, y], adding y
        // gives [y, x].
        List<String> list = SharedPreferencesUtil.getArrayList("rh_search_his");
        for (String s :list){
            if (keyword.equals(s)){
                list.remove(s);
                break;
            }
        }
        list.add(0, keyword);
        SharedPreferencesUtil.saveArrayList(list, "rh_search_his");
        // Unlike the network methods, this one runs synchronously and calls neither showL nor
        // hideL.
        mView.requestAddKeywordSuccess(list);
    }


    @Override
    public void requestQuerySupplierDetail(String id, String keyword) {
        // The arguments are "1", id, "supplier", keyword. This method does not call showL before
        // the request.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getSupplierDetail("1", id,"supplier", keyword), new RxSubscriber<RHSupplierBean>(mContext) {
            @Override
            protected void _onNext(RHSupplierBean bean) {
                mView.hideL();
                mView.requestQuerySupplierDetailSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestQuerySupplierDetailFailure(message);
            }
        }));
    }

    @Override
    public void requestQueryPurchaserDetail(String id, String keyword) {
        mView.showL();
        // The arguments are "1", id, "purchaser", keyword, following the same layout as the
        // supplier detail call.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getPurchaserDetail("1", id,"purchaser", keyword), new RxSubscriber<RHPurchaserBean>(mContext) {
            @Override
            protected void _onNext(RHPurchaserBean bean) {
                mView.hideL();
                mView.requestQueryPurchaserDetailSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestQueryPurchaserDetailFailure(message);
            }
        }));
    }

    @Override
    public void requestIfSupplierValid(String keyword) {
        mView.showL();
        // This uses the same getSupplierCard call as requestQuerySupplierCard, but reports through
        // the requestIfSupplierValid callbacks instead.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getSupplierCard("1", keyword,"supplier"), new RxSubscriber<RHSupplierBean>(mContext) {
            @Override
            protected void _onNext(RHSupplierBean bean) {
                mView.hideL();
                mView.requestIfSupplierValidSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestIfSupplierValidFailure(message);
            }
        }));
    }

    @Override
    public void requestIfPurchaserValid(String keyword) {
        mView.showL();
        // This uses the same getPurchaserCard call as requestQueryPurchaserCard, but reports
        // through the requestIfPurchaserValid callbacks instead.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().createForRGSearch().getPurchaserCard("1", keyword,"purchaser"), new RxSubscriber<RHPurchaserBean>(mContext) {
            @Override
            protected void _onNext(RHPurchaserBean bean) {
                mView.hideL();
                mView.requestIfPurchaserValidSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestIfPurchaserValidFailure(message);
            }
        }));
    }


}
