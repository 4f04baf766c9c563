package com.tmall.tool;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tool.speedinstall.SpeedInstaller;
import com.tool.speedinstall.bean.AppBean;
import com.tool.speedinstall.network.http.Request;

import java.util.List;

public class TmallToolService extends Service {

	private SpeedInstaller mInstaller;

	private final String TAG = "TmallToolService";
	
	private int mCurrentStatus = STATUS_INSTALL_NONE;
	
	public static final String ACTION_NOTIFY = "com.tmall.status.change.action";
	public static final String EXTRA_STATUS="com.tmall.status.change.extra.status";
	public static final String EXTRA_PROGRESS="com.tmall.status.change.extra.progress";
	
	public static final int STATUS_INSTALL_NONE=0;
	public static final int STATUS_INSTALLING=1;
	public static final int STATUS_INSTALL_OVER=3;
	
	private final int MSG_DOWN_CHANGE = 0;
	private final String URL ="http://app.installer.example/api/magicbox/zhuangji_list";
	private final Request.Callback<List<AppBean>> mDataCallback = new Request.Callback<List<AppBean>>() {

		@Override
		public void onResponse(List<AppBean> response) {
			Log.d(TAG, "onResponse");
			if (response != null) {
				mInstaller.start(response);
			} else {
				mCurrentStatus = STATUS_INSTALL_NONE;
			}
		}

		@Override
		public void onErrorResponse(int errCode) {
			Log.d(TAG, "onErrorResponse " + errCode);
			mCurrentStatus = STATUS_INSTALL_NONE;
		}
	};
	
	private int mTotal = 0;
	private int mCurrentPg = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mInstaller = new SpeedInstaller(getApplicationContext());
		mInstaller.setCallback(mInstallCallback);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public SpeedInstaller.Callback mInstallCallback = new SpeedInstaller.Callback() {

		public void onStop() {
			Log.d(TAG, "onStop");
			mCurrentStatus = STATUS_INSTALL_OVER;
			notifyStatus(mCurrentStatus,1);
		}

		public void onStart(int total) {
			Log.d(TAG, "onStart " + total);
			mCurrentStatus = STATUS_INSTALLING;
			mTotal = total;
			mCurrentPg = 0;
			notifyStatus(mCurrentStatus,0);
		}

		public void onProgress(int pg) {
			Log.d(TAG, "onProgress " + pg);
			mCurrentPg = pg;
			float r =0;
			if (mTotal != 0) {
				r =  pg / (float) mTotal;
			}
			notifyStatus(STATUS_INSTALLING,r);
		}
	};
	

	private Tmall.Stub mBinder = new Tmall.Stub() {

		@Override
		public float getInstallProgress() throws RemoteException {
			Log.d(TAG, "getInstallProgress");
			if (mTotal == 0) {
				return 0;
			}
			return mCurrentPg / (float)mTotal;
		}

		@Override
		public void beginInstallCommonApps() throws RemoteException {
			if (mCurrentStatus != STATUS_INSTALLING) {
				mCurrentStatus = STATUS_INSTALLING;
				Log.d(TAG, "beginInstallCommonApps");
				SpeedInstaller.request(URL, mDataCallback);
			}
		}

		@Override
		public int getInstallStatus() throws RemoteException {
			return mCurrentStatus;
		}

		@Override
		public void onresume() throws RemoteException {
			Log.d(TAG, "onresume");
			mInstaller.onResume();
			if (mCurrentStatus == STATUS_INSTALL_OVER) {
				mCurrentStatus = STATUS_INSTALL_NONE;
			}
		}
	};
	
	private void notifyStatus(int status,float progress){
		Intent i = new Intent();
		i.setAction(ACTION_NOTIFY);
		i.putExtra(EXTRA_STATUS, status);
		i.putExtra(EXTRA_PROGRESS, progress);
		sendBroadcast(i);
	}
}
