/*
 * Background task that hands each phase to a LoaderListener: onTaskStart before running,
 * runInBackground for the work in doInBackground, then onTaskResult or onTaskCancelled.
 * onCancelled sets the volatile cancelled flag, so a cancelled loader skips the work if it has not
 * started and suppresses the result callback.
 */
package com.norvania.dpaysdk.page;

import com.norvania.dpaysdk.utils.task.BackgroundTask;

public class PageLoader extends BackgroundTask {
	protected volatile boolean cancelled;

    private LoaderListener listener;

    public PageLoader(LoaderListener listener) {
        super();
        this.listener = listener;
    }


    @Override
    public void onPreExecute() {
    	listener.onTaskStart();
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object... params) {
        Object result = null;
        // When already cancelled, no work runs and null is returned.
        if (!cancelled)
            result = listener.runInBackground(params);

        return result;
    }

    @Override
    public void onPostExecute(String taskId, Object result) {
        // A result that arrives after cancellation is dropped; the base class still gets its
        // post-execute call.
        if (!cancelled)
            listener.onTaskResult(taskId, result);

        super.onPostExecute(taskId, result);
    }

    @Override
    public void onCancelled(String taskId) {
        cancelled = true;
        listener.onTaskCancelled(taskId);

        super.onCancelled(taskId);
    }
	public interface LoaderListener {
		Object runInBackground(Object...params);
		void onTaskResult(String taskId,Object result);
		void onTaskCancelled(String taskId); 
		void onTaskStart();
	}
}
