package com.tool.speedinstall.shell;

import android.os.Handler;

public class SuTask extends Task<Boolean> {
	private String[] mComands;

	public SuTask(Handler handler, String... comand) {
		super(handler);
		mComands = comand;
	}

	@Override
	protected Boolean doInBackground() {
		Shell.Result r = Shell.execSU(mComands == null ? new String[] { "" }
				: mComands);

		if (r.result == 0)
			return true;
		else
			return false;
	}
}
