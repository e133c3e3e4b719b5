/*
 * Checks an update APK's size against the server, downloads and installs it, prompting the user at
 * each step. gotoUpdata stores the activity, listener, URL and options in static fields that every
 * later method reads, so it must be called first. Accepting a prompt starts a worker thread that
 * compares the local file's length with the server's and posts a result code to the static
 * handler. The handler then offers to install an existing file, resumes or restarts the download,
 * or shows a retry dialog. The download thread appends to the saved file with an HTTP Range
 * request, then launches the package installer and kills the process.
 */
package com.garvivik.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.garvivik.hl.dj.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/* ==============================================
 * 文件下载网络请求：支持 HTTP 断点续传
 */
public class UpdateClient {
	private static final String TAG = "UpdateClient";
	
	private static final String ALREADY_FLAG    = "FILE_ALREAADY";

    /**
     * Worker threads post these codes to handler, whose switch picks the next dialog or download
     * step.
     */
    protected static final int UPDATA_CLIENT    = 0;
    protected static final int GET_UNDATAINFO_ERROR   = 1;
    protected static final int DOWN_ERROR       = 2;
    
    protected static final int DOWN_FILE_ALREADY = 3;
    protected static final int DOWN_FILE_NOTALREADY = 4;
    protected static final int DOWN_FILE_LENGTH_ERROR = 5;
    protected static final int DOWN_CHECK_FILE_ERROR = 6;
    
    private static String updateflageIDStr = null;
    private static String updatetypeIDStr  = null;
    private static String updataURLStr     = null; 
    private static String updataContentStr = null; 
    private static String updataVerion     = null; 
    /**
     * When true, the cancel buttons are left out of the prompt, retry and existing-file dialogs,
     * so the user cannot decline the update.
     */
    private static boolean updataIsMust    = false; 
    /**
     * Activity used for dialogs, resources, the private storage path and starting the installer;
     * it is held statically so later callbacks and threads reach the same one.
     */
    private static Activity updataCtx = null;
    private static UpdateClientListener updataListener = null;

    public static String getUpdateflageIDStr() {
        return updateflageIDStr;
    }
    public static String getUpdatetypeIDStr() {
        return updatetypeIDStr;
    }    
    public static String getUpdataURLStr() {
        return updataURLStr;
    }
    /*
     * 入口接口
     */
    public static void gotoUpdata(Activity ctx, UpdateClientListener listener ,String serverUrl, boolean updataType,String updataStr,String updataVer){
        // Every argument goes into static state shared with the dialogs, threads and handler; a
        // later call replaces that state for any download still running.
        updataCtx = ctx;
        updataListener = listener;
        updataURLStr = serverUrl;
        updataIsMust = updataType;
        updataVerion = updataVer;
        updataContentStr = updataStr;
        // A null or empty message falls back to a default text, chosen by whether the update is
        // mandatory.
        if(updataContentStr==null || updataContentStr.length()==0){
            if(updataIsMust){
                updataContentStr =  updataCtx.getString(R.string.updata_tip_must);
            }else{
                updataContentStr =  updataCtx.getString(R.string.updata_tip);
            }
        }
        
        Log.d(TAG,"gotoUpdata--> Url "+ updataURLStr);
        Log.d(TAG,"gotoUpdata--> IsMust "+ updataType);
        if(updataIsMust){
            showMustUpdateDialog();
        }else{
            showUpdateDialog();
        }
    }

    /**
     * Optional-update prompt: confirming starts the length check through downLoadApk, and
     * cancelling notifies onUpdataCancelled; setCancelable(false) stops the back key from closing
     * it, so one of the two buttons must be pressed.
     */
    public static void showUpdateDialog(){
        AlertDialog.Builder dialg = new AlertDialog.Builder(updataCtx);
        String title = updataCtx.getString(R.string.updata_title);
        // The version is appended to the title with no separator; a null or empty version leaves
        // the title unchanged.
        if(updataVerion!=null && updataVerion.length()>0){
            title += updataVerion;
        }
        dialg.setTitle(title);
        dialg.setMessage(updataContentStr);
        dialg.setCancelable(false);
        dialg.setPositiveButton(R.string.updata_sure, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                downLoadApk(updataURLStr);
            }
        });
        dialg.setNegativeButton(R.string.updata_cancel,new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if(updataListener!=null){
                  updataListener.onUpdataCancelled();
                }
            }
        });

        dialg.show();
    }
    
    /**
     * Mandatory prompt with the same title and message but only a confirm button, so starting the
     * download is the only way to close it.
     */
    public static void showMustUpdateDialog(){
        AlertDialog.Builder dialg = new AlertDialog.Builder(updataCtx);
        String title = updataCtx.getString(R.string.updata_title);
        if(updataVerion!=null && updataVerion.length()>0){
            title += updataVerion;
        }
        dialg.setTitle(title);
        dialg.setMessage(updataContentStr);
        dialg.setCancelable(false);
        dialg.setPositiveButton(R.string.updata_sure, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                downLoadApk(updataURLStr);
            }
        });
        dialg.show();
    }

    /**
     * Shown after a failed download or length check; confirming goes back through downLoadApk, so
     * the length check runs again and a partial file is resumed rather than discarded.
     */
    public static void showDownFailedRetry(){
        AlertDialog.Builder dialg = new AlertDialog.Builder(updataCtx);
        dialg.setTitle(R.string.updata_file_fail);
        dialg.setMessage(R.string.updata_file_fail_tip);
        dialg.setCancelable(false);
        dialg.setPositiveButton(R.string.updata_sure, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                downLoadApk(updataURLStr);
            }
        });

        if(!updataIsMust){
            dialg.setNegativeButton(R.string.updata_cancel,new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    if(updataListener!=null){
                        updataListener.onUpdataRetryCancelled();
                    }
                }
            });
        }

        dialg.show();
    }

    
    /**
     * Offers a file whose length matched the server's: install it, delete it and download again
     * with the neutral button, or cancel when the update is optional.
     */
    @SuppressLint("SdCardPath")
    public static void showDownFileAlready(){
        AlertDialog.Builder dialg = new AlertDialog.Builder(updataCtx);
        dialg.setTitle(R.string.updata_file_exsit_title);
        dialg.setMessage(R.string.updata_file_exsit_tip);
        dialg.setCancelable(false);
        dialg.setPositiveButton(R.string.updata_setup, new OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Log.d(TAG, "已经存在更新APK");
                File file = getUpdateAPKpath(updataURLStr);
                // chmod 644 makes the file world-readable, which the installer needs when the file
                // lies in the app's private files directory; if exec throws, the error is only
                // printed and installation still goes ahead.
                String[] command = { "chmod", "644", file.getAbsolutePath() };
                try {
                     Runtime.getRuntime().exec(command);
                } catch (IOException e) {
                     e.printStackTrace();
                }

                installApk(file);
                System.out.println("file url = "+updataURLStr);
                if(updataListener!=null){
                    updataListener.onUpdataFinish();
                }

                // The process is killed right after the installer intent is started, so
                // onUpdataFinish is the last callback the listener gets.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        
        dialg.setNeutralButton(R.string.updata_reload,new OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              // Passing true deletes the existing file first, so the download restarts from byte
              // 0.
              downApkFromServer(updataURLStr,true);
                dialog.cancel();
            }
        });

        if(!updataIsMust){
            dialg.setNegativeButton(R.string.updata_cancel,new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    if(updataListener!=null){
                        updataListener.onUpdataCancelled();
                    }
                }
            });
        }

        Toast.makeText(updataCtx,R.string.updata_file_reload_info, Toast.LENGTH_LONG).show();
        dialg.show();
    }
   
    /**
     * Builds the local file from the URL's last path segment, which keeps its leading slash: a URL
     * ending in /a/app.apk gives /app.apk. With storage mounted this becomes the heijing folder on
     * external storage plus app.apk, because File's string form has no trailing slash. Otherwise
     * the file goes in the app's files directory. A URL with no slash makes substring(-1) throw.
     */
    @SuppressLint("SdCardPath")
    public static File getUpdateAPKpath(String path){
        String filename = path.substring(path.lastIndexOf("/"));
        File file = null; 
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String saveFileDir = Environment.getExternalStorageDirectory() + "/heijing/";//sdcard
            File dir = new File(saveFileDir);   
            if(!dir.exists()) {   
                dir.mkdir();   
            } 
            file = new File(dir + filename);
        }else{
            String filepath = "/data/data/" + updataCtx.getPackageName() + "/files/" + filename;
            file = new File(filepath);
        }
        return file;
    }
    /**
     * Returns true only when the local file is non-empty and its length equals the Content-Length
     * the server reports for a bytes=0- request. A missing or empty file has length 0, so false is
     * returned with no request sent; network errors propagate to the caller.
     */
    public static boolean updateAPKisExists(String path) throws Exception{
            HttpClient httpClient = new DefaultHttpClient();
            boolean flag = false;
            File file = getUpdateAPKpath(path);
            //获取请求 
            HttpGet httpGet = new HttpGet(path);
            //若文件存在 
            if (file.length() != 0){
                //请求整个文件以获取服务器文件长度
                httpGet.addHeader("Range", "bytes=0-");
                 //获取响应信息      
                 HttpResponse httpResponse = httpClient.execute(httpGet);
                 //获取响应的实体 
                 HttpEntity httpEntity = httpResponse.getEntity();
                 long contentLength = httpEntity.getContentLength();//文件长度 
                 httpClient.getConnectionManager().shutdown();
                 //比较本地文件与服务器文件
                 if(file.length() == (int) contentLength){
                     flag = true;
                 }else{
                     flag = false;
                 }
            }
           return flag;
    }
    /************************************************************************
     * 文件断点续传 通过HttpGet实现，并返回文件路径
     *     @param path 文件路径
     *     @return 返回文件路径 filepath
     *     @throws Exception    
     ************************************************************************/
    @SuppressLint("SdCardPath")
    public static String getFileFromServer(String path,final ProgressDialog pd) throws Exception{
            // Runs on the download thread. It opens the target file in rw mode, which creates it
            // if absent, requests bytes from its current length onward and appends the body while
            // updating pd. It returns the path, built by the same rule as getUpdateAPKpath.
            HttpClient httpClient = new DefaultHttpClient();

            String filepath = null;  //保存文件路径
            String filename = path.substring(path.lastIndexOf("/"));     

            //存放在SDCard上，否则存放在files目录下
            RandomAccessFile rafile = null;
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String saveFileDir = Environment.getExternalStorageDirectory() + "/heijing/";//sdcard
                File dir = new File(saveFileDir);   
                if(!dir.exists()) {   
                    dir.mkdir();   
                } 
                rafile = new RandomAccessFile(dir + filename, "rw");
                filepath = dir + filename;
            }else{
                filepath = "/data/data/" + updataCtx.getPackageName() + "/files/" + filename; 
                rafile = new RandomAccessFile(filepath, "rw");
            }


            byte[] buf = new byte[1024];   
            //获取请求 
            HttpGet httpGet = new HttpGet(path);   
            //若文件存在 
            if (rafile.length() != 0){
                // A non-empty file means the download resumes, so the dialog text is changed,
                // posted to the UI thread.
                updataCtx.runOnUiThread(new Runnable() {
                    public void run() {
                        pd.setMessage(updataCtx.getString(R.string.updata_continue));
                    }
                });
            }
            //设置断点续传的请求位置 
            httpGet.addHeader("Range", "bytes=" + rafile.length() + "-");//rafile.length() 为传入文件的开始位置 
             //获取响应信息      
             HttpResponse httpResponse = httpClient.execute(httpGet);   
             //获取响应的实体 
             HttpEntity httpEntity = httpResponse.getEntity();
             //服务器不支持断点续传时返回整个文件，从头写入
             if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                 // A 200 reply carries the whole file, so the saved bytes are dropped and writing
                 // starts at 0; a 206 reply keeps them and the body is appended.
                 rafile.setLength(0);
             }
             // The maximum is the body length plus the bytes already on disk. With 400 bytes saved
             // and a 206 body of 600, the maximum is 1000 and progress starts at 400. After a 200
             // reply the file is empty, so the maximum equals the full length.
             int contentLength = (int) httpEntity.getContentLength();//文件长度 
             //设置进度条最大值
             pd.setMax(contentLength + (int) rafile.length());   
             Log.d(TAG,"getFileFromServer--> servLen = " + contentLength);
             Log.d(TAG,"getFileFromServer--> fileLen = " + rafile.length());
                 //设置文件写入位置 
                rafile.seek(rafile.length());   
                if(httpEntity != null){   
                    //获取内容 
                    InputStream inputStream = httpEntity.getContent();
                    int readLength = 0;     
                    // Progress counts absolute bytes in the file, matching the maximum set above.
                    int total = (int) rafile.length();  //已有的长度     
                    while((readLength = inputStream.read(buf)) != -1){    
                        //写入文件
                        rafile.write(buf,0,readLength);    
                        total += readLength;//累加已写入的长度
                        pd.setProgress(total);
                    }
                    //关闭资源    
                    inputStream.close();
                }
                rafile.close();
                return filepath;
    }
    /**
     * Each download first goes through the length check, so an existing or partial file is
     * detected before new bytes are fetched.
     */
    protected static void downLoadApk(String url) {
        checkApkLengthFromServer(url);
    }
    /**
     * Worker thread that decides the next step and posts it to handler. A missing or empty file
     * posts DOWN_FILE_NOTALREADY with no request; equal lengths post DOWN_FILE_ALREADY; a longer
     * local file posts DOWN_FILE_LENGTH_ERROR; a shorter one posts DOWN_FILE_NOTALREADY; any
     * exception posts DOWN_CHECK_FILE_ERROR.
     */
    protected static void checkApkLengthFromServer(final String url) {
        new Thread() {
            String path = url;
            File file = null;
            public void run() {
                      try {
                          Log.d(TAG, "checkApkLengthFromServer PPID = " + Thread.currentThread().getId());
                          file = getUpdateAPKpath(path);
                          if(file==null || file.length() == 0){
                              Log.d(TAG,"checkApkLengthFromServer--> "+" NotReady FileLength 0" );

                              Message msg = new Message();
                              msg.what = DOWN_FILE_NOTALREADY;
                              handler.sendMessage(msg);

                              return ;
                          }

                          HttpClient httpClient = new DefaultHttpClient();
                          //获取请求 
                          HttpGet httpGet = new HttpGet(path);
                          // bytes=0- asks for the whole file, so the Content-Length reported is
                          // the full size on the server.
                          httpGet.addHeader("Range", "bytes=0-");
                          //获取响应信息      
                          HttpResponse httpResponse = httpClient.execute(httpGet);
                          //获取响应的实体 
                          HttpEntity httpEntity = httpResponse.getEntity();

                          int fileLength = (int) file.length(); //本地文件长度
                          // getContentLength gives -1 when the length is unknown; any non-empty
                          // local file is then longer, so it is deleted and downloaded again.
                          int serverLength = (int) httpEntity.getContentLength();//服务端文件长度 
                          httpClient.getConnectionManager().shutdown();
                          //比较本地文件与服务器文件
                          if(fileLength == serverLength){
                                Log.d(TAG,"checkApkLengthFromServer--> "+" Already" );
                                Message msg = new Message();
                                msg.what = DOWN_FILE_ALREADY;
                                handler.sendMessage(msg);
                          }else if(fileLength > serverLength){
                                Log.d(TAG,"checkApkLengthFromServer--> "+" LengthError" );
                                Message msg = new Message();
                                msg.what = DOWN_FILE_LENGTH_ERROR;
                                handler.sendMessage(msg);
                          }else{
                              Log.d(TAG,"checkApkLengthFromServer--> "+" NotReady" );
                              Message msg = new Message();
                              msg.what = DOWN_FILE_NOTALREADY;
                              handler.sendMessage(msg);
                          }

                           } catch (Exception e) {
                              Log.d(TAG,"checkApkLengthFromServer--> "+" CheckFileError" );
                               Message msg = new Message();
                               msg.what = DOWN_CHECK_FILE_ERROR;
                               handler.sendMessage(msg);

                               e.printStackTrace();
                    }
            };
        }.start();
    }

    /**
     * Must run on a thread that can show dialogs, because the ProgressDialog is created and shown
     * here before the worker starts. reDownLoad deletes the saved file, so getFileFromServer
     * begins at byte 0.
     */
    protected static void downApkFromServer(final String url,boolean reDownLoad) {
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(updataCtx);

        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        pd.setMessage("正在下载更新");
        pd.show();
        if(reDownLoad){
             Log.d(TAG, "downApkFromServer reDownLoad");
            File destFile = getUpdateAPKpath(url);
            if(destFile!=null && destFile.exists() && destFile.isFile()){
                destFile.delete();
            }
        }
        new Thread() {
            String filepath = null;
            File file  = null;
            public void run() {

                try {
                    Log.d(TAG, "downApkFromServer PPID = "+ Thread.currentThread().getId());
                    //从服务器获取文件
                            filepath = getFileFromServer(url,pd);

                            System.out.println("filepath = "+filepath);
                            //安装应用程序 
                            file = new File(filepath);
                            sleep(3000);

                            // Same world-readable permission step as in showDownFileAlready, but
                            // here a failing exec falls into the catch and counts as a download
                            // error.
                            String[] command = { "chmod", "644", file.getAbsolutePath() };
                            Runtime.getRuntime().exec(command);
                    installApk(file);
                    pd.dismiss(); //结束掉进度条对话框   
                    // On success the activity is finished and the process killed right after the
                    // installer is launched; no listener callback is made on this path.
                    updataCtx.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());

                           } catch (Exception e) {
                               // Any failure dismisses the progress dialog and posts DOWN_ERROR,
                               // which leads to onUpdataFailed and the retry dialog; the partial
                               // file stays on disk for the next attempt.
                               Message msg = new Message();
                               msg.what = DOWN_ERROR;
                               pd.dismiss();
                               handler.sendMessage(msg);

                               e.printStackTrace();
                    }
            };
        }.start();
    }


    /**
     * Hands a file URI to the package installer through ACTION_VIEW with the APK MIME type,
     * started from the stored activity.
     */
    protected static void installApk(File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        updataCtx.startActivity(intent);
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that first initializes
     * UpdateClient; the dialogs and ProgressDialog it opens rely on that thread being the UI
     * thread.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "handleMessage PPID = "+ Thread.currentThread().getId());
            switch (msg.what) {
                case GET_UNDATAINFO_ERROR://获取服务器更新信息失败
                    Toast.makeText(updataCtx, R.string.updata_info_null,Toast.LENGTH_LONG).show();
                    break;
                case DOWN_ERROR://下载apk失败
                    Toast.makeText(updataCtx, R.string.updata_file_fail,Toast.LENGTH_LONG).show();
                    if(updataListener!=null){
                      updataListener.onUpdataFailed();
                    }
                    showDownFailedRetry();
                    break;
                case DOWN_FILE_ALREADY://下载apk已存在
                    showDownFileAlready();
                    break;

                // A missing, empty or shorter file is downloaded without being deleted, so any
                // partial data is resumed.
                case DOWN_FILE_NOTALREADY://下载apk开始
                    downApkFromServer(updataURLStr, false);
                    break;

                // A local file longer than the server's is deleted before downloading again.
                case DOWN_FILE_LENGTH_ERROR://下载apk长度异常
                    downApkFromServer(updataURLStr, true);
                    break;

                // Unlike DOWN_ERROR, a failed check shows the retry dialog without calling
                // onUpdataFailed.
                case DOWN_CHECK_FILE_ERROR://取文件长度操作异常
                    showDownFailedRetry();
                    break;
            }
        }
    };

}
