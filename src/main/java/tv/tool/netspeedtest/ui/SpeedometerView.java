/*
 * Draws a speed dial: a background plus a pointer drawable rotated about the view's center.
 * setSpeed maps a speed onto 0 to 240 degrees and starts a RotateChange animation. Each draw pass
 * calls computeScroll, which advances the angle from elapsed time and invalidates again until the
 * animation ends, and dispatchDraw paints the pointer at that angle.
 */
package tv.tool.netspeedtest.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import tv.tool.netspeedtest.R;
import tv.tool.netspeedtest.ui.util.LayoutUtil;

public class SpeedometerView extends View {

	private Drawable mPointerDrawable;
	private RotateChange mRotateChange;
	
	private int width;
	private int height;
	private final float mMaxAngle = 240;
	/**
	 * Animation length in milliseconds for each setSpeed; setDuring affects only later calls.
	 */
	private int during = 200;
	/**
	 * Angle drawn by dispatchDraw, copied from RotateChange in computeScroll.
	 */
	private float mCurrentAngle = 0;
	public SpeedometerView(Context context) {
		super(context);
		initView(context);
	}

	public SpeedometerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SpeedometerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void initView(Context context) {
		setBackgroundResource(R.drawable.test_speed_speedometer_bg);
		width = LayoutUtil.w(466);
		height = LayoutUtil.h(466);
		mPointerDrawable = context.getResources().getDrawable(R.drawable.test_speed_speedometer_pointer);
		mPointerDrawable.setBounds(0, 0, width, height);
		
		mRotateChange = new RotateChange();
	}

	
	public void setDuring(int during) {
		this.during = during;
	}
    public void setFocusDrawable(int id) {
    	mPointerDrawable = getResources().getDrawable(id);
    	mPointerDrawable.setBounds(0, 0, width, height);
    	invalidate();
	} 
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Filtering smooths the rotated pointer's edges and bitmap. The pointer is drawn after the
		// children, so it sits above them.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		canvas.rotate(mCurrentAngle, width / 2, height / 2);
		mPointerDrawable.draw(canvas);
	}
	
	@Override
	public void computeScroll() {
		// changeAngle() returns false on every frame of a running animation, including the last
		// one that lands on the end angle, so that final angle is still drawn before the loop
		// stops.
		if (!mRotateChange.changeAngle()) {
			mCurrentAngle = mRotateChange.getCurrentAngle();
			invalidate();
		}
	}
	
	private void smoothRotate(float endAngle) {
		// Starts from the angle currently shown, so a new speed arriving mid-animation continues
		// from where the pointer is rather than jumping.
		mRotateChange.changeAngle(mCurrentAngle, endAngle, during);
		invalidate();
	}
	
	/**
	 * The dial has eight equal 30-degree segments with widening speed ranges. Negative speeds pin
	 * to 0, and speeds of 5000000 or more pin to 240.
	 */
	public void setSpeed(long speed) {
		float angle;
		if (speed < 0) {
			angle = 0;
		}else if (speed < 20000) {
			angle = getAngle(speed, 0, 20000, 0);
		}else if (speed < 50000) {
			angle = getAngle(speed, 20000, 50000, 1);
		}else if (speed < 100000) {
			angle = getAngle(speed, 50000, 100000, 2);
		}else if (speed < 200000) {
			angle = getAngle(speed, 100000, 200000, 3);
		}else if (speed < 500000) {
			angle = getAngle(speed, 200000, 500000, 4);
		}else if (speed < 1000000) {
			angle = getAngle(speed, 500000, 1000000, 5);
		}else if (speed < 3000000) {
			angle = getAngle(speed, 1000000, 3000000, 6);
		}else if (speed < 5000000) {
			angle = getAngle(speed, 3000000, 5000000, 7);
		}else {
			angle = mMaxAngle;
		}
		smoothRotate(angle);
	}
	
	/**
	 * Segment i starts at 30 * i degrees and adds the linear share within its range. For example,
	 * speed 150000 in segment 3 (100000 to 200000) gives 90 + 50000 / (100000 / 30) = 105.
	 */
	private float getAngle(float speed, int min, int max, int i) {
		//当前角度 = 偏移角度 + （当前速度 - 最小速度） / ((最大速度 - 最小速度) / 区间角度)
		return mMaxAngle / 8 * i + (speed - min) / ((max - min) / (mMaxAngle / 8));
	}
	
	/**
	 * 实现旋转，传入起始角度和结束角度，之后只需要调用changeAngle函数，
	 * 根据返回值和getCurrentAngle()返回值重绘即可。
	 *
	 */
	class RotateChange {
		
		private long mStartTime;
		private long mDuring;
		private boolean mIsFinish = true;
		private float mDeltAngle;
		private float mStartAngle = 0;
		private float mEndAngle = 0;
		private float mCurrentAngle = 0;
		private Interpolator mInterpolator = new LinearInterpolator();

		/**
		 * 结束角度
		 */
		public void finish() {
			mIsFinish = true;
			mCurrentAngle = mEndAngle;
		}
		/**
		 * 开始角度，结束角度，持续时间
		 * @param startAngle
		 * @param endAngle
		 * @param during
		 */
		public void changeAngle(float startAngle, float endAngle, int during) {
			mStartAngle = startAngle;
			mEndAngle = endAngle;
			mDuring = during;
			mDeltAngle = mEndAngle - mStartAngle;
			mStartTime = AnimationUtils.currentAnimationTimeMillis();
			mIsFinish = false;
		}
		
		/**
		 * 调整结束位置，重置旋转的变化量
		 * @param endAngle
		 */
		public void adjustAngle(float endAngle) {
			// Keeps the start angle and start time, so the rest of the travel is squeezed into the
			// remaining time.
			mEndAngle = endAngle;
			mDeltAngle = endAngle - mStartAngle;
		}
		
		/**
		 * 设置角度值,不进行平滑变换
		 * @param angle
		 */
		public void initAngle(float angle) {
			mCurrentAngle = angle;
			mStartAngle = angle;
			mEndAngle = angle;
			mDeltAngle = 0;
		}
		
		/**
		 * 获取当前角度
		 * @return 当前角度
		 */
		public float getCurrentAngle() {
			return mCurrentAngle;
		}
		/**
		 * 判断角度变换是否结束
		 * @return
		 */
		public boolean isFinished() {
			return mIsFinish;
		}
		
		/**
		 * 改变当前角度
		 * @return 是否已完成改变
		 */
		public boolean changeAngle() {
			if (!mIsFinish) {
				long passtime = AnimationUtils.currentAnimationTimeMillis() - mStartTime;
				if (passtime < mDuring) {
					// Example: start 0, end 120 and 200 ms give x 0.25 and angle 30 after 50 ms. A
					// duration of 0 or less goes straight to the end angle.
					float x = (float)passtime / mDuring;
					float xc = mInterpolator.getInterpolation(x);
					mCurrentAngle = mStartAngle + mDeltAngle * xc;
				}else {
					mCurrentAngle = mEndAngle;
					mIsFinish = true;
				}
				return false;
			}else {
				return true;
			}
		}
		
	}

	
}
