/*
 * Builds an alphabetical city list in which each letter A to Z that has at least one city gets a
 * header row followed by that letter's cities, all in one flat list of mixed String and city
 * objects. initData fills that list and, as it goes, records for each of the 26 letters the
 * position where its group starts; getLetterLocation returns that position so a caller can jump to
 * a letter. getItemViewType tells headers from cities by the element's type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder sets the text, shows a divider only between
 * two consecutive cities, and sends city taps to the OnItemClickListener.
 */
package com.fensaro.jf.mobile.view.adapter.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityStationBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Header rows and city rows both use CityViewHolder; only the inflated layout differs by view
 * type.
 */
public class CityStationAdapter extends RecyclerView.Adapter<CityStationAdapter.CityViewHolder> {
    private final static int TYPE_LETTER = 0;
    private final static int TYPE_CITY   = 1;

    /**
     * A String element is a letter header and any other element is a city DTO; onBindViewHolder
     * and getItemViewType rely on the list holding exactly these two kinds.
     */
    private ArrayList<Object>        mList               = new ArrayList<>();
    /**
     * Maps each letter "A" to "Z" to the list position where its group starts, or where it would
     * start when the letter has no cities.
     */
    private HashMap<String, Integer> mLetterLocation     = new HashMap<>();
    private OnItemClickListener      itemClickListener;
    private Context                  mContext;

    //构造方法
    public CityStationAdapter(Context context) {mContext = context;}

    public void updateList(CityStationBean.DataDTO dataDTO) {
        // The rows are cleared before initData appends; the letter map needs no clearing because
        // initData overwrites all 26 keys.
        mList.clear();
        initData(dataDTO);
    }

    //点击事件回调
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getLetterLocation(String letter) {
        // A key that was never stored, such as a lowercase letter or a symbol, gives 0, the top of
        // the list.
        Integer location = mLetterLocation.get(letter);
        if (location == null) {
            return 0;
        } else {
            return location;
        }
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LETTER) {
            return new CityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_city_letter, parent, false));
        }else {
            return new CityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_city, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        Object o = mList.get(position);
        if (o instanceof String) {
            // Header rows get only their letter text and no click handler.
            holder.name.setText((String) o);
            holder.itemView.setOnClickListener(null);
        } else {
            // Every non-String element is cast to a city, so anything else in mList would fail
            // here.
            final CityStationBean.DataDTO.DTO dataDTO = (CityStationBean.DataDTO.DTO) o;
            holder.name.setText(dataDTO.getCityStationName());

            // The divider shows only when the next row is another city; for ["A", a1, a2, "B",
            // b1], a1 shows it, a2 hides it before header B, and b1 hides it as the last row.
            if (position + 1 < mList.size() && getItemViewType(position + 1) != TYPE_LETTER) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }

            // Rebuilt on each bind so the tap reports this row's city, not one that a recycled
            // holder showed before.
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListener(dataDTO);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

    }

    //数据数量
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * divider is read only for city rows; header rows use name alone.
     */
    class CityViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        View     divider;

        public CityViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_city_name);
            divider = itemView.findViewById(R.id.view_city_divider);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows whatever initData put at that position, so headers and cities can
        // sit anywhere in the list.
        if (mList.get(position) instanceof String) {
            return TYPE_LETTER;
        }
        return TYPE_CITY;
    }

    /**
     * Goes through the letters A to Z in order. For each letter it first records the current list
     * size as that letter's start, then appends a header and the cities only if the letter's list
     * is non-null and non-empty. Example: A has two cities, B none, C one. A maps to 0 and the
     * list becomes ["A", a1, a2]. B and C both map to 3, and the list becomes ["A", a1, a2, "C",
     * c1]. D to Z all map to 5, the list's size.
     */
    private void initData(CityStationBean.DataDTO dto) {

        // Stored before the header is added, so the value is the header's own position.
        mLetterLocation.put("A", mList.size());
        if (dto.getA() != null && dto.getA().size() > 0) {
            List<CityStationBean.DataDTO.DTO> a = dto.getA();
            mList.add("A");
            mList.addAll(a);
        }
        // The blocks must stay in alphabetical order because each stored position is the list size
        // at that moment and so depends on every earlier block.
        mLetterLocation.put("B", mList.size());
        if (dto.getB() != null && dto.getB().size() > 0) {
            List<CityStationBean.DataDTO.DTO> b = dto.getB();
            mList.add("B");
            mList.addAll(b);
        }
        mLetterLocation.put("C", mList.size());
        if (dto.getC() != null && dto.getC().size() > 0) {
            List<CityStationBean.DataDTO.DTO> c = dto.getC();
            mList.add("C");
            mList.addAll(c);
        }
        mLetterLocation.put("D", mList.size());
        if (dto.getD() != null && dto.getD().size() > 0) {
            List<CityStationBean.DataDTO.DTO> d = dto.getD();
            mList.add("D");
            mList.addAll(d);
        }
        mLetterLocation.put("E", mList.size());
        if (dto.getE() != null && dto.getE().size() > 0) {
            List<CityStationBean.DataDTO.DTO> e = dto.getE();
            mList.add("E");
            mList.addAll(e);
        }
        mLetterLocation.put("F", mList.size());
        if (dto.getF() != null && dto.getF().size() > 0) {
            List<CityStationBean.DataDTO.DTO> f = dto.getF();
            mList.add("F");
            mList.addAll(f);
        }
        mLetterLocation.put("G", mList.size());
        if (dto.getG() != null && dto.getG().size() > 0) {
            List<CityStationBean.DataDTO.DTO> g = dto.getG();
            mList.add("G");
            mList.addAll(g);
        }
        mLetterLocation.put("H", mList.size());
        if (dto.getH() != null && dto.getH().size() > 0) {
            List<CityStationBean.DataDTO.DTO> h = dto.getH();
            mList.add("H");
            mList.addAll(h);
        }
        mLetterLocation.put("I", mList.size());
        if (dto.getI() != null && dto.getI().size() > 0) {
            List<CityStationBean.DataDTO.DTO> i = dto.getI();
            mList.add("I");
            mList.addAll(i);
        }

        mLetterLocation.put("J", mList.size());
        if (dto.getJ() != null && dto.getJ().size() > 0) {
            List<CityStationBean.DataDTO.DTO> j = dto.getJ();
            mList.add("J");
            mList.addAll(j);
        }
        mLetterLocation.put("K", mList.size());
        if (dto.getK() != null && dto.getK().size() > 0) {
            List<CityStationBean.DataDTO.DTO> k = dto.getK();
            mList.add("K");
            mList.addAll(k);
        }
        mLetterLocation.put("L", mList.size());
        if (dto.getL() != null && dto.getL().size() > 0) {
            List<CityStationBean.DataDTO.DTO> l = dto.getL();
            mList.add("L");
            mList.addAll(l);
        }
        mLetterLocation.put("M", mList.size());
        if (dto.getM() != null && dto.getM().size() > 0) {
            List<CityStationBean.DataDTO.DTO> m = dto.getM();
            mList.add("M");
            mList.addAll(m);
        }
        mLetterLocation.put("N", mList.size());
        if (dto.getN() != null && dto.getN().size() > 0) {
            List<CityStationBean.DataDTO.DTO> n = dto.getN();
            mList.add("N");
            mList.addAll(n);
        }
        mLetterLocation.put("O", mList.size());
        if (dto.getO() != null && dto.getO().size() > 0) {
            List<CityStationBean.DataDTO.DTO> o = dto.getO();
            mList.add("O");
            mList.addAll(o);
        }
        mLetterLocation.put("P", mList.size());
        if (dto.getP() != null && dto.getP().size() > 0) {
            List<CityStationBean.DataDTO.DTO> p = dto.getP();
            mList.add("P");
            mList.addAll(p);
        }
        mLetterLocation.put("Q", mList.size());
        if (dto.getQ() != null && dto.getQ().size() > 0) {
            List<CityStationBean.DataDTO.DTO> q = dto.getQ();
            mList.add("Q");
            mList.addAll(q);
        }
        mLetterLocation.put("R", mList.size());
        if (dto.getR() != null && dto.getR().size() > 0) {
            List<CityStationBean.DataDTO.DTO> r = dto.getR();
            mList.add("R");
            mList.addAll(r);
        }
        mLetterLocation.put("S", mList.size());
        if (dto.getS() != null && dto.getS().size() > 0) {
            List<CityStationBean.DataDTO.DTO> s = dto.getS();
            mList.add("S");
            mList.addAll(s);
        }
        mLetterLocation.put("T", mList.size());
        if (dto.getT() != null && dto.getT().size() > 0) {
            List<CityStationBean.DataDTO.DTO> t = dto.getT();
            mList.add("T");
            mList.addAll(t);
        }
        mLetterLocation.put("U", mList.size());
        if (dto.getU() != null && dto.getU().size() > 0) {
            List<CityStationBean.DataDTO.DTO> u = dto.getU();
            mList.add("U");
            mList.addAll(u);
        }
        mLetterLocation.put("V", mList.size());
        if (dto.getV() != null && dto.getV().size() > 0) {
            List<CityStationBean.DataDTO.DTO> v = dto.getV();
            mList.add("V");
            mList.addAll(v);
        }
        mLetterLocation.put("W", mList.size());
        if (dto.getW() != null && dto.getW().size() > 0) {
            List<CityStationBean.DataDTO.DTO> w = dto.getW();
            mList.add("W");
            mList.addAll(w);
        }
        mLetterLocation.put("X", mList.size());
        if (dto.getX() != null && dto.getX().size() > 0) {
            List<CityStationBean.DataDTO.DTO> x = dto.getX();
            mList.add("X");
            mList.addAll(x);
        }
        mLetterLocation.put("Y", mList.size());
        if (dto.getY() != null && dto.getY().size() > 0) {
            List<CityStationBean.DataDTO.DTO> y = dto.getY();
            mList.add("Y");
            mList.addAll(y);
        }
        // When Z has no cities, its position equals the list's size, one past the final row.
        mLetterLocation.put("Z", mList.size());
        if (dto.getZ() != null && dto.getZ().size() > 0) {
            List<CityStationBean.DataDTO.DTO> z = dto.getZ();
            mList.add("Z");
            mList.addAll(z);
        }
    }

    /**
     * 点击事件回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped city; header rows have no click handler, so they never call this.
         */
        void onItemClickListener(CityStationBean.DataDTO.DTO cityList);
    }
}
