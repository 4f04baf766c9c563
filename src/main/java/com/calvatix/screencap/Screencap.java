/*
 * Captures a device screen into a PNG under the app's data folder by sending adb commands through
 * a ShellProcess. The constructor creates the screen folder and sets its permissions. capture
 * deletes the previous image, connects to deviceAddress and asks the device's screencap to write
 * the file. It then polls until the file is non-empty or about twenty seconds pass. close ends the
 * shell, and the instance is not used afterwards.
 */
package com.calvatix.screencap;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.calvatix.back.IEntry;

import java.io.File;
import java.io.IOException;

import unnamed.ScreencapLogListener;
import unnamed.ShellProcess;

public class Screencap implements IEntry {

    private String savePath = null;
    /**
     * Built with this instance and installed on the shell each time capture runs.
     */
    private ShellProcess.OutputListener callback = new ScreencapLogListener(this);
    private ShellProcess shellExecutor;
    private String deviceAddress = null;


    public Screencap(Context context, String deviceAddress) {
        this.deviceAddress = deviceAddress;
        shellExecutor = new ShellProcess();
        // Resolves to the data directory plus /data/<package>/screen.
        savePath = Environment.getDataDirectory().getAbsolutePath() + "/data/" + context.getPackageName() + "/screen";
        File folder = new File(savePath);
        if (!folder.exists()) folder.mkdirs();
        try {
            // adb's shell may pass through the app folder and write into the screen folder, and no more
            Runtime.getRuntime().exec("chmod 711 " + Environment.getDataDirectory().getAbsolutePath() + "/data/" + context.getPackageName() + " \n");
            // Mode 733 lets other users enter and create files in the folder without listing it.
            Runtime.getRuntime().exec("chmod 733 " + savePath + " \n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String capture() {
        Log.d("screencap", " cap ");
        String filePath = savePath + "/screencap.png";
        File file = new File(filePath);
        // The old file is deleted first, so the polling loop below cannot mistake an earlier
        // capture for the new one.
        file.delete();
        // Only the listener assignment is guarded by the executor's lock; the sendCommand calls
        // run outside it.
        synchronized (shellExecutor) {
            shellExecutor.outputListener = callback;
        }
        shellExecutor.sendCommand("adb connect " + deviceAddress + " \n");
        // Port 5555 is appended here, so deviceAddress must be a bare host.
        String command = "adb -s " + deviceAddress + ":5555 shell screencap " + file.getAbsolutePath() + "\n";
        Log.e("dddd", "run shell " + command);
        shellExecutor.sendCommand(command);
        int count = 0;
        // Waits one second per pass for at most 20 passes, and treats the file as done as soon as
        // its length is above zero.
        while (!new File(filePath).exists() || new File(filePath).length() <= 0) {
            if (count >= 20) break;
            Log.d("screencap", " count " + new File(filePath).length());
            count++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // The path is returned even when the loop timed out, so the caller must check that the
        // file exists.
        return filePath;
    }

    /** Ends the adb shell; the Screencap is not used after. */
    public void close() {
        shellExecutor.close();
    }


}
