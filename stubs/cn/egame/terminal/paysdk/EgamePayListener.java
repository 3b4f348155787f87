/*
 * Stand-in for the pay SDK's listener interface: the billing service can't be had here, so this
 * file carries only what the game calls.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorCode);

	void payCancel(Map<String, String> params);
}
