/*
 * Shows a countdown to endTime rather than the time of day. While attached, a runnable ticks on
 * each whole second of uptime and writes the remaining days, hours, minutes and seconds as a
 * spanned string. It tells the listener when a tick lands five minutes before the end, and at zero
 * shows all zeros, detaches itself and reports the finish. Detaching sets a flag that stops the
 * loop at its next tick; reattaching starts it again.
 */
package com.norroza.carservices.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import java.util.Calendar;

public class CustomDigitalClock extends DigitalClock {

	Calendar calendar;
	private String timeFormat;
	/**
	 * Creates a new clock.
	 *
	 * @param context
	 */
	public CustomDigitalClock(Context context) {
		super(context);
		init(context);
	}

	/**
	 * {@inheritDoc}
	 */
	public CustomDigitalClock(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}

	private Handler handler;

	private SettingsObserver settingsObserver;

	/**
	 * Read by each tick; once true the runnable returns without posting again.
	 */
	private boolean detached = false;

	/**
	 * The time (in milliseconds) when the clock should stop. Can be changed even
	 * after starting the counter by using {@link #setEndTime(long)}.
	 */
	private long endTime;

	/**
	 * The callback.
	 */
	private ClockListener clockListener;

	/**
	 * Example: 90061 s is 1 day, 1 h, 1 min and 1 s, shown as " 01 天 01 时 01 分 01 秒".
	 */
	public static SpannableString formatDuration(long sec) {
		long day = sec / 60 / 60 / 24;
		long hours = sec / 60 / 60 % 24;
		long minutes = (sec / 60 % 60);
		long seconds = (sec % 60);
		return buildSpannableTime(padTwoDigits(String.valueOf(day)), padTwoDigits(String.valueOf(hours)), padTwoDigits(String.valueOf(minutes)),
				padTwoDigits(String.valueOf(seconds)));

	}

	private static String padTwoDigits(String s) {
		switch (s.length()) {
			case 1:
				return "0" + s;

			default:
				return s;
		}
	}

	private void updateTimeFormat() {
		if (get24HourMode())
			timeFormat = "k:mm";
		else
			timeFormat = "h:mm aa";
	}

	private void init(Context context) {
		if( calendar == null )
			calendar = Calendar.getInstance();
		// Created here but registered only between attach and detach.
		settingsObserver = new SettingsObserver();
		updateTimeFormat();
	}

	/**
	 * The span offsets assume a three-character day and two-digit fields. They set each number and
	 * its adjacent space to 14 dp, so the unit characters keep the view's text size; a day count
	 * of 1000 or more shifts them.
	 */
	private static SpannableString buildSpannableTime(String day, String hours, String minutes, String seconds) {
		if(day.length() < 3 ){
			day = " " + day;
		}
		SpannableString buffer = new SpannableString(day + " 天 " + hours + " 时 " + minutes + " 分 " + seconds + " 秒");
		buffer.setSpan(new AbsoluteSizeSpan(14, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		buffer.setSpan(new AbsoluteSizeSpan(14, true), 6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		buffer.setSpan(new AbsoluteSizeSpan(14, true), 11, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		buffer.setSpan(new AbsoluteSizeSpan(14, true), 15, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return buffer;
	}

	private boolean get24HourMode() {
		return DateFormat.is24HourFormat(getContext());
	}

	/**
	 * new Handler() binds to the looper of the thread creating the view, so onChange runs there.
	 */
	private class SettingsObserver extends ContentObserver {
		public SettingsObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			updateTimeFormat();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		detached = false;
		super.onAttachedToWindow();
		// Watches system settings while attached, so that a change to 12/24-hour mode updates timeFormat.
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
		handler = new Handler();

		/**
		 * requests a tick on the next hard-second boundary
		 */
		tickRunnable = new Runnable() {
			@Override
			public void run() {
				if (detached)
					return; // stop handling ticks
				final long curTime = System.currentTimeMillis();

				// Compares whole seconds, so it fires only on a tick inside the second that is 300
				// s before endTime; clockListener must be set, since it is called without a null
				// check.
				if (curTime / 1000 == endTime / 1000 - 5 * 60)
					clockListener.onFiveMinutesLeft();

				final long remaining = (endTime - curTime) / 1000;

				// Division truncates toward zero, so any gap from -999 to 999 ms counts as zero.
				if (remaining == 0) {
					// reached zero
					setText(buildSpannableTime("00", "00", "00", "00"));
					// Unregisters the observer and sets detached, so the tick posted below returns
					// at once.
					onDetachedFromWindow();
					clockListener.onFinished();
				} else if (remaining<0){
					// Timer expired.
					setText(buildSpannableTime("00", "00", "00", "00"));
				}else{
					setText(formatDuration(remaining));
				}
				invalidate();
				// Uptime is used because postAtTime schedules on that clock; e.g. now 12345 gives
				// next 13000, the next whole second.
				long now = SystemClock.uptimeMillis(); // should be close to
				// System.currentTimeMillis
				// but not
				// necessarily
				long next = now + (1000 - now % 1000);
				handler.postAtTime(tickRunnable, next);
			}
		};
		// Runs the first tick at once so the text is right on attach; later ticks repost
		// themselves.
		tickRunnable.run();
	}

	private Runnable tickRunnable; // Forward reference

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().getContentResolver().unregisterContentObserver(settingsObserver);
		detached = true;
	}

	public interface ClockListener {
		void onFiveMinutesLeft();

		void onFinished();
	}

	/**
	 * @param clockListener
	 *            the clockListener to set
	 */
	public void setClockListener(ClockListener clockListener) {
		this.clockListener = clockListener;
	}

	/**
	 * @param millis
	 *            The new end time for this counter (milliseconds).
	 */
	public void setEndTime(long millis) {
		this.endTime = millis;
	}

}
