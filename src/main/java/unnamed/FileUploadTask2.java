/*
 * Uploads the cropped avatar at fileName to the "avatar" upload URL, signed with the current
 * user's id and password. On success it clears the cached icon URL for the user's person id, so
 * the next load fetches the new picture. The result reaches the listener only while the fragment
 * still has both its activity and its view.
 */
package unnamed;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.User;

import java.io.File;

/**
 * 上传裁好的头像（以当前用户签名）：成功后作废自己头像地址的缓存；结果交给监听者（页面还在时）。
 */
public class FileUploadTask2 extends AsyncTask<Void, Void, Boolean> {

    private final Fragment fragment;
    private final String fileName;
    private AvatarUploadListener listener;

    public FileUploadTask2(Fragment fragment, String fileName) {
        this.fragment = fragment;
        this.fileName = fileName;
    }

    public FileUploadTask2 setListener(AvatarUploadListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            User user = JSecurityManager.getCurrentLoginUser();
            File file = new File(fileName);
            HttpRequest request = HttpRequest.post(AppConfig.getUploadUrl("avatar"));
            request.security(user.getUserId(), user.getPassword());
            request.part("file", file.getName(), file);
            OldApi.call(request, "FileUploadTask2", 0);
            ConversationItemBinder.invalidateCache(AppConfig.getUseIconURL(user.getPersonId()));
            return true;
        } catch (Exception e) {
            Logger.e("FileUploadTask2 error", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // Both checks are needed, because the view can be destroyed while the fragment is still
        // attached.
        if (listener != null && fragment.getActivity() != null && fragment.getView() != null) {
            listener.onResult(ok);
        }
    }
}
