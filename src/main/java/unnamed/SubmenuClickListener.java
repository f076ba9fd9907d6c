/*
 * Shows a popup menu under one top menu item of a service account chat and opens the chosen
 * entry's link. Each JSON entry's index in the array becomes its menu item id, so the click
 * handler can find the entry again by id.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.fensaro.jf.im.fragment.chat.ServiceChatFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务号聊天页顶部带子菜单的一项：点了在它下面弹出子菜单（各项的 "title"），选一项打开它的 "url"。
 */
public class SubmenuClickListener implements View.OnClickListener {

    private final ServiceChatFragment fragment;
    private final View itemView;
    private final JSONArray submenus;

    public SubmenuClickListener(ServiceChatFragment fragment, View itemView, JSONArray submenus) {
        this.fragment = fragment;
        this.itemView = itemView;
        this.submenus = submenus;
    }

    @Override
    public void onClick(View v) {
        // The popup is anchored to itemView rather than the clicked view v, so it sits under the
        // menu item this listener was built for.
        PopupMenu popup = new PopupMenu(fragment.getActivity(), itemView);
        for (int i = 0; i < submenus.length(); i++) {
            JSONObject submenu = submenus.optJSONObject(i);
            // Entries that are not JSON objects get no menu item. Because ids are array indexes,
            // the remaining items still map back to their own entries: entries 0 and 2 give ids 0
            // and 2.
            if (submenu != null) {
                popup.getMenu().add(0, i, i, submenu.optString("title"));
            }
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String url = submenus.optJSONObject(item.getItemId()).optString("url");
                // optString returns an empty string when "url" is absent, so tapping such an entry
                // only closes the menu.
                if (url.length() > 0) {
                    Navigator.go(url);
                }
                return true;
            }
        });
        popup.show();
    }
}
