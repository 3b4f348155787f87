/*
 * Stand-in for the pay SDK's exit listener: the billing service can't be had here, so this file
 * carries only what the game calls.
 */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
