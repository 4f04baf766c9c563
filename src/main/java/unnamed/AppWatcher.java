package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.calvatix.app.sort.AppSortManager;
import com.calvatix.back.WatchInfo;

import java.util.List;

/** Polls the task in front on the looper of the thread that makes it. */
public final class AppWatcher implements Runnable {

    private static final long INTERVAL = 1000L;

    private final Context context;
    private final Handler handler = new Handler();
    private ComponentName last;

    public AppWatcher(Context context) {
        this.context = context;
    }

    public void start() {
        handler.post(this);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override public final void run() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        ComponentName top = tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
        if (top != null && !top.equals(last)) {
            last = top;
            String packageName = top.getPackageName();
            if (AppSortManager.newInstance(context).addRecord(packageName, top.getClassName())) {
                WatchInfo wi = new WatchInfo();
                wi.mPackageName = packageName;
                ToolHelper.loadAppInfo(context.getPackageManager(), wi);
                if (wi.mIsSystem) {
                    // sorting leaves system apps out unless asked
                    ContentValues values = new ContentValues();
                    values.put("IsSystem", 1);
                    RecordDbHelper.getInstance(context).getWritableDatabase()
                            .update("app_start_record", values, "PackageName=?", new String[]{packageName});
                }
            }
        }
        handler.postDelayed(this, INTERVAL);
    }

}
