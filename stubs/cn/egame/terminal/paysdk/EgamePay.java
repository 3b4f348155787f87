/*
 * Stand-in for the pay SDK (a billing service that can't be had here), with only the calls the
 * game makes. It never takes a payment: pay always answers payFailed. exit asks with a dialog.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static final String TAG = "EgamePay";
	/** The code payFailed reports: no billing service is reachable. */
	public static final int NO_SERVICE = -1;

	public static void init(Activity activity) {
		Log.i(TAG, "init: stand-in, no billing service");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params + ": unpaid");
		listener.payFailed(params, NO_SERVICE);
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("退出游戏?")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.exit();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.cancel();
					}
				}).show();
	}

	public static void moreGame(Activity activity) {
		Log.i(TAG, "moreGame: stand-in, nothing to show");
	}
}
