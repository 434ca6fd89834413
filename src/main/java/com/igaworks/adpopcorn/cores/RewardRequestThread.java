/*
 * Performs one HTTP GET on a background thread and reports the outcome to the owning core's
 * handler as a Message. On success, what is the caller's code and obj is the response body, with a
 * rewardkey bundle entry when a key was given; on any exception, what is 1, arg1 holds the
 * caller's code and obj holds the exception. The client is shut down in every case.
 */
package com.igaworks.adpopcorn.cores;

import android.os.Bundle;
import android.os.Message;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 서버 연동 쓰레드 클래스
 */
class RewardRequestThread extends Thread {
	protected String url = "";
	protected int messageWhat = 0;

	protected Message message;
	protected String response = "";

	protected String errorMessage = null;
	protected String tag = null;

	private String rewardKey = "";
	final AdPopcornCore owner;

	/**
	 * 플랫폼 쓰레드 생성자
	 * @param owner 플랫폼 핵심클래스 오브젝트
	 * @param url 연동URL
	 * @param messageWhat UI Handler와의 통신을 위한 규약값
	 */
	public RewardRequestThread(AdPopcornCore owner, String url, int messageWhat) {
		

		this.owner = owner;
		this.url = url;
		this.messageWhat = messageWhat;
		this.rewardKey = "";
	}

	/**
	 * 플랫폼 쓰레드 생성자
	 * @param owner 플랫폼 핵심클래스 오브젝트
	 * @param url 연동URL
	 * @param messageWhat UI Handler와의 통신을 위한 규약값
	 * @param key 리워드 과금을 위한 리워드 요청키
	 */
	public RewardRequestThread(AdPopcornCore owner, String url, int messageWhat, String key) {
	
		this.owner = owner;
		this.url = url;
		this.messageWhat = messageWhat;
		this.rewardKey = key;
	}

	@Override
	public void run() {
		
		HttpClient client = null;
		try {
			client = new DefaultHttpClient();
			HttpGet get = new HttpGet(this.url);

			HttpParams params = client.getParams();
			// Connect and read timeouts are both 3000 ms, so a stalled server ends in the failure
			// message after about three seconds.
			HttpConnectionParams.setConnectionTimeout(params, 3000);
			HttpConnectionParams.setSoTimeout(params, 3000);

			HttpResponse res = client.execute(get);
			HttpEntity entity = res.getEntity();

			// Any response with a body is posted with the caller's code whatever its HTTP status;
			// a null entity makes EntityUtils throw and sends the failure message instead.
			this.response = EntityUtils.toString(entity);

			this.message = new Message();
			this.message.what = this.messageWhat;
			this.message.obj = this.response;

			if (rewardKey != null && rewardKey.length() > 0) {
				Bundle bundle = new Bundle();
				bundle.putString("rewardkey", rewardKey);
				message.setData(bundle);
			}
			this.owner.handler.sendMessage(this.message);
		} catch (Exception e) {
			StackTraceElement[] elements = new Throwable().getStackTrace();
			this.owner.logger.logWithTrace("IGAW_ADPOPCORN", elements, e.toString(), 0);

			this.message = new Message();
			// Failure uses what 1, so callers must choose other codes; the shown callers use 2 and
			// 3.
			this.message.what = 1;
			this.message.arg1 = this.messageWhat;
			this.message.obj = e;
			this.owner.handler.sendMessage(this.message);
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}
}
