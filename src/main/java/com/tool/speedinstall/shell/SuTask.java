/*
 * Runs the given commands as root on a background thread through Task, and reports true only when
 * Shell returns exit code 0.
 */
package com.tool.speedinstall.shell;

import android.os.Handler;

public class SuTask extends Task<Boolean> {
	private String[] mCommands;

	public SuTask(Handler handler, String... commands) {
		super(handler);
		mCommands = commands;
	}

	@Override
	protected Boolean doInBackground() {
		Shell.Result r = Shell.execSU(mCommands == null ? new String[] { "" }
				: mCommands);

		if (r.result == 0)
			return true;
		else
			return false;
	}
}
