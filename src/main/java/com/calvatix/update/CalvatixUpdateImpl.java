/*
 * Checks for a newer app version and leads the user to the installer. checkUpdate submits a
 * request to ThreadPool, and the result or error comes back as a message to UpdateHandler, which
 * calls update on the handler's thread. update compares the installed versionCode with the
 * returned bean and reports a status to the listener: 0 for an optional update, 1 for none, 2 for
 * a forced update, 3 for no data. It can also open the dialog for status 0. The dialog downloads
 * the APK with FileDownload, shows progress, can check an MD5, and starts the package installer.
 * Dismissing the dialog stops the download.
 */
package com.calvatix.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.calvatix.update.bean.CalvatixUpdateBean;
import com.calvatix.update.config.Config;
import com.calvatix.update.data.StaticData;
import com.calvatix.update.download.FileDownload;
import com.calvatix.update.http.IHttpCallback;
import com.calvatix.update.http.TaskRunnable;
import com.calvatix.update.listener.OnCheckUpdateListener;
import com.calvatix.update.listener.OnPopupDialogButtonClickListener;
import com.calvatix.update.task.CalvatixUpdateTask;
import com.calvatix.update.thread.ThreadPool;
import com.calvatix.update.utils.Utils;
import com.calvatix.update.view.UpdateView;

import java.io.File;

class CalvatixUpdateImpl {
    private static final String TAG = "calvatix_udapte CalvatixUpdateImpl";
    private Context mContext;
    private OnCheckUpdateListener onCheckUpdateListener;//检测完成监听
    private OnPopupDialogButtonClickListener onPopupDialogButtonClickListener = null;
    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so this object
     * must be created on a thread that has one. Every handler callback then runs there.
     */
    private UpdateHandler mHandler = new UpdateHandler(this);


    public CalvatixUpdateImpl(Context context) {
        this.mContext = context;
    }

    public CalvatixUpdateImpl(Context context, OnCheckUpdateListener onCheckUpdateListener) {
        this.mContext = context;
        this.onCheckUpdateListener = onCheckUpdateListener;
    }

    public void checkUpdate(){
        // The check happens before any work, so a missing URL fails on the calling thread.
        if (Config.UPDATE_URL == null) {
            throw new NullPointerException("update url is null");
        }
        final CalvatixUpdateTask task = new CalvatixUpdateTask();
        String channel = getChannel();
        // The channel is sent only when the meta-data is present and is not "calvatix" in any
        // letter case.
        if (!TextUtils.isEmpty(channel) && !"calvatix".equalsIgnoreCase(channel)) {
            task.addParam("channel", channel);
        }
        IHttpCallback callback = new IHttpCallback() {
            @Override
            public void onGetData(Object o) {
                // The result goes in msg.obj, and the handler casts it to CalvatixUpdateBean, so
                // the task must deliver that type or null.
                mHandler.sendMessage(mHandler.obtainMessage(UpdateHandler.MSG_UPDATE, o));
            }

            @Override
            public void onError(String str) {
                if (Config.isShowLog) Log.e(TAG, str);
                mHandler.sendEmptyMessage(UpdateHandler.MSG_ERROR);
            }
        };
        try {
            // If submission throws, the exception is only printed and no message reaches the
            // handler.
            ThreadPool.execute(new TaskRunnable(callback, task));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void update(CalvatixUpdateBean sub){
        if (mContext == null) {
            throw new NullPointerException("context is null");
        }
        // A null bean is reported as status 3, the same as a request error.
        if (sub == null) {
            if (onCheckUpdateListener != null){
                onCheckUpdateListener.onCheckUpdateComplete(3, sub);
            }
        } else {
            PackageManager pm = mContext.getPackageManager();
            // The default of 1 stays when the package lookup throws, so a failed lookup is
            // reported as no update.
            int updateStatus = 1;
            try {
                PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
                int versionCode = info.versionCode;
                if (versionCode < sub.getVersionCode()) {//有更新
                    // Example: installed 10 and bean 12 give 0, or 2 if the bean is forced.
                    // Installed 12 and bean 12 give 1.
                    if (sub.isForce()) {//强制更新
                        updateStatus = 2;
                    } else {
                        updateStatus = 0;
                    }
                } else if (versionCode >= sub.getVersionCode()){//无更新
                    updateStatus = 1;
                } else {
                    updateStatus = 3;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (onCheckUpdateListener != null){
                onCheckUpdateListener.onCheckUpdateComplete(updateStatus, sub);
            }
            // Only status 0 opens the dialog automatically. A forced update (2) is left to the
            // listener.
            if (Config.isShowPopupDialogAuto){
                switch (updateStatus) {
                    case 0:
                        showUpdateDialog(sub);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    public void showUpdateDialog(final CalvatixUpdateBean sub) {
        if (mContext == null) {
            throw new NullPointerException("context is null");
        }
        final FileDownload fileDownload = new FileDownload();
        // The dialog is shown first, and its content is then replaced with the UpdateView.
        final AlertDialog updateDialog = new AlertDialog.Builder(mContext).create();
        updateDialog.show();
        final UpdateView updateView = new UpdateView(mContext);
        WindowManager.LayoutParams lp = updateDialog.getWindow().getAttributes();
        updateDialog.getWindow().setAttributes(lp);
        updateDialog.setContentView(updateView);
        // Width comes from StaticData's conversion of 640, and the height wraps the content.
        updateDialog.getWindow().setLayout(StaticData.getInstance(mContext).getNumberWidth(640),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        updateView.showButtonLinear();
        updateView.setContent(sub.getUpdateInfo());
        updateView.setOnConfirmBtnListener(new View.OnClickListener() {
            // Held as a field of the confirm listener, so repeated clicks reuse the same callback
            // instance.
            private FileDownload.OnDownloadCallBack onDownloadCallBack = new FileDownload.OnDownloadCallBack() {
                @Override
                public void onDownloadFinish(File file) {
                    if (mContext != null) {
                        // Dismissing also fires the dismiss listener, which calls stopDownload
                        // after the file has already arrived.
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                        // The MD5 is checked only when the bean asks for it and supplies a value.
                        // On a mismatch a toast is posted and the install is skipped. If hashing
                        // throws, the exception is printed and the install goes ahead.
                        if (sub != null && sub.isNeedMd5() && !TextUtils.isEmpty(sub.getMd5())) {
                            try {
                                String path = file.getAbsolutePath();
                                String md5 = Utils.md5File(path);
                                if (!sub.getMd5().equals(md5)) {
                                    if (Config.isShowLog) Log.e(TAG, "md5 = " + md5);
                                    if (Config.isShowLog) Log.e(TAG, "sub.getMd5() = " + sub.getMd5());
                                    mHandler.sendEmptyMessage(UpdateHandler.MSG_SHOW_TOAST);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (file.exists()) {
                            try {
                                // These modes let other processes, such as the installer, enter
                                // the files directory and read the APK.
                                Runtime.getRuntime().exec("chmod 755 " + mContext.getFilesDir() + File.separator);
                                Runtime.getRuntime().exec("chmod 644 " + file.getAbsolutePath());
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                mContext.startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                @Override
                public void onDownloading(int progress, int total) {
                    if (mContext != null) {
                        // Progress is clamped to 0..total and then turned into a percentage with
                        // long arithmetic, so large byte counts do not overflow. Example: 750 of
                        // 3000 gives 25.
                        int number = progress < 0 ? 0 : progress;
                        number = number > total ? total : number;
                        number = (int) (number * 100L / total);
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateView.setProgressAsync(number);
                        }
                    }
                }
            };

            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    if (updateDialog.isShowing()) {
                        // The view switches to the progress bar only while the dialog is still
                        // showing.
                        updateView.showProgressLinear();
                    }
                    String url = sub.getUpdateUrl();
                    if (url != null) {
                        String fileName = null;
                        try {
                            fileName = url.substring(url.lastIndexOf("/"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(fileName)) {
                            fileName = "CalvatixUpdate.apk";
                        }
                        // The last argument is true only when external storage is mounted and both
                        // readable and writable.
                        if (checkSDcardCanReadAndWrite()) {
                            fileDownload.downloadFile(mContext, url, fileName,
                                    onDownloadCallBack, true);
                        } else {
                            fileDownload.downloadFile(mContext, url, fileName,
                                    onDownloadCallBack, false);
                        }
                        // onConfirm fires as soon as the download starts, not when it finishes.
                        if (onPopupDialogButtonClickListener != null){
                            onPopupDialogButtonClickListener.onConfirm(sub);
                        }
                    }
                }
            }
        });
        updateView.setOnCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing triggers the dismiss listener below, which stops any download in
                // progress.
                if (updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                if (onPopupDialogButtonClickListener != null){
                    onPopupDialogButtonClickListener.onCanel(sub);
                }
            }
        });
        updateView.requestConfirmBtnFocus();
        // Every dismissal path, whether the cancel button, the back key or a finished download,
        // goes through here and stops the download.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (fileDownload != null) {
                    fileDownload.stopDownload();
                }
            }
        });
    }

    public void setOnPopupDialogButtonClickListener(OnPopupDialogButtonClickListener onPopupDialogButtonClickListener){
        this.onPopupDialogButtonClickListener = onPopupDialogButtonClickListener;
    }

    private String getChannel(){
        String channel = null;
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Missing meta-data makes metaData null. The resulting exception, or a
            // ClassCastException for a non-String value, is caught, and null is returned.
            channel = (String) info.metaData.get("CALVATIX_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 检测外部存储是否有读写权限
     * @return boolean
     */
    public static boolean checkSDcardCanReadAndWrite() {
        boolean canWrite = false;
        boolean canRead = false;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File file = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath());
                if (file.canRead()) {
                    canRead = true;
                }
                if (file.canWrite()) {
                    canWrite = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only when storage is mounted and its root is both readable and writable.
        return canWrite && canRead;
    }

    /**
     * Turns the background results into calls on the handler's thread. It holds a strong reference
     * to the impl it serves.
     */
    public static class UpdateHandler extends Handler {
        public static final int MSG_UPDATE = 0;
        public static final int MSG_ERROR = 1;
        public static final int MSG_SHOW_TOAST = 2;
        private CalvatixUpdateImpl mImpl;
        public UpdateHandler(CalvatixUpdateImpl impl) {
            this.mImpl = impl;
        }
        @Override
        public void handleMessage(Message msg) {
            if (mImpl == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE:
                    CalvatixUpdateBean sub = (CalvatixUpdateBean) msg.obj;
                    mImpl.update(sub);
                    break;
                case MSG_ERROR:
                    // A request error is reported as status 3 with a null bean, the same as an
                    // empty result.
                    if (mImpl.onCheckUpdateListener != null){
                        mImpl.onCheckUpdateListener.onCheckUpdateComplete(3, null);
                    }
                    break;
                case MSG_SHOW_TOAST:
                    if (mImpl.mContext != null) {
                        // Shown when a downloaded APK fails the MD5 check.
                        Toast.makeText(mImpl.mContext, "\u5b89\u88c5\u5305\u89e3\u6790\u5931\u8d25\uFF0C\u8bf7\u7a0d\u540e\u5c1d\u8bd5\u91cd\u65b0\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
