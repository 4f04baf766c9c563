package com.tmall.tool;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.calvatix.layout.CalvatixLayout;
import com.calvatix.update.CalvatixUpdateManager;
import com.tendcloud.tenddata.TCAgent;

public class MainActivity extends BaseActivity {
	
	private ImageView mPoJieStatusImg;
	private TextView mPoJieStatusTxt;
	private Button mPojieBtn;
	private Button mInstallBtn;
	private DNSChanger mChanger;
	
	private View mContainer;
	private boolean mWaitServiceResume = false;
	
	private IntentFilter mFilter;
	
	private static final String url = "http://pub.calvatix.com/api/version/YOUR_APP_ID";
	
	private Tmall mBinder;
	
	private BroadcastReceiver mReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TmallToolService.ACTION_NOTIFY.equals(action)) {
				int status = intent.getIntExtra(TmallToolService.EXTRA_STATUS, TmallToolService.STATUS_INSTALL_NONE);
				float pg = intent.getFloatExtra(TmallToolService.EXTRA_PROGRESS, 0);
				updateButton(status, pg);
			}
		}
	};
	
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			MainActivity.this.mBinder = Tmall.Stub.asInterface(service);
			if (MainActivity.this.mBinder != null) {
				if (mWaitServiceResume) {
					mWaitServiceResume = false;
					try {
						mBinder.onresume();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					try {
						int status = mBinder.getInstallStatus();
						float pg = mBinder.getInstallProgress();
						updateButton(status, pg);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBinder = null;
		}
	};
	
	private View.OnClickListener mPojieBtnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			boolean dnson = DNSPreference.getSwitchOn(getApplicationContext());
			boolean realoff = mChanger.realOff();
			if (dnson && realoff) {
				mChanger.changeDNS(false);
			}else {
				if (mChanger != null) {
					mChanger.changeDNS(true);
				}
			}
		}
	};
	
	private View.OnClickListener mInstallBtnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (mBinder != null) {
				try {
					mBinder.beginInstallCommonApps();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	private DNSChanger.IDNSChangeListener mChangeListener = new DNSChanger.IDNSChangeListener() {
		
		@Override
		public void onStatusChange(boolean actionon,boolean success) {
			changeToOtherSide();
			if (actionon) {
				if (success) {
					Event.sendEvent(getApplicationContext(), Event.Page.Home, "关闭自动升级成功", "", 0L);
				}else {
					Event.sendEvent(getApplicationContext(), Event.Page.Home, "关闭自动升级失败", "", 0L);
				}
			}else {
				if (success) {
					Event.sendEvent(getApplicationContext(), Event.Page.Home, "打开自动升级成功", "", 0L);
				}else {
					Event.sendEvent(getApplicationContext(), Event.Page.Home, "打开自动升级失败", "", 0L);
				}
			}
		}
	};
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home_act);
		mPage = Event.Page.Home;
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);
		
		CalvatixUpdateManager.setUpdateUrl(url);
		CalvatixUpdateManager.setShowPopupDialogAuto(true);
		CalvatixUpdateManager.update(this);
		mPoJieStatusImg = (ImageView)findViewById(R.id.tmall_pojie_status_img);
		mPoJieStatusTxt = (TextView)findViewById(R.id.tmall_pojie_status_txt);
		mPojieBtn = (Button) findViewById(R.id.tmall_pojie_btn);
		mPojieBtn.setOnClickListener(mPojieBtnClickListener);
		mInstallBtn = (Button) findViewById(R.id.tmall_pojie_install);
		mInstallBtn.setOnClickListener(mInstallBtnClickListener);
		mChanger = new DNSChanger(getApplicationContext());
		mChanger.setDNSAddress("dns.tool.example");
		mChanger.setDnsChangeListener(mChangeListener);
		mContainer = findViewById(R.id.tmall_container);
		CalvatixLayout.getInstance(getApplicationContext()).setStandardedScreenPix(1280, 720);
		updatestatus();
		CalvatixLayout.getInstance(getApplicationContext()).compact(findViewById(R.id.tmall_container));
		bindService();
		mFilter = new IntentFilter();
		mFilter.addAction(TmallToolService.ACTION_NOTIFY);
	}

	private void bindService() {
		Intent i = new Intent();
		i.setClass(getApplicationContext(), TmallToolService.class);
		startService(i );
		bindService(i, mConnection, BIND_AUTO_CREATE);
	}
	
	public void updateButton(int status,float progress) {
		switch (status) {
		case TmallToolService.STATUS_INSTALL_NONE:
			mInstallBtn.setText(R.string.tmall_action_install_apps_usual);
			break;
		case TmallToolService.STATUS_INSTALLING:
			String ret = (int) (100f * progress) + "%";
			mInstallBtn.setText(getResources().getString(R.string.tmall_action_install_apps_usualing) + ret);
			break;
		case TmallToolService.STATUS_INSTALL_OVER:
			mInstallBtn.setText(R.string.tmall_action_install_apps_usual_end);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mBinder != null) {
			try {
				mBinder.onresume();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			try {
				int status = mBinder.getInstallStatus();
				float pg = mBinder.getInstallProgress();
				updateButton(status, pg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			mWaitServiceResume = true;
		}
		registerReceiver(mReceiver, mFilter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}
	
	public void changeToOtherSide() {
		Rotate3DAnimation rotate3dAnimation = new Rotate3DAnimation(0,
				90, CalvatixLayout.getInstance(getApplicationContext()).getNumberWidth(108), 0, 0, false);
		rotate3dAnimation.setDuration(500);
		rotate3dAnimation.setFillAfter(true);
		rotate3dAnimation.setAnimationListener(mFirstListener);
		mPoJieStatusImg.startAnimation(rotate3dAnimation);
	}
	
	private Animation.AnimationListener mFirstListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			Rotate3DAnimation rotate3dAnimation = new Rotate3DAnimation(270,
					360, CalvatixLayout.getInstance(getApplicationContext()).getNumberWidth(108), 0, 0, false);
			rotate3dAnimation.setDuration(500);
			rotate3dAnimation.setFillAfter(true);
			mPoJieStatusImg.startAnimation(rotate3dAnimation);
			updatestatus();
		}
	};
	
	private void updatestatus() {
		Log.d("caocao", "updatestatus " + DNSPreference.getSwitchOn(getApplicationContext()));
		boolean realoff = mChanger.realOff();
		Log.d("caocao", "updatestatus realoff " + realoff);
		if (DNSPreference.getSwitchOn(getApplicationContext()) && realoff) {
			mPoJieStatusImg.setImageResource(R.drawable.tmall_status_yes);
			mPoJieStatusTxt.setText(R.string.tmall_status_yes);
			mPojieBtn.setText(R.string.tmall_action_off_pojie);
		}else {
			mPoJieStatusImg.setImageResource(R.drawable.tmall_status_no);
			mPoJieStatusTxt.setText(R.string.tmall_status_no);
			mPojieBtn.setText(R.string.tmall_action_pojie);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(mConnection);
	}
}
