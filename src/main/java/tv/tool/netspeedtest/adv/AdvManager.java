/*
 * Shows an app-promotion dialog on top of the TVPluginManager base class. init creates the dialog,
 * inflates its layout and binds the title, icon, name, content, button and progress views, and the
 * overridden getters then expose those views. isNeedShowDialog compares a serial number with the
 * one last stored in Preferences. setIconPath loads the icon over HTTP and applies it through the
 * handler, and setProgress turns byte counts into a bar position and MB labels, closing the dialog
 * when the download completes. tileify rebuilds the progress drawable so that its bitmap layers
 * are stretched to the bar size, get rounded corners and, for progress layers, are clipped by
 * level.
 */
package tv.tool.netspeedtest.adv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tv.plugin.TVPluginManager;

import tv.tool.netspeedtest.R;
import tv.tool.netspeedtest.network.http.BitmapRequest;
import tv.tool.netspeedtest.network.http.Request;
import tv.tool.netspeedtest.ui.util.LayoutUtil;
import tv.tool.netspeedtest.util.Preferences;

public class AdvManager extends TVPluginManager {

	private TextView mTitle;
	private ImageView mIcon;
	private TextView mAppName;
	private TextView mContent;
	private Button mDownloadBtn;
	private Button mCancelBtn;
	private ProgressBar mProgressBar;
	private LinearLayout mOperationLinear;
	private LinearLayout mProgressLinear;
	private TextView mCurrentProgressTv;
	private TextView mTotalProgressTv;

	private Dialog mAdvDialog;
	/**
	 * Bound to the Looper of the thread that constructs the manager, so icon bitmaps delivered by
	 * the request callback are applied on that thread.
	 */
	private final Handler mHandler = new Handler();
	
	@Override
	public void init(Context context) {	
		super.init(context);
		
		mAdvDialog = new Dialog(context, R.style.theme_dlg);
		
		final View root = LayoutInflater.from(context).inflate(R.layout.layout_calvatix_adv_dialog, null);
		mAdvDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				// Window size and content are set only when the dialog is shown. The listener
				// keeps the root inflated in init, so every show reuses the same view tree and the
				// fields bound to it.
				mAdvDialog.getWindow().setLayout(LayoutUtil.w(900), LayoutUtil.h(540));
				mAdvDialog.setContentView(root);
				if (mDownloadBtn != null) {
					// Gives the download button initial focus each time the dialog appears.
					mDownloadBtn.requestFocus();
				}
			}
		});
		LayoutUtil.initLayout(root, true);
		
		initView(context, root);
	}
	
	private void initView(Context context, View root) {
		mTitle = (TextView)root.findViewById(R.id.calvatix_adv_dialog_title);
		mIcon = (ImageView)root.findViewById(R.id.calvatix_adv_dialog_icon);
		mAppName = (TextView)root.findViewById(R.id.calvatix_adv_dialog_app_name);
		mContent = (TextView)root.findViewById(R.id.calvatix_adv_dialog_content);
		mDownloadBtn = (Button)root.findViewById(R.id.calvatix_adv_dialog_download_btn);
		mCancelBtn = (Button)root.findViewById(R.id.calvatix_adv_dialog_cancel_btn);
		
		mProgressBar = (ProgressBar)root.findViewById(R.id.calvatix_adv_dialog_progress_bar);
		mOperationLinear = (LinearLayout)root.findViewById(R.id.calvatix_adv_dialog_operation_linear);
		mProgressLinear = (LinearLayout)root.findViewById(R.id.calvatix_adv_dialog_progress_linear);
		mCurrentProgressTv = (TextView)root.findViewById(R.id.calvatix_adv_dialog_progress_current);
		mTotalProgressTv = (TextView)root.findViewById(R.id.calvatix_adv_dialog_progress_total);
		
		Drawable d = context.getResources().getDrawable(R.drawable.calvatix_adv_progress_bar);
		// Stretches the progress drawable's bitmaps to the scaled 810 x 27 bar, so the fill
		// matches the bar instead of tiling at the bitmap's own size.
		d = tileify(d, false, new Rect(0, 0, LayoutUtil.w(810), LayoutUtil.h(27)));
		mProgressBar.setProgressDrawable(d);
	}
	
	
	@Override
	protected View getCancelView() {
		return mCancelBtn;
	}

	@Override
	protected Dialog getDialog() {
		return mAdvDialog;
	}

	@Override
	protected View getDownRightNowView() {
		return mDownloadBtn;
	}

	@Override
	protected View getOperationView() {
		return mOperationLinear;
	}
	
	@Override
	protected View getProgressView() {
		return mProgressLinear;
	}

	@Override
	protected View getTitle() {
		return mTitle;
	}

	@Override
	protected View getAppNameView() {
		return mAppName;
	}

	@Override
	protected View getContentView() {
		return mContent;
	}

	@Override
	protected boolean isNeedShowDialog(int sn) {
		int lastSn = Preferences.getInt("CalvatixAdvSn");
		Preferences.putInt("CalvatixAdvSn", sn);
		return sn > lastSn;
	}
	
	@Override
	protected void setIconPath(String path) {
		// A null or empty path leaves the icon as it is, and a failed request (onErrorResponse)
		// does the same.
		if (TextUtils.isEmpty(path)) {
			return;
		}
		
		BitmapRequest request = new BitmapRequest(path);
		request.setCallback(new Request.Callback<Bitmap>() {

			@Override
			public void onResponse(final Bitmap bitmap) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						mIcon.setImageBitmap(bitmap);						
					}
				});
			}

			@Override
			public void onErrorResponse(int code) {
			}
		});
		request.request();
	}
	
	@Override
	protected void setProgress(int total, int current) {
		// A zero total would divide by zero below, so such updates are ignored.
		if (total == 0) {
			return;
		}
		// computed in long so that large downloads do not overflow
		int progress = (int) ((long) current * 100 / total);
		// Example: current 52428800 and total 104857600 give 50, shown as "50.00MB" and
		// "/100.00MB". Once current reaches total, the dialog is dismissed instead of updated.
		if (progress >= 100) {
			mAdvDialog.dismiss();
		}else {
			String currentSize = String.format("%1$.2fMB", getFileSizeInMB(current));
			String totalSize = String.format("/%1$.2fMB", getFileSizeInMB(total));
			
			mCurrentProgressTv.setText(currentSize);
			mTotalProgressTv.setText(totalSize);
			mProgressBar.setProgress(progress);
		}
	}
	
	private float getFileSizeInMB(int size) {
		return size / 1024f / 1024f;
	}
	
    /**
     * Recurses through LayerDrawables, keeping each layer id, and sets clip only for layers with
     * the progress or secondaryProgress id. Any drawable that is neither a layer list nor a bitmap
     * is returned unchanged.
     */
    public static Drawable tileify(Drawable drawable, boolean clip, Rect bounds) {

        if (drawable instanceof LayerDrawable) {
            LayerDrawable background = (LayerDrawable) drawable;
            final int N = background.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[N];

            for (int i = 0; i < N; i++) {
                int id = background.getId(i);
                outDrawables[i] = tileify(background.getDrawable(i),
                        (id == android.R.id.progress || id == android.R.id.secondaryProgress), bounds);
            }

            LayerDrawable newBg = new LayerDrawable(outDrawables);

            for (int i = 0; i < N; i++) {
                newBg.setId(i, background.getId(i));
            }

            return newBg;

        } else if (drawable instanceof BitmapDrawable) {
            Bitmap tileBitmap = ((BitmapDrawable) drawable).getBitmap();
    		// Scale factors map the bitmap onto bounds; for example, a 10 x 27 bitmap into 810 x
    		// 27 gives 81 and 1.
    		float scaleWidth = ((float) bounds.width()) / tileBitmap.getWidth(); 
    		float scaleHeight = ((float) bounds.height()) / tileBitmap.getHeight(); 
    		Matrix m = new Matrix(); 
    		m.postScale(scaleWidth, scaleHeight); 
			try {
				// If scaling throws, the unscaled bitmap is kept and used by the shader.
				tileBitmap = Bitmap.createBitmap(tileBitmap, 0, 0, tileBitmap.getWidth(), tileBitmap.getHeight(), m, true);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
    		// The eight values are an x and a y radius for each of the four corners, so every
    		// corner is rounded by 5 pixels.
    		float[] roundedCorners = new float[8];
    		roundedCorners[0] = 5.0f;
    		roundedCorners[1] = 5.0f;
    		roundedCorners[2] = 5.0f;
    		roundedCorners[3] = 5.0f;
    		roundedCorners[4] = 5.0f;
    		roundedCorners[5] = 5.0f;
    		roundedCorners[6] = 5.0f;
    		roundedCorners[7] = 5.0f;
    		ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(roundedCorners,null,null));
    		// Repeats horizontally and clamps vertically, so a bar wider than the bitmap continues
    		// the pattern.
    		BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
    		shapeDrawable.getPaint().setShader(bitmapShader);
    		if (clip) {
	            // Clipping horizontally from the left makes the visible width follow the level
	            // that the ProgressBar sets.
	            drawable = new ClipDrawable(shapeDrawable, Gravity.LEFT,
	                    ClipDrawable.HORIZONTAL);
            } else {
                drawable = shapeDrawable;
            }
        }
        return drawable;
    }
}
