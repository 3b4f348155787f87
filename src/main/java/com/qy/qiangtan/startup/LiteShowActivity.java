/*
 * Full-screen, screen-on activity that creates a Show view, gets the Game instance bound to that
 * view and activity, initializes it and makes the view its content. Lifecycle hooks feed shared
 * static state: onPause sets the hide and Show.pause flags, pauses the game's sound and stamps a
 * pause start time on EnemyMoveRule, while onResume only stamps the end time. The flags are
 * cleared and music restarted only when resume() is called separately. exit finishes the activity
 * and then kills its own process.
 */
package com.qy.qiangtan.startup;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.egame.terminal.paysdk.EgamePay;

import game.EnemyMoveRule;
import game.Game;

import show.Show;

import sound.Sound;

public class LiteShowActivity extends Activity{

	public static boolean hide;
	public static LiteShowActivity activity;
	public static boolean isOnce = true;
	public Show show;
	public Game game;

	public LiteShowActivity() {
		// Assigned in the constructor, so the static reference points at the most recently created
		// instance even before onCreate runs.
		activity = this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		show = new Show(this);
		game = Game.getInstance(this, show);
		game.init();
		setContentView(show);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// hide and Show.pause stay true here; they are cleared only by resume().
		EnemyMoveRule.pauseEndTimes = System.currentTimeMillis();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		hide = true;
		Show.pause = true;
		game.sound.pause();
		EnemyMoveRule.pauseStartTimes = System.currentTimeMillis();
	}

	public void resume() {
		hide = false;
		Show.pause = false;
		// With currentPlay at -1 no track is restarted; otherwise the recorded track resumes with
		// its saved loop flag.
		if (Sound.currentPlay != -1) {
			game.sound.startMedia(Sound.currentPlay, Sound.currentPlayLoop,
					false);
		}
	}

	public Show getShow() {
		return show;
	}

	public int getWidth() {
		return show.display.getWidth();
	}

	public int getHeight() {
		return show.display.getHeight();
	}
	
	public void askExit() {
   		EgamePay.exit(this, game);
	}
	
	public void exit() {
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
