// Stand-in for the repackaged EasyPermissions AppSettingsDialog (com.pub.devrel.easypermissions), which no
// registry serves. A dialog that explains a missing permission and opens the app's system settings page.
package com.pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class AppSettingsDialog {

    private final Builder builder;

    private AppSettingsDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Activity activity = builder.activity != null ? builder.activity : builder.fragment.getActivity();
        new AlertDialog.Builder(activity).setTitle(builder.title).setMessage(builder.rationale)
                .setPositiveButton(builder.positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        if (builder.fragment != null) {
                            builder.fragment.startActivityForResult(intent, builder.requestCode);
                        } else {
                            activity.startActivityForResult(intent, builder.requestCode);
                        }
                    }
                })
                .setNegativeButton(builder.negative, null).show();
    }

    public static class Builder {

        private final FragmentActivity activity;
        private final Fragment fragment;
        private String title;
        private String rationale;
        private String positive;
        private String negative;
        /**
         * Fields left unset stay null or 0 here, whereas the EasyPermissions builder falls back to
         * its own title, rationale and button strings and its default settings request code.
         */
        private int requestCode;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
            this.fragment = null;
        }

        public Builder(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positive = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negative = text;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
