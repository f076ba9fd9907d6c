/*
 * Turns a list of letter groups from CityBean into one RecyclerView list and shows it with two row
 * layouts. Each group with cities adds a letter header string followed by its cities. updateList
 * clears every derived structure and rebuilds them all through initData, so mList,
 * mLetterLocation, sideBarLetter and allCityList always describe the same data. getLetterLocation
 * and getSideBarLetter feed a side index bar that jumps to a header. A click on a city row goes to
 * the registered listener and is reported to Sensors tracking.
 */
package com.fensaro.jf.mobile.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 所有城市的适配器
 */
public class AllCityAdapter extends RecyclerView.Adapter<AllCityAdapter.CityViewHolder> {

    private Context mContext;
    private static final int TYPE_LETTER = 0;
    private static final int TYPE_CITY = 1;

    private ArrayList<Object> mList = new ArrayList<>();//字母标题与城市的混合列表
    private HashMap<String, Integer> mLetterLocation = new HashMap<>();//记录每个字母在recycler中的位置
    private ArrayList<String> sideBarLetter = new ArrayList<>();//用来记录有哪些字母

    /**
     * Holds only the cities, in display order, with no headers. getAllCityList returns this same
     * list object, so its contents change on the next updateList.
     */
    private ArrayList<CityBean.LetterCityTreesDTO.CityVoDTO> allCityList = new ArrayList<>();

    public AllCityAdapter(Context context) {
        this.mContext = context;
    }


    //点击事件
    public interface OnItemClickListener {
        void onItemClickListener(CityBean.LetterCityTreesDTO.CityVoDTO city);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public void updateList(ArrayList<CityBean.LetterCityTreesDTO> data) {
        //先清空原数据
        mList.clear();
        //清空原城市列表
        allCityList.clear();
        mLetterLocation.clear();
        sideBarLetter.clear();

        // Nothing here notifies the RecyclerView, so rows refresh only after the caller calls a
        // notify method.
        initData(data);
    }


    /**
     * 通过首字母得到在列表中的位置，没有则返回0
     */
    public int getLetterLocation(String letter) {
        Integer integer = mLetterLocation.get(letter);
        // initData skips groups with no cities, so their letters have no entry and map to 0, the
        // top of the list.
        return integer == null ? 0 : integer;
    }


    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LETTER) {
            return new CityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_city_letter, parent, false));
        } else {
            return new CityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_city, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        Object o = mList.get(position);
        //是标题
        if (o instanceof String) {
            holder.name.setText(String.valueOf(o));
            holder.itemView.setOnClickListener(null);
        } else {
            //是城市
            CityBean.LetterCityTreesDTO.CityVoDTO bean = (CityBean.LetterCityTreesDTO.CityVoDTO) o;
            holder.name.setText(bean.getCityName());
            // The divider shows only when the next row is also a city. With ["A", c1, c2, "B"], c1
            // at 1 gets one, c2 at 2 does not, and the last row never does.
            boolean isBottomLine = position + 1 < mList.size() && getItemViewType(position + 1) != TYPE_LETTER;
            if (isBottomLine) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(v -> {
                // The listener is read at click time, so a listener set after binding is still
                // used.
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListener(bean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }


    @Override
    public int getItemViewType(int position) {
        Object o = mList.get(position);
        if (o instanceof String) {
            return TYPE_LETTER;
        } else {
            return TYPE_CITY;
        }
    }


    class CityViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        View divider;

        public CityViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_city_name);
            divider = itemView.findViewById(R.id.view_city_divider);
        }
    }


    private void initData(ArrayList<CityBean.LetterCityTreesDTO> data) {
        for (CityBean.LetterCityTreesDTO letterDto : data) {
            List<CityBean.LetterCityTreesDTO.CityVoDTO> cityVo = letterDto.getCityVo();
            // A group with a null or empty city list gets no header, no side-bar letter and no
            // location entry.
            if (cityVo == null || cityVo.isEmpty()) {
                continue;
            }
            String letter = letterDto.getLetter();
            // The header's position is the list size before the header is added. A first group
            // with 3 cities puts its letter at 0 and the next letter at 4.
            mLetterLocation.put(letter, mList.size());
            sideBarLetter.add(letter);
            mList.add(letter);
            for (CityBean.LetterCityTreesDTO.CityVoDTO cityVoDTO : cityVo) {
                // Each city object passed in is tagged with its group letter.
                cityVoDTO.setLetter(letter);
                mList.add(cityVoDTO);
                allCityList.add(cityVoDTO);
            }

        }

    }


    public CharSequence[] getSideBarLetter() {
        return sideBarLetter.toArray(new CharSequence[sideBarLetter.size()]);
    }


    public ArrayList<CityBean.LetterCityTreesDTO.CityVoDTO> getAllCityList() {
        return allCityList;
    }


}
