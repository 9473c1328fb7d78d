/*
 * Runs a per-second countdown on a view. The constructor disables the view and starts a Timer at
 * once, and each tick updates the text on the UI thread. Reaching zero, or calling cancel,
 * restores the retry label and clickability and stops the timer.
 */
package com.dranotix.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器
 *
 *
 */
public class TimerUtil {
	private int countDown;

	private View btn_verifacation;
	private Context context;
	private Timer timer;

	public TimerUtil(Context context, int countDown, View btn_verifacation) {
		this.countDown = countDown;
		this.btn_verifacation = btn_verifacation;
		this.context = context;
		timer = new Timer();
		MyTimerTask myTimerTask = new MyTimerTask();
		timer.schedule(myTimerTask, 0, 1000);
		btn_verifacation.setClickable(false);
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					// The decrement comes before display: with countDown 60, the first tick at 0
					// ms shows 59, and the sixtieth shows the retry text and stops the timer.
					countDown--;
					if (countDown == 0) {
						((TextView) btn_verifacation).setText("重新获得验证码");
					} else {
						((TextView) btn_verifacation).setText(countDown + "");
					}
					if (countDown <= 0) {
						countDown = 60;
						btn_verifacation.setClickable(true);
						timer.cancel();
					}
				}
			});
		}
	}

	public void cancel() {
		((TextView) btn_verifacation).setText("重新获得验证码");
		btn_verifacation.setClickable(true);
		timer.cancel();
	}
}
