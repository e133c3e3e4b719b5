package com.garvivik.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

// 依次请求地址列表，直到有一个返回监听者认可的数据；结果在主线程回调
public class HjHttpTask extends AsyncTask<String, Integer, String> {
	private static final String TAG = "HjHttpTask";

	private HjHttpListener mListener;
	private int mMaxTry; // 最多尝试的地址个数
	private ArrayList<String> mUrlList;
	private int mConnectTimeout = 10000;
	private int mReadTimeout = 10000;

	public HjHttpTask(HjHttpListener listener, int maxTry, ArrayList<String> urlList) {
		mListener = listener;
		mMaxTry = maxTry;
		mUrlList = (urlList == null) ? new ArrayList<String>() : urlList;
	}

	public void setOutTimes(int connectMs, int readMs) {
		mConnectTimeout = connectMs;
		mReadTimeout = readMs;
	}

	// 列表为空时只请求 url
	public void doGet(Context ctx, String url) {
		if (mUrlList.isEmpty() && url != null) {
			mUrlList.add(url);
		}
		execute();
	}

	@Override
	protected String doInBackground(String... params) {
		for (int i = 0; i < mUrlList.size() && i < mMaxTry; i++) {
			if (isCancelled()) {
				break;
			}
			String url = mUrlList.get(i);
			String resp = httpGet(url);
			Log.d(TAG, "get " + url + " -> " + resp);
			if (resp != null && mListener != null && mListener.onHjHttpCheckDataValid(resp)) {
				return resp;
			}
		}
		return null;
	}

	private String httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(mConnectTimeout);
			conn.setReadTimeout(mReadTimeout);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.d(TAG, "get " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (mListener != null) {
			mListener.onHjHttpResponse(result);
		}
	}

	@Override
	protected void onCancelled() {
		if (mListener != null) {
			mListener.onHjHttpCancelled();
		}
	}
}
