/*
 * Shows one order's bids, each row with bidder, price, relative time and the unread count of the
 * bid's chat room, looked up in a separately set conversation list. Tab 0 offers shortlisting, tab
 * 1 offers cancelling it, and other tabs offer no action. A tap sends the change from the thread
 * pool and reports the outcome only as a BidResult on the EventBus, leaving any refresh to
 * subscribers.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.OrderBid;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 一个订单的投标列表：投标方、报价、时间，与其订单会话的未读数；未剔除、未中标的投标可入围或取消入围
 * （请求服务器，结果以 BidResult 发出）。
 */
public class OrderBidAdapter extends BaseAdapter {

    private final Context context;
    private final String orderId;
    private final List<OrderBid> bids = new ArrayList<OrderBid>();
    /**
     * Replaced by reference in setConversitionList, which does not notify, so new unread counts
     * appear only when rows are next bound.
     */
    private List<Conversation> conversations = new ArrayList<Conversation>();

    public OrderBidAdapter(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
    }

    public void load(List<OrderBid> list) {
        bids.clear();
        bids.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        bids.clear();
    }

    /** 该订单的会话（按投标的聊天室对应），用来显示未读数 */
    public void setConversitionList(List<Conversation> list) {
        conversations = list;
    }

    /**
     * Linear scan for the first conversation whose from-id equals the room jid and whose unread
     * count is set; a null jid or no match gives 0, which hides the badge.
     */
    private int unread(String roomJid) {
        for (Conversation c : conversations) {
            if (roomJid != null && roomJid.equals(c.getFromid()) && c.getUnReadCount() != null) {
                return c.getUnReadCount();
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return bids.size();
    }

    @Override
    public OrderBid getItem(int position) {
        return bids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_bid, parent, false);
        }
        // Below, a null price or time is shown as empty text rather than "null".
        final OrderBid bid = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_bid_company)).setText(bid.getCompanyName());
        ((TextView) convertView.findViewById(R.id.tv_bid_price)).setText("报价 ￥" + (bid.getBidPrice() == null ? "" : bid.getBidPrice()));
        ((TextView) convertView.findViewById(R.id.tv_bid_time)).setText(bid.getBidTime() == null ? "" : TimeUtils.prettyTime(bid.getBidTime()));
        int count = unread(bid.getRoomJid());
        TextView unread = (TextView) convertView.findViewById(R.id.tv_bid_unread);
        // The text is set even when the badge is hidden, so a recycled row carries the current
        // count.
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(count));
        TextView action = (TextView) convertView.findViewById(R.id.tv_bid_action);
        // A null tab counts as 0, so such a bid is offered for shortlisting.
        int tab = bid.getBidTab() == null ? 0 : bid.getBidTab();
        if (tab == 0 || tab == 1) {
            // e.g. tab 0 shows "入围" and later sends candidateStatus "1"; tab 1 shows "取消入围" and
            // sends "0".
            final boolean shortlist = tab == 0;
            action.setVisibility(View.VISIBLE);
            action.setText(shortlist ? "入围" : "取消入围");
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCandidate(bid.getBidId(), shortlist);
                }
            });
        } else {
            // Recycled rows may hold an earlier bid's visible action, so other tabs must hide it.
            action.setVisibility(View.GONE);
        }
        return convertView;
    }

    /** 入围（true）或取消入围 */
    private void setCandidate(final String bidId, final boolean shortlist) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HttpRequest request = HttpRequest.post(AppConfig.getApplicantsCandidateStatusUrl());
                    request.part("bookId", bidId);
                    request.part("candidateStatus", shortlist ? "1" : "0");
                    // Success needs both HTTP 200 and a JSON body whose resultcode is the string
                    // "200"; a body that fails to parse throws, is logged, and leaves ok false.
                    ok = request.code() == 200 && "200".equals(new JSONObject(request.body()).optString("resultcode"));
                } catch (Exception e) {
                    Logger.e("OrderBidAdapter.setCandidate error " + orderId, e);
                }
                // Posted outside the try, so each attempt, failed or not, yields exactly one
                // BidResult.
                EventBus.getDefault().post(new BidResult(ok));
            }
        });
    }
}
