/*
 * Sends one request to a server in a background task, retries while the reply status is 1001, and
 * posts the last reply to a handler bound to the main looper. On the main thread, callBack routes
 * that reply to methods that ContextUtils finds on the supporter object's class. It picks success
 * methods for status 1 and error methods for any other status. It looks these up first by the
 * config key and then by key -1, and uses general methods only when no status-specific ones exist.
 */
package com.selnora.client.os.process;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.comm.ICommCallBack;
import com.selnora.client.frame.comm.UsualCommTools;
import com.selnora.client.frame.inject.InjectInvoker;
import com.selnora.client.frame.util.ContextUtils;
import com.selnora.client.os.AbstractTask;
import com.selnora.client.util.SysTools;
import com.selnora.client.util.UsualLog;
import com.selnora.client.util.UsualTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Acts as its own ICommCallBack: the background half fills response and the main-thread half reads
 * it through callBack, so the two halves share that field.
 */
public class UsualCommTask extends AbstractTask implements ICommCallBack {

	private String servUrl = null;
	protected LinkedHashMap<String, String> params = null;
	protected HashMap<String, File> upFiles = null;
	protected String returnMsg = null;
	private CommConfig config;
	/**
	 * Counts extra attempts allowed after the first; doRun decrements it in place, so it ends at
	 * zero when every retry was used.
	 */
	public int retryTimes = 0;
	private CommResponse response;
	protected Object invokerSupporter;

	public UsualCommTask(String servUrl, LinkedHashMap<String, String> params,
			HashMap<String, File> upFiles, CommConfig cfg,
			Object invokeSupporter) {
		super(null);
		this.params = params;
		this.upFiles = upFiles;
		this.config = cfg;
		this.servUrl = servUrl;
		this.invokerSupporter = invokeSupporter;
	}
	@Override
	public void runTask(String...params) {
		super.runTask(params);
	}

	@Override
	protected String doInBackground(String... params) {
		// An empty URL skips the request, so response stays unset and no callback is posted.
		if (!UsualTools.isEmptyStr(this.servUrl)) {
			doRun();
		}
		// The message hands the reply to mHandler, whose handleMessage runs callBack on the main
		// thread.
		if(response!=null){
			Message msg = new Message();
			msg.obj = response;
			mHandler.sendMessage(msg);
		}
		return null;
	}

	// 调用失败时按 retryTimes 重试
	protected void doRun() {
		// Example: with retryTimes 2 and every reply at status 1001, doCall runs three times and
		// response keeps the third reply.
		for (; !doCall();) {
			if (retryTimes > 0) {
				retryTimes--;
			} else {
				break;
			}
		}
	}

	protected boolean doCall() {
		response=UsualCommTools.doComm2Server(servUrl, params, upFiles, config);
		// Any status other than 1001 ends the loop, error statuses included; only 1001 asks for
		// another try.
		return response.getStatus()!=1001;
	}
	
	@Override
	public void callBack(CommResponse response) {
		SysTools.closeDialog();
		
		String content=response.getContentAsString();
		UsualLog.error("xxxx", content);
		
		// Collects the general methods for this config key, or for key -1 when the key has none;
		// they are used only when the status-specific list is missing.
		ArrayList<InjectInvoker> comInvokerList = ContextUtils
				.getHttpAllInvokers(invokerSupporter.getClass(),
						config.getKey());
		if (comInvokerList == null) {
			comInvokerList = ContextUtils.getHttpAllInvokers(
					invokerSupporter.getClass(), -1);
		}
		// Status 1 is the only success; every other status goes down the error path.
		if (response.getStatus() != 1) {
			// 当回调错误时
			ArrayList<InjectInvoker> errInvokerList = ContextUtils
					.getHttpErrInvokers(invokerSupporter.getClass(),
							config.getKey());
			if (errInvokerList == null) {
				errInvokerList = ContextUtils.getHttpErrInvokers(
						invokerSupporter.getClass(), -1);
			}
			// When neither list exists, the reply reaches no method and is only logged with the
			// supporter class, URL and key.
			if (errInvokerList == null && comInvokerList == null) {
				UsualContainer
						.getInstance()
						.getLogger()
						.error(invokerSupporter.getClass().getSimpleName()
									+ " 的网络请求"
									+ response.getUrl()
									+ "\nkey为"
									+ response.getKey()
									+ "没有增加回调方法注释 请检查\n");
			} else if (errInvokerList == null) {			
				if(comInvokerList != null){
					for (InjectInvoker injectInvoker : comInvokerList) {
						injectInvoker.invoke(invokerSupporter, response);
					}
				}
			} else {
				// When error methods exist, the general methods are not called.
				for (InjectInvoker injectInvoker : errInvokerList) {
					injectInvoker.invoke(invokerSupporter, response);
					
				}
			}
		} else {
			ArrayList<InjectInvoker> okInvokerList = ContextUtils
					.getHttpOkInvokers(invokerSupporter.getClass(),
							config.getKey());
			if (okInvokerList == null) {
				okInvokerList = ContextUtils.getHttpOkInvokers(
						invokerSupporter.getClass(), -1);
			}

			if (okInvokerList == null && comInvokerList == null) {
				UsualContainer
						.getInstance()
						.getLogger()
						.error(invokerSupporter.getClass().getSimpleName()
									+ " 的网络请求"
									+ response.getUrl()
									+ "\nkey为"
									+ response.getKey()
									+ "没有增加回调方法注释 请检查\n");
			} else if (okInvokerList == null) {					
				if(comInvokerList != null){
					for (InjectInvoker injectInvoker : comInvokerList) {
						injectInvoker.invoke(invokerSupporter, response);
					}
				}
			} else {
				for (InjectInvoker injectInvoker : okInvokerList) {				
					injectInvoker.invoke(invokerSupporter, response);
				}
			}
		}
	}

	// 返回 true 时不再执行回调
	public boolean isStop(Object invokerSupporter){
		return false;
	}
	
	//消息Handler
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		
		// Runs on the main thread; isStop can veto the callback, and the base version never does.
		public void handleMessage(android.os.Message msg) {
			if (!isStop(invokerSupporter)) {
				callBack((CommResponse) msg.obj);
			}
		}
	};
}
