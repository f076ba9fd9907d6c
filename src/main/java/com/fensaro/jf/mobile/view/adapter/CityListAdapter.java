/*
 * Builds a RecyclerView list of cities from a CityMapDTO that holds a separate city list for each
 * letter A to Z, with a letter header string before each letter's cities. initData goes through
 * the letters in fixed alphabetical order and fills four structures together: the mixed row list,
 * the letter-to-position map, the side-bar letters and the flat city list. The B and S sections
 * are always built, and each has one fixed city appended, so the list never ends up empty. Headers
 * and cities use two layouts, and a click on a city row goes to the listener and to Sensors
 * tracking.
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
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市列表的适配器
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityViewHolder> {

    private Context mContext;
    private static final int TYPE_LETTER = 0;
    private static final int TYPE_CITY = 1;

    private ArrayList<Object> mList = new ArrayList<>();//字母标题与城市的混合列表
    private HashMap<String, Integer> mLetterLocation = new HashMap<>();//记录每个字母在recycler中的位置
    private ArrayList<String> sideBarLetter = new ArrayList<>();//用来记录有哪些字母

    /**
     * Every city in display order, including the entries added under B and S. getAllCityList hands
     * out this same list object.
     */
    private ArrayList<CityListBean.CityMapDTO.CityDTO> allCityList = new ArrayList<>();

    public CityListAdapter(Context context) {
        this.mContext = context;
    }


    //点击事件
    public interface OnItemClickListener {
        void onItemClickListener(CityListBean.CityMapDTO.CityDTO city);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * initData re-puts every letter A to Z into mLetterLocation, so all positions follow the new
     * mList; sideBarLetter and allCityList are cleared and rebuilt.
     */
    public void updateList(CityListBean.CityMapDTO data) {
        //先清空原数据
        mList.clear();
        sideBarLetter.clear();
        allCityList.clear();
        // This does not call notifyDataSetChanged, so the caller must refresh the RecyclerView
        // after updating.
        initData(data);
    }


    /**
     * 通过首字母得到在列表中的位置，没有则返回0
     */
    public int getLetterLocation(String letter) {
        Integer integer = mLetterLocation.get(letter);
        // After initData, every letter A to Z has an entry, so the 0 fallback applies only to
        // other strings or to calls before the first update. A letter without cities maps to the
        // position of the next header, or to one past the last row when no header follows.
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
            CityListBean.CityMapDTO.CityDTO bean = (CityListBean.CityMapDTO.CityDTO) o;
            holder.name.setText(bean.getCityName());
            // The divider shows only when the next row is another city. The last city of a letter
            // and the final row of the list get none.
            boolean isBottomLine = position + 1 < mList.size() && getItemViewType(position + 1) != TYPE_LETTER;
            if (isBottomLine) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(v -> {
                // The listener is read at click time, so it may be set before or after binding.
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
        // This String test alone separates headers from cities. onBindViewHolder's cast and the
        // divider rule both rely on it.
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


    public CharSequence[] getSideBarLetter() {
        // The letters come out in the order initData added them, which is alphabetical. B and S
        // are always present, even when the data had no cities for them.
        return sideBarLetter.toArray(new CharSequence[sideBarLetter.size()]);
    }

    public ArrayList<CityListBean.CityMapDTO.CityDTO> getAllCityList() {
        return allCityList;
    }


    /**
     * data must not be null, because its getters are called directly. Before each letter's header
     * is added, the letter is mapped to the current mList size. Example: if A has 2 cities, A maps
     * to 0, its cities sit at 1 and 2, and B maps to 3. If A has none, A and B both map to 0.
     */
    private void initData(CityListBean.CityMapDTO data) {

        //即使没有城市，也记录A的位置
        mLetterLocation.put("A", mList.size());
        // A letter gets a header, a side-bar entry and rows only when its list is non-null and
        // non-empty.
        if (data.getA() != null && data.getA().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getA();
            sideBarLetter.add("A");
            mList.add("A");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("A");
                mList.add(city);
                allCityList.add(city);
            }
        }


        // Both branches below add a B header, so this position always points at it.
        mLetterLocation.put("B", mList.size());
        if (data.getB() != null && data.getB().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getB();
            //补齐个北京下去
            CityListBean.CityMapDTO.CityDTO beijing = new CityListBean.CityMapDTO.CityDTO();
            beijing.setCityName("北京");
            beijing.setCityCode("110100");
            beijing.setLetter("B");
            // The entry is added to the list getB() returned, not to a local copy of it.
            cities.add(beijing);
            sideBarLetter.add("B");
            mList.add("B");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                // Setting the letter on every B city also covers the appended entry.
                city.setLetter("B");
                mList.add(city);
                allCityList.add(city);
            }
        } else {
            //即使没有城市，也给先给个B开头，用来显示北京
            List<CityListBean.CityMapDTO.CityDTO> cities = new ArrayList<>();
            //补齐个北京下去
            CityListBean.CityMapDTO.CityDTO beijing = new CityListBean.CityMapDTO.CityDTO();
            beijing.setCityName("北京");
            beijing.setCityCode("110100");
            beijing.setLetter("B");
            cities.add(beijing);
            sideBarLetter.add("B");
            mList.add("B");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("B");
                mList.add(city);
                allCityList.add(city);
            }
        }


        // Letters C to R use the plain pattern: map the position, then add the header, side-bar
        // letter and cities only if there are any.
        mLetterLocation.put("C", mList.size());
        if (data.getC() != null && data.getC().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getC();
            sideBarLetter.add("C");
            mList.add("C");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("C");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("D", mList.size());
        if (data.getD() != null && data.getD().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getD();
            sideBarLetter.add("D");
            mList.add("D");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("D");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("E", mList.size());
        if (data.getE() != null && data.getE().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getE();
            sideBarLetter.add("E");
            mList.add("E");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("E");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("F", mList.size());
        if (data.getF() != null && data.getF().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getF();
            sideBarLetter.add("F");
            mList.add("F");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("F");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("G", mList.size());
        if (data.getG() != null && data.getG().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getG();
            sideBarLetter.add("G");
            mList.add("G");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("G");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("H", mList.size());
        if (data.getH() != null && data.getH().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getH();
            sideBarLetter.add("H");
            mList.add("H");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("H");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("I", mList.size());
        if (data.getI() != null && data.getI().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getI();
            sideBarLetter.add("I");
            mList.add("I");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("I");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("J", mList.size());
        if (data.getJ() != null && data.getJ().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getJ();
            sideBarLetter.add("J");
            mList.add("J");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("J");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("K", mList.size());
        if (data.getK() != null && data.getK().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getK();
            sideBarLetter.add("K");
            mList.add("K");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("K");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("L", mList.size());
        if (data.getL() != null && data.getL().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getL();
            sideBarLetter.add("L");
            mList.add("L");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("L");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("M", mList.size());
        if (data.getM() != null && data.getM().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getM();
            sideBarLetter.add("M");
            mList.add("M");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("M");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("N", mList.size());
        if (data.getN() != null && data.getN().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getN();
            sideBarLetter.add("N");
            mList.add("N");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("N");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("O", mList.size());
        if (data.getO() != null && data.getO().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getO();
            sideBarLetter.add("O");
            mList.add("O");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("O");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("P", mList.size());
        if (data.getP() != null && data.getP().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getP();
            sideBarLetter.add("P");
            mList.add("P");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("P");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("Q", mList.size());
        if (data.getQ() != null && data.getQ().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getQ();
            sideBarLetter.add("Q");
            mList.add("Q");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("Q");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("R", mList.size());
        if (data.getR() != null && data.getR().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getR();
            sideBarLetter.add("R");
            mList.add("R");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("R");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("S", mList.size());
        if (data.getS() != null && data.getS().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getS();
            //补齐个沈阳下去
            CityListBean.CityMapDTO.CityDTO beijing = new CityListBean.CityMapDTO.CityDTO();
            beijing.setCityName("沈阳");
            beijing.setCityCode("210100");
            beijing.setLetter("S");
            // As with B, this adds to the list getS() returned rather than to a copy.
            cities.add(beijing);
            sideBarLetter.add("S");
            mList.add("S");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("S");
                mList.add(city);
                allCityList.add(city);
            }
        } else {
            //即使没有城市，也给先给个S开头，用来显示沈阳
            List<CityListBean.CityMapDTO.CityDTO> cities = new ArrayList<>();
            //补齐个沈阳下去
            CityListBean.CityMapDTO.CityDTO beijing = new CityListBean.CityMapDTO.CityDTO();
            beijing.setCityName("沈阳");
            beijing.setCityCode("210100");
            beijing.setLetter("S");
            cities.add(beijing);
            sideBarLetter.add("S");
            mList.add("S");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("S");
                mList.add(city);
                allCityList.add(city);
            }
        }

        // Letters T to Z use the plain pattern again.
        mLetterLocation.put("T", mList.size());
        if (data.getT() != null && data.getT().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getT();
            sideBarLetter.add("T");
            mList.add("T");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("T");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("U", mList.size());
        if (data.getU() != null && data.getU().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getU();
            sideBarLetter.add("U");
            mList.add("U");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("U");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("V", mList.size());
        if (data.getV() != null && data.getV().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getV();
            sideBarLetter.add("V");
            mList.add("V");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("V");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("W", mList.size());
        if (data.getW() != null && data.getW().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getW();
            sideBarLetter.add("W");
            mList.add("W");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("W");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("X", mList.size());
        if (data.getX() != null && data.getX().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getX();
            sideBarLetter.add("X");
            mList.add("X");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("X");
                mList.add(city);
                allCityList.add(city);
            }
        }


        mLetterLocation.put("Y", mList.size());
        if (data.getY() != null && data.getY().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getY();
            sideBarLetter.add("Y");
            mList.add("Y");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("Y");
                mList.add(city);
                allCityList.add(city);
            }
        }


        // If Z has no cities, its position equals mList.size(), one past the last row. Any run of
        // empty letters at the end maps there too.
        mLetterLocation.put("Z", mList.size());
        if (data.getZ() != null && data.getZ().size() > 0) {
            List<CityListBean.CityMapDTO.CityDTO> cities = data.getZ();
            sideBarLetter.add("Z");
            mList.add("Z");
            for (CityListBean.CityMapDTO.CityDTO city : cities) {
                city.setLetter("Z");
                mList.add(city);
                allCityList.add(city);
            }
        }
    }


}
