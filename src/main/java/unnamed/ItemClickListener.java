package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.task.fragment.UsersOfProjectFragment;

/**
 * 选执行人：选中的成员作为结果 "Contact" 返回给创建微任务页。
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

    private UsersOfProjectFragment usersOfProjectFragment;

    public ItemClickListener(UsersOfProjectFragment fragment) {
        this.usersOfProjectFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contact contact = (Contact) parent.getItemAtPosition(position);
        Activity activity = usersOfProjectFragment.getActivity();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Contact", contact));
        activity.finish();
    }
}
