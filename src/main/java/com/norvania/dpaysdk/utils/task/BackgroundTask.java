package com.norvania.dpaysdk.utils.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务：doInBackground 在工作线程执行，结果回调在主线程执行；
 * 同一实例结束后可再次执行
 */
public abstract class BackgroundTask {

    private String taskId;
    private int runNumber;
    private boolean running;

    public void onPreExecute() {
    }

    public abstract Object doInBackground(Object... params);

    public void onPostExecute(String taskId, Object result) {
    }

    public void onCancelled(String taskId) {
    }

    /** 以默认参数执行任务 */
    public void start() {
        execute(null, false);
    }

    /**
     * 执行任务
     *
     * @param taskId  任务标识，回调时原样返回
     * @param restart 任务正在执行时：true 放弃当前结果并重新执行，false 忽略本次调用
     * @param params  传给 doInBackground 的参数
     */
    public void execute(String taskId, boolean restart, final Object... params) {
        final int number;
        synchronized (this) {
            if (running && !restart) {
                return;
            }
            running = true;
            this.taskId = taskId;
            number = ++runNumber;
        }
        onPreExecute();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = doInBackground(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(number, result);
                    }
                });
            }
        }, "dpay-task").start();
    }

    private void finish(int number, Object result) {
        synchronized (this) {
            if (number != runNumber || !running) {
                return; // 已取消或已被新的执行替代
            }
            running = false;
        }
        onPostExecute(taskId, result);
    }

    /** 取消正在执行的任务，其结果不再回调 */
    public void cancel() {
        synchronized (this) {
            running = false;
            runNumber++;
        }
        onCancelled(taskId);
    }
}
