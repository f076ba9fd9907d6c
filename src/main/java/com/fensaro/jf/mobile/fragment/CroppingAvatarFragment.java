/*
 * Lets the user rotate an image inside an AvatarCroppingView, with a custom "done" view in the
 * action bar; the image is loaded from the file path in the launching intent's "fileName" extra.
 * The decoded bitmap is shared by the two rotate handlers, and each handler replaces it with a
 * rotated copy and shows that copy again. avatarView is public so that CroppingTopicIconFragment
 * can read the cropped image from it.
 */
package com.fensaro.jf.mobile.fragment;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.AvatarCroppingView;
import com.github.kevinsawicki.wishlist.Toaster;

import unnamed.AvatarDoneClickListener;
import unnamed.BaseFragment;
import unnamed.BitmapUtil;

    public class CroppingAvatarFragment extends BaseFragment {
        public AvatarCroppingView avatarView;

        private Bitmap bitmap;
        private View.OnClickListener doneClickListener = new AvatarDoneClickListener(this);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set in onCreate so the options flag is in place before the view is built.
            setHasOptionsMenu(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return super.createView(inflater, container, R.layout.fragment_cropping_avatar);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // decodeFile returns null when the path is missing or is not a decodable image; in
            // that case a toast is shown and the hosting activity is asked to finish.
            bitmap = BitmapFactory.decodeFile(getActivity().getIntent().getStringExtra("fileName"));
            if (null == bitmap) {
                Toaster.showLong(getActivity(), "获取图片失败");
                finish();
            }
            avatarView = (AvatarCroppingView) $.id(R.id.avatarView).getView();
            $.id(R.id.avatarView).image(bitmap);
            ActionBar actionBar = getActivity().getActionBar();
            actionBar.setDisplayShowCustomEnabled(true);
            // The custom view is inflated only when the action bar has none yet, so an existing
            // custom view and its listener are kept as they are.
            if (actionBar.getCustomView() == null) {
                View view1 = getActivity().getLayoutInflater().inflate(R.layout.actionbar_text, null);
                TextView textView = (TextView) view1.findViewById(R.id.actionbar_title_text);
                textView.setText(R.string.done);
                view1.setOnClickListener(doneClickListener);
                ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                // The view wraps its content, sits at the right edge, is centred vertically, and
                // has a right margin of 10 (a value in pixels).
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                params.rightMargin = 10;
                actionBar.setCustomView(view1, params);
            }
            actionBar.setTitle("选择图片");
            // The handlers are named by strings, so renaming doRotateLeft or doRotateRight means
            // updating these literals.
            $.id(R.id.icon_rotate_left).clicked(this, "doRotateLeft");
            $.id(R.id.icon_rotate_right).clicked(this, "doRotateRight");

        }

        public void doRotateLeft() {
            // Guarded because bitmap stays null when decoding failed; -90 is the angle passed for
            // a left turn and 90 for a right turn.
            if (null != bitmap) {
                bitmap = BitmapUtil.rotaingImageView(-90, bitmap);
                $.id(R.id.avatarView).image(bitmap);
            }

        }

        public void doRotateRight() {
            if (null != bitmap) {
                bitmap = BitmapUtil.rotaingImageView(90, bitmap);
                $.id(R.id.avatarView).image(bitmap);
            }
        }

        /**
         * Finishes the whole hosting activity, not just this fragment.
         */
        public void finish() {
            getActivity().finish();
        }
}
