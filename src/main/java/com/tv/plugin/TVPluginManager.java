/*
 * At startup, asks a remote service for one app to offer and, if that app is not installed, fills
 * and shows a dialog offering to download it. init reads the channel from the manifest meta-data
 * and starts requestServerInfos on a background thread. That thread parses and decodes the reply
 * into a BackDownAppInfo and hands it to mHandler as a message. The handler fills whatever views a
 * subclass returns from the getter hooks and wires the download and cancel buttons; the download
 * reports progress through mProgressChange to setProgress. init must come first, since it sets the
 * fields both threads read.
 */
package com.tv.plugin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.tv.plugin.download.NetPostAccess;
import com.tv.plugin.util.DesCodeUtil;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class TVPluginManager {

	public static interface IProgress{
		public void setProgress(final int prog, final int contentLen);
	}
	
	private static TVPluginManager mSingleton  = null;
	private Context  mContext = null;
	private PackageManager mPackageManager;
	private APKManager mApkManager;
	private String mChannel = null;
	private String mPackageName = null;
	/**
	 * Set to true only when the handler decides to show the prompt, and reset by init, so
	 * getPluginOn tells whether a prompt was shown since the last init.
	 */
	private boolean mPluginOn = false;
	/**
	 * Holds the latest offer received. The download listener reads it at click time, so a later
	 * offer would change what gets downloaded.
	 */
	private BackDownAppInfo mWillDownloadInfo;
	private AlertDialog mAlertDialog;
	
	// sub class may override it;
	protected Dialog getDialog(){return null;};
	protected View getOperationView(){return null;};
	protected View getProgressView(){return null;};
	protected View getDownRightNowView(){return null;};
	protected View getCancelView(){return null;};
	protected View getTitle(){return null;};
	protected View getAppNameView(){return null;};
	protected View getContentView(){return null;};
	protected void setIconPath(String iconPath){};
	protected void setName(String appName){};
	/**
	 * The default shows every offer; an override can skip an offer based on its sn value.
	 */
	protected boolean isNeedShowDialog(int sn){return true;};
	/**
	 * Receives the total length first and the downloaded amount second, in the order
	 * mProgressChange passes them.
	 */
	protected void setProgress(final int contentLen, final int prog){};
	//end
	
	public TVPluginManager(){
		
	}

	public boolean getPluginOn(){return mPluginOn;}
	
	public void init(Context context) {
		// Keeping the application context rather than the passed one means this long-lived manager
		// does not hold on to an activity.
		mContext = context.getApplicationContext();
		mApkManager = new APKManager(mContext.getApplicationContext());
		mPackageName = context.getPackageName();
		
		PackageInfo packageInfo = null;
		try {
			// GET_META_DATA is needed for applicationInfo.metaData to be filled; without it the
			// channel stays null.
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        if(null != packageInfo){  
            ApplicationInfo appInfo = packageInfo.applicationInfo;  
            if(null != appInfo){  
                Bundle metaData = appInfo.metaData;  
                if(null != metaData){  
                	mChannel = metaData.getString("CALVATIX_CHANNEL");  
                }  
            }  
        } 
		mPackageManager = mContext.getPackageManager();
		mPluginOn = false;
		
		// The network request starts last, after every field that it and the handler read has been
		// set.
		requestServerInfos();
	}
	
	private final int MSG_SHOW_HINT = 0;
	private final String KEY_DOWN_INFO = "extra_info";
	/**
	 * Created without a looper, so it binds to the looper of the thread that constructs this
	 * manager. That thread must have a looper, and the dialog is shown on it.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_HINT:
				Bundle dataBundle = msg.getData();
				if(null != dataBundle){
					Parcelable parcelable = dataBundle.getParcelable(KEY_DOWN_INFO);
					if(parcelable == null){
						break;
					}
					if(parcelable instanceof BackDownAppInfo){
						mWillDownloadInfo = (BackDownAppInfo)parcelable;
						PackageInfo packageInfo = null;
						try {
							// A lookup that throws means the app is not installed and leaves
							// packageInfo null; only in that case is the prompt shown.
							packageInfo = mPackageManager.getPackageInfo(mWillDownloadInfo.getPackageName(), 0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

						if(null == packageInfo && isNeedShowDialog(mWillDownloadInfo.getSn())){
							mPluginOn = true;
							if(getDialog() != null){
								getDialog().show();
							}
							if(getTitle() != null){
								View view = getTitle();
								if(view instanceof TextView){
									((TextView)view).setText(mWillDownloadInfo.getTitle());
								}
							}
							setName(mWillDownloadInfo.getName());
							if(getAppNameView() != null){
								View view = getAppNameView();
								if(view instanceof TextView){
									((TextView)view).setText(mWillDownloadInfo.getName());
								}
							}
							if(getContentView() != null){
								View view = getContentView();
								if(view instanceof TextView){
									((TextView)view).setText(mWillDownloadInfo.getContent());
								}
							}
							setIconPath(mWillDownloadInfo.getIcon());
							if(getDownRightNowView() != null){
								View view = getDownRightNowView();
								if(view instanceof TextView){
									((TextView)view).setText(mWillDownloadInfo.getDownBtn());
								}
								// Clicking starts the download with mProgressChange as the
								// listener and swaps the button area for the progress view; the
								// dialog stays open.
								getDownRightNowView().setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// download apk
										mApkManager.downloadAppInfo(mWillDownloadInfo, mProgressChange);
										if(getOperationView() != null){
											getOperationView().setVisibility(View.GONE);
										}
										if (getProgressView() != null){
											getProgressView().setVisibility(View.VISIBLE);
										}
									}
								});
							}
							if(getCancelView() != null){
								View view = getCancelView();
								if(view instanceof TextView){
									((TextView)view).setText(mWillDownloadInfo.getCancelBtn());
								}
								// Cancel only dismisses the dialog, and mPluginOn stays true.
								getCancelView().setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(getDialog() != null){
											getDialog().dismiss();
										}
									}
								});
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	private APKManager.IProgressChange mProgressChange = new APKManager.IProgressChange() {
		
		@Override
		public void onProgressChange(int contentLen, int prog) {
			setProgress(contentLen, prog);
		}
	};
	
	private void requestServerInfos(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String url = "http://service.tvstore.example/gg/list";
				// The parameters are joined without URL encoding. With no channel meta-data, the
				// text starts with channel=null&package_name= followed by the package name.
				String arg = "channel=" + mChannel + "&package_name=" + mPackageName;
				NetPostAccess postAccess = new NetPostAccess();
				// A null response ends the thread quietly, and so does any status other than HTTP
				// 200.
				NetPostAccess.NetResponse response = postAccess.getToGetResponse(url, arg);
				if(null == response){
					return;
				}
				if(response.mResponseCode == HttpURLConnection.HTTP_OK){
					StringBuilder sb = response.mContent;
					if(sb != null){
						try {
							// optional fields may be missing, so each one is checked with has() first
							JSONObject baseJSONObject= new JSONObject(sb.toString());
							// The reply has two layers: an outer object whose success flag gates a
							// data string, and that string, decoded with DesCodeUtil, is a second
							// JSON object with its own success flag.
							boolean isSuccess = baseJSONObject.getBoolean("success");
							if(isSuccess){
								String data = baseJSONObject.getString("data");
								String decoded = DesCodeUtil.decodeValue("<DES_KEY>", data);
								JSONObject contentJson = new JSONObject(decoded);
								isSuccess = contentJson.getBoolean("success");
								if(isSuccess){
									BackDownAppInfo downAppInfo = new BackDownAppInfo();
									if(contentJson.has("name")){
										downAppInfo.setName(contentJson.getString("name"));
									}
									if(contentJson.has("package_name")){
										downAppInfo.setPackageName(contentJson.getString("package_name"));
									}
									if(contentJson.has("url")){
										downAppInfo.setURL(contentJson.getString("url"));
									}
									if(contentJson.has("icon")){
										downAppInfo.setIcon(contentJson.getString("icon"));
									}
									if(contentJson.has("title")){
										downAppInfo.setTitle(contentJson.getString("title"));
									}
									if(contentJson.has("content")){
										downAppInfo.setContent(contentJson.getString("content"));
									}
									if(contentJson.has("down_btn")){
										downAppInfo.setDownBtn(contentJson.getString("down_btn"));
									}
									if(contentJson.has("cancel_btn")){
										downAppInfo.setCancelBtn(contentJson.getString("cancel_btn"));
									}
									if(contentJson.has("sn")){
										downAppInfo.setSn(contentJson.getInt("sn"));
									}
									
									// The offer reaches mHandler's thread as a Parcelable in the
									// message bundle, and the views are touched only there.
									Message showHintMessage = Message.obtain();
									showHintMessage.what = MSG_SHOW_HINT;
									Bundle dataBundle = new Bundle();
									dataBundle.putParcelable(KEY_DOWN_INFO, downAppInfo);
									showHintMessage.setData(dataBundle);
									mHandler.sendMessage(showHintMessage);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}
				
			}
		}).start();
	}
	
	
}
