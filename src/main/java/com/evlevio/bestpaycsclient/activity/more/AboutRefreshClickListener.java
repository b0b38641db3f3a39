/*
 * Handles a click by cancelling any still-running update check task held in the activity, then
 * starting a new UpdateCheckTask whose handle is stored back there.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.os.AsyncTask;
import android.view.View;

final class AboutRefreshClickListener implements View.OnClickListener {

	final AboutActivity activity;
	
	AboutRefreshClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if(activity.checkTask!=null&&activity.checkTask.getStatus()==AsyncTask.Status.RUNNING) {
			activity.checkTask.cancel(true);
		}
		activity.checkTask = new UpdateCheckTask(activity).execute(new String[0]);
	}

}
