/*
 * Shows a running speed test. onViewCreated inflates the layout, binds the speedometer, the value
 * and unit labels and the progress bar, and resets them all through setSpeed(0, 0). Each later
 * setSpeed call animates the dial toward the new speed, updates the text and moves the progress
 * bar.
 */
package tv.tool.netspeedtest.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvatix.frame.FrameView;

import tv.tool.netspeedtest.R;
import tv.tool.netspeedtest.ui.util.LayoutUtil;
import tv.tool.netspeedtest.util.SpeedUtil;

public class TestFrame extends FrameView {

	private SpeedometerView mSpeedometer;
	private TextView mSpeedValue;
	private ProgressBar mProgress;
	private TextView mSpeedUnit;
	
	public TestFrame(Activity activity) {
		super(activity);
	}

	@Override
	protected View onViewCreated(LayoutInflater inflater, ViewGroup viewParent) {
		View root = inflater.inflate(R.layout.fragment_test, viewParent, false);
		mSpeedometer = (SpeedometerView)root.findViewById(R.id.speedometer);
		mSpeedValue = (TextView)root.findViewById(R.id.speed_value);
		mSpeedUnit = (TextView)root.findViewById(R.id.speed_unit);
		mProgress = (ProgressBar)root.findViewById(R.id.progressbar);
		LayoutUtil.initLayout(root, true);
		setSpeed(0, 0);
		return root;
	}
	
	/**
	 * 设置当前测速速度
	 * @param speed 速度
	 */
	public void setSpeed(long speed, int progress) {
		// Valid only after onViewCreated has bound the views; the dial animates over its own
		// duration while the text and bar change at once.
		mSpeedometer.setSpeed(speed);
		mSpeedValue.setText(SpeedUtil.convertSpeedToString(speed));
		mSpeedUnit.setText(SpeedUtil.getSpeedUnit(speed));
		mProgress.setProgress(progress);
	}

}
