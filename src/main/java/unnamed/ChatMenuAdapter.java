/*
 * Grid menu for the "+" panel. Each entry holds a title, an icon and the name of a public
 * no-argument method on the fragment. A tap calls that method by reflection, so adding an entry
 * needs no new listener class.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.fensaro.jf.mobile.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页（和群发页）“+”面板的格子菜单：每项是文字、图标和点了要调的页面公开方法名（如 "toTakePicture"）。
 */
public class ChatMenuAdapter extends BaseAdapter {

    private final Fragment fragment;
    /**
     * Holds {titleRes, iconRes} pairs, matched by index with methods. add keeps both lists the
     * same length.
     */
    private final List<int[]> items = new ArrayList<int[]>();
    private final List<String> methods = new ArrayList<String>();

    public ChatMenuAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void add(int titleRes, int iconRes, String method) {
        items.add(new int[]{titleRes, iconRes});
        methods.add(method);
        // Redraws the grid right away, so entries can be added after the adapter is attached.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        // The item is the method name, not the title.
        return methods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused because every cell is the same TextView layout.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_menu, parent, false));
        int[] item = items.get(position);
        view.setText(item[0]);
        // Puts the icon above the text.
        view.setCompoundDrawablesWithIntrinsicBounds(0, item[1], 0, 0);
        // Captured per cell. A recycled cell gets a new listener for its current position, so it
        // does not keep an old method name.
        final String method = methods.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoke(method);
            }
        });
        return view;
    }

    private void invoke(String name) {
        try {
            // getMethod finds only public methods, including inherited ones, with no parameters. A
            // private method or one with parameters fails here.
            Method method = fragment.getClass().getMethod(name);
            method.invoke(fragment);
        } catch (Exception e) {
            // A missing method or an exception thrown inside it is only logged. The tap then does
            // nothing visible.
            Logger.e("ChatMenuAdapter invoke " + name + " error", e);
        }
    }
}
