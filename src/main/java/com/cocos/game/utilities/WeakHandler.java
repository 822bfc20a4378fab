/*
 * A Handler that holds its target only through a WeakReference, so pending messages do not keep
 * that target alive.
 */
package com.cocos.game.utilities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
	private final WeakReference<IHandler> mRef;
	public interface IHandler {
		public void handleMsg(Message msg);
	}

	public WeakHandler(Looper l, WeakHandler.IHandler r) {
		super(l);
		this.mRef = new WeakReference(r);
	}

	public WeakHandler(WeakHandler.IHandler r) {
		this.mRef = new WeakReference(r);
	}
	@Override
	public void handleMessage(Message msg) {
		// Once the target has been collected, or when msg is null, messages are dropped.
		WeakHandler.IHandler r = this.mRef.get();
		if(null != r && null != msg) {
			r.handleMsg(msg);
		}
	}

}
