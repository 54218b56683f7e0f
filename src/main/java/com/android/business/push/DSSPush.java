/*
 * Receives JSON push messages through the data adapter's message callback, queues them, and passes
 * them to PushWatched from one background thread. init registers the instance with DataAdapterImpl
 * and starts that thread. callback and the thread share msgList, which threadLock guards. Each
 * message's "cmd" field decides whether it is forwarded.
 */
package com.android.business.push;

import android.content.Context;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.callback.IMessageCallback;
import com.android.business.exception.BusinessException;
import com.android.business.push.export.PushInterface;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class DSSPush implements PushInterface , IMessageCallback {
	
	private static final String TAG = DSSPush.class.getSimpleName();
	
	private Context mContext = null;
	/**
	 * push and pop both work at the head, so the newest waiting message is handled first.
	 */
	private LinkedList<String> msgList = new LinkedList<String>();
	private byte[] threadLock = new byte[0];
	private boolean bQuit = false;
	/**
	 * This flag is set under threadLock so that repeated init calls start only one polling thread
	 * per instance.
	 */
	private boolean bLooperStarted = false;
	@Override
	public boolean init(Context context) throws BusinessException {
		mContext = context;
		DataAdapterInterface dataAdapterInterface = DataAdapterImpl.getInstance();
		try {
			dataAdapterInterface.registerMessageCallback(this);
		} catch (BusinessException e) {
			// A failed registration is only printed: the looper still starts and init still
			// returns true.
			e.printStackTrace();
		}
		initMsgLooper();
		
		return true;
	}
	
	private void initMsgLooper(){
		synchronized (threadLock) {
			if (bLooperStarted) {
				return;
			}
			bLooperStarted = true;
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// The loop runs while bQuit is false. After each pass it sleeps 1000 ms if the
				// queue is empty, so a new message can wait about a second.
				while(!bQuit){
					String callMsg = "";
					synchronized (threadLock) {
						if (msgList.size() > 0) {
							callMsg = msgList.pop();
						}
					}
					// The empty string means nothing was popped, so a queued empty message is also
					// dropped.
					if (!callMsg.equals("")) {
						dealCallbackMsg(callMsg);
					}
					if (msgList.isEmpty()) {
						try {
							Thread.sleep(1000);
						}catch(InterruptedException e) {
							e.printStackTrace();
						}						
					}
				}
			}
		}).start();
	}

	@Override
	public String getUUID(Context mContext) throws BusinessException {
		return null;
	}

	@Override
	public String getRegistrationID(Context mContext)
			throws BusinessException {
		return null;
	}

	@Override
	public String getJpushTag(Context mContext) throws BusinessException {
		return null;
	}

	@Override
	public String getPushType() {
		return "DSSPush";
	}
	
	@Override
	public void setPushWatcher(PushCallbackInterface watcher) {
		
		
	}

	@Override
	public void callback(String jsonMsg) {
		synchronized (threadLock) {
			// The concatenation turns a null message into the text "null", which is then queued.
			String msg = "" + jsonMsg;
			msgList.push(msg);
		}
	}

	private void dealCallbackMsg(String jsonMsg){
		int cmd = -1;
		try {
			JSONObject jsonObj = new JSONObject(jsonMsg);
			// optInt gives 0 when "cmd" is absent or not numeric, so such messages are still
			// forwarded with cmd 0. Only a parse failure keeps -1 and drops the message. For
			// example, {"cmd":3} notifies watchers with cmd 3 and a null Intent.
			cmd = jsonObj.optInt("cmd");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (cmd >= 0) {
			PushWatched.getInstance().notifyWatchers(mContext, null, cmd, jsonMsg);
		}
	}

}
