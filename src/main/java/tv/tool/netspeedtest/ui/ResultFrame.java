/*
 * Shows the final result of a speed test. onViewCreated inflates the layout, binds its text views
 * and shows the speed passed in the frame argument under EXTRA_SPEED, or 0 when there is no
 * argument. setSpeed fills in the value, the unit, a quality hint and icon chosen by speed band,
 * and the local IP, then reports the band label as an event through GATool.
 */
package tv.tool.netspeedtest.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.calvatix.frame.FrameView;

import tv.tool.netspeedtest.R;
import tv.tool.netspeedtest.ui.util.LayoutUtil;
import tv.tool.netspeedtest.util.GATool;
import tv.tool.netspeedtest.util.SpeedUtil;

public class ResultFrame extends FrameView {

	public static final String EXTRA_SPEED = "extra_speed";
	
	private TextView mSpeedValue;
	private TextView mSpeedUnit;
	private TextView mQualityHint;
	private TextView mQuality;
	private TextView mIpHint;

	public ResultFrame(Activity activity) {
		super(activity);
	}

	@Override
	protected View onViewCreated(LayoutInflater inflater, ViewGroup viewParent) {
		View root = inflater.inflate(R.layout.fragment_result, viewParent, false);
		mSpeedValue = (TextView)root.findViewById(R.id.speed_value);
		mSpeedUnit = (TextView)root.findViewById(R.id.speed_unit);
		mQualityHint = (TextView)root.findViewById(R.id.quality_hint);
		mQuality = (TextView)root.findViewById(R.id.quality);
		mIpHint = (TextView)root.findViewById(R.id.ip);
		LayoutUtil.initLayout(root, true);
		
		long speed = 0;
		if (getArgument() != null) {
			speed = getArgument().getLong(EXTRA_SPEED);
		}
		setSpeed(speed);
		
		return root;
	}
	
	/**
	 * 设置测试速度结果
	 * @param speed 速度
	 */
	public void setSpeed(long speed) {
		// Requires the views bound in onViewCreated. Bands: below 50000 shows the bad hint with no
		// quality text, below 256000 shows SD, below 1000000 shows HD, and anything higher shows
		// FHD, so 300000 gives HD. The FHD band is split at 3500000 only for the event label.
		mSpeedValue.setText(SpeedUtil.convertSpeedToString(speed));
		mSpeedUnit.setText(SpeedUtil.getSpeedUnit(speed));
		String label;
		if (speed < 50000) {
			mQualityHint.setText(R.string.quality_hint_bad);
			mQuality.setBackgroundResource(R.drawable.test_speed_face_icon);
			mQuality.setText(null);
			label = "小于50K";
		}else if (speed < 256000) {
			mQualityHint.setText(R.string.quality_hint_good);
			mQuality.setBackgroundResource(R.drawable.test_speed_tv_icon);
			mQuality.setText(R.string.quality_sd);
			label = "大于等于50K，小于256K";
		}else if (speed < 1000000) {
			mQualityHint.setText(R.string.quality_hint_good);
			mQuality.setBackgroundResource(R.drawable.test_speed_tv_icon);
			mQuality.setText(R.string.quality_hd);
			label = "大于等于256K，小于1M";
		}else {
			mQualityHint.setText(R.string.quality_hint_good);
			mQuality.setBackgroundResource(R.drawable.test_speed_tv_icon);
			mQuality.setText(R.string.quality_fhd);
			if (speed < 3500000) {
				label = "大于等于1M，小于3.5M";
			}else {
				label = "大于等于3.5M";
			}
		}
		mIpHint.setText(getActivity().getString(R.string.ip_hint, SpeedUtil.getLocalIpAddress(getActivity())));

		// Sent on every call, including the one made from onViewCreated.
		GATool.getInstance().sendEvent("网络测速", "测速结果", label);
	}

	@Override
	protected Animation getInAnimation() {
		return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
	}
}
