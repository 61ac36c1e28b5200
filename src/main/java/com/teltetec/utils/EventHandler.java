/*
 * Abstract message handler that subclasses must fill in by implementing handleMessage. Every send
 * and remove call is passed to a private android Handler that holds only a weak reference back to
 * this object. Queued or delayed messages therefore do not keep the EventHandler alive.
 */
package com.teltetec.utils;

import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The wristband SDK's name for the BLE event handler, so its callers can hand it to BluetoothBLE.
 */
public abstract class EventHandler extends com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.EventHandler{
	
	/**
	 * If the EventHandler has been garbage-collected, messages that arrive afterwards are silently
	 * dropped.
	 */
	private static class Handler extends android.os.Handler{
		
		WeakReference<EventHandler> reference;
		public Handler(EventHandler handler){
			reference = new WeakReference<EventHandler>(handler);
		}
		
		@Override
		public void handleMessage(Message msg) {
			EventHandler handler = reference.get();
			if(null != handler)
				handler.handleMessage(msg);
		}
		
	}
	
	private Handler handler;
	
	/**
	 * The inner Handler uses the constructing thread's Looper, so construct this on a thread that
	 * has one, such as the main thread; otherwise the Handler constructor throws.
	 */
	public EventHandler(){
		handler = new Handler(this);
	}
	
	public boolean sendMessage(Message msg){
		return handler.sendMessage(msg);
	}
	
	public boolean sendEmptyMessage(int what){
		return handler.sendEmptyMessage(what);
	}
	
	public void removeMessages(int what){
		handler.removeMessages(what);
	}
	
	public boolean sendMessageDelayed(Message msg, long delayMillis){
		return handler.sendMessageDelayed(msg, delayMillis);
	}
	
	public boolean sendEmptyMessageDelayed(int what, long delayMillis){
		return handler.sendEmptyMessageDelayed(what, delayMillis);
	}
	
	public abstract void handleMessage(Message msg);
	
}
