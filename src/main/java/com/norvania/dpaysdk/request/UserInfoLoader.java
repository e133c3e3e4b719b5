/*
 * Runs PayApi.checkUpdate through a shared loader. On SUCCESS it stores the returned app detail in
 * DPayConfigStore; any other code shows that code's message. The static field is a WeakReference,
 * so getInstance reuses the loader only while something else still holds it. Waiting completion
 * listeners are called and removed in onPostExecute before the base handling runs.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.api.PayApi;
import com.norvania.dpaysdk.api.ResponseTypes.CheckUpdateResponse;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.page.PageLoader;
import com.norvania.dpaysdk.utils.MessageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 单例加载器，通过弱引用复用同一实例
 */
public class UserInfoLoader extends PageLoader{


    private static WeakReference<UserInfoLoader> instance;
    private ArrayList<CompletionListener> listeners = new ArrayList<CompletionListener>();

    /**
     * If the weak reference was cleared by garbage collection, a new loader with a fresh
     * RefreshListener replaces it, so two calls can return different instances.
     */
    public static UserInfoLoader getInstance(){
        UserInfoLoader loader = null;
        if (instance != null){
            loader = instance.get();
        }
        if (loader == null){
            loader = new UserInfoLoader(new RefreshListener());
            instance = new WeakReference<UserInfoLoader>(loader);
        }
        return loader;
    }

    private UserInfoLoader(LoaderListener listener){
        super(listener);
    }

    @Override
    public void onPostExecute(String taskid, Object result) {
        // Listeners fire only when there is a result, the cancelled flag is set and at least one
        // listener is waiting; walking from the last index down lets each listener be removed
        // without shifting the ones still to visit.
        if (result != null && cancelled && listeners.size() > 0){
            for (int i = listeners.size() - 1; i >= 0; i--) {
                CompletionListener listener = listeners.get(i);
                listener.onComplete();
                listeners.remove(i);
            }
        }
        super.onPostExecute(taskid, result);

    }

    public interface CompletionListener {
        void onComplete();
    }

    public static class RefreshListener implements LoaderListener {


        @Override
        public void onTaskStart() {

        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApi.checkUpdate();
        }

        @Override
        public void onTaskResult(String taskId, Object result) {
            if (result != null){
                CheckUpdateResponse response = (CheckUpdateResponse) result;
                if (response.getResultCode() == ResultCode.SUCCESS){
                    DPayConfigStore.getInstance().setAppDetail(response.getAppDetail());
                } else {
                    MessageUtils.showMessage(response.getResultCode().message);
                }
            }
        }

        @Override
        public void onTaskCancelled(String taskId) {

        }

    }
}
