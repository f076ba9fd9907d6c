/*
 * Background task constructed with an Activity; whatever strings it is given, it returns a new
 * Message whose what is -1.
 */
package com.fensaro.jf.mobile.model;

import android.app.Activity;
import android.os.Message;

import unnamed.ActivityAsyncTask;

public class DownloadEmojTask extends ActivityAsyncTask<String, Void, Message> {

	public DownloadEmojTask(Activity activity) {
		super(activity);
	}

	@Override
	protected Message doInBackground(String... params) {
		Message msg = new Message();
		msg.what = -1;
		return msg;
	}
}
