package com.tortetia.cw.morsecodekeyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortetia.cw.util.ElementKeyer;
import com.tortetia.cw.util.KeyerBase;
import com.tortetia.cw.util.KeyerCallback;
import com.tortetia.cw.util.android.SeekBarController;

/**
 * Loads settings into the active KeyerBase and routes touches from each button to it or to the
 * listener. Also saves and restores the music stream's volume.
 */
public final class KeyerInput {
	public Handler handler;
	/**
	 * Holds a WpmPanelState value. LayoutListener rechecks the WPM panel only while this is
	 * AUTO_DETECT.
	 */
	int wpmVisibilityState;
	public KeyerBase keyer = null;
	protected int mode;
	int ditRepeatDelay;
	int dahRepeatDelay;
	boolean dahFlag;
	public Handler repeatHandler;
	private ImageButton toggleButton;
	private Context context;
	private SeekBarController speedControl;
	private TextView wpmLabel;
	public Runnable ditRepeater = new DitRepeater(this);
	public Runnable dahRepeater = new DahRepeater(this);
	private int keyerType;
	private int savedVolume;
	boolean ditDahVisible;
	private boolean wpmShowing = true;
	private int ditButtonId;
	private int dahButtonId;
	KeyerCallbacks listener;
	final GestureDetector gestureDetector = new GestureDetector(this.context,
			new KeyerGestureListener(this));
	private View rootView;

	public KeyerInput(Context context0, KeyerCallbacks cwKeyer) {
		listener = cwKeyer;
		mode = CaseMode.UPPER_CASE;
		context = context0;
	}

	/**
	 * Requires rootView to be set and keyer to be a TouchKeyListener. That holds only after the
	 * paddle branch of loadPreferences.
	 */
	private void setDitButton(int i) {
		ditButtonId = i;
		((ImageButton) rootView.findViewById(i))
				.setImageResource(ImageResources.ditKeyIcon);
		((TouchKeyListener) keyer).ditKeyId = i;
	}

	private void setDahButton(int i) {
		dahButtonId = i;
		((ImageButton) rootView.findViewById(i))
				.setImageResource(ImageResources.dahKeyIcon);
		((TouchKeyListener) keyer).dahKeyId = i;
	}

	/**
	 * Every mode except LOWER_CASE upper-cases the text. SHIFT lasts for one call, then drops back
	 * to UPPER_CASE and notifies the listener.
	 */
	final String applyCase(String s) {
		if (mode != CaseMode.LOWER_CASE) {
			s = s.toUpperCase();
		}
		if (mode == CaseMode.SHIFT) {
			mode = CaseMode.UPPER_CASE;
			listener.onToggle();
		}
		return s;
	}

	/**
	 * The music stream's level is saved so restoreVolume can undo the change made in
	 * loadPreferences.
	 */
	final void saveVolume() {
		savedVolume = ((AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public final void setFrequency(int i) {
		keyer.setFrequency(i);
	}

	/**
	 * Cycles upper or caps lock to lower, lower to shift, and shift to caps lock, changing the
	 * icon each time. Any other mode value is left unchanged.
	 */
	public final void updateKeyTypeButton(Context context0) {
		toggleButton = (ImageButton) rootView.findViewById(IdResources.caseButton);
		switch (mode) {
		case CaseMode.UPPER_CASE:
		case CaseMode.CAPS_LOCK:
			mode = CaseMode.LOWER_CASE;
			toggleButton.setImageDrawable(context0.getResources().getDrawable(
					ImageResources.lowerCaseIcon));
			return;

		case CaseMode.LOWER_CASE:
			mode = CaseMode.SHIFT;
			toggleButton.setImageDrawable(context0.getResources().getDrawable(
					ImageResources.shiftIcon));
			return;

		case CaseMode.SHIFT:
			mode = CaseMode.CAPS_LOCK;
			toggleButton.setImageDrawable(context0
					.getResources().getDrawable(ImageResources.capsLockIcon));
			return;
		}
	}

	/**
	 * Paddle reuses an existing paddle keyer by rebinding its view, while straight key always
	 * builds a new handler. An unknown keyerType leaves keyer and speedControl as before, and on
	 * first load they are still null, so keyer.setWpm throws NullPointerException.
	 */
	@SuppressWarnings("deprecation")
	final void loadPreferences(SharedPreferences sharedpreferences,
			View keyerView, KeyerCallback keyerController) {
		String s1 = sharedpreferences.getString("keyerType",
				"Paddle");
		if (s1.compareTo("Paddle") == 0) {
			if (!(keyer instanceof TouchKeyListener)) {
				// A keyer replaced here or below is stopped, so its tasks and threads end.
				if (keyer != null)
					keyer.stopWorker();
				keyer = new TouchKeyListener(keyerView,
						keyerController);
			} else {
				keyer.setView(keyerView);
			}

			wpmLabel = (TextView) keyerView
					.findViewById(IdResources.wpmLabel);

			speedControl = new SeekBarController((SeekBar) keyerView
					.findViewById(IdResources.wpmSeekBar), wpmLabel,
					keyer);

			// Must be set before setDahButton and setDitButton, which look their buttons up in
			// rootView.
			rootView = keyerView;
			keyerType = KeyerMode.PADDLE;
			boolean flag = sharedpreferences.getBoolean(
					"iambic_preference", true);
			((ElementKeyer) keyer).setAlternate(flag);
			boolean ditOnLeft = sharedpreferences.getBoolean(
					"dit_on_left_preference", true);
			int dahButton;
			int ditButton;
			// If the preference is true, the dit icon and ditKeyId go to the left button and dah
			// goes to the right. False swaps the two.
			if (ditOnLeft) {
				dahButton = IdResources.rightKeyButton;
				ditButton = IdResources.leftKeyButton;
			} else {
				dahButton = IdResources.leftKeyButton;
				ditButton = IdResources.rightKeyButton;
			}
			setDahButton(dahButton);
			setDitButton(ditButton);
			((ElementKeyer) keyer).setAlternate(sharedpreferences
					.getBoolean("iambic_preference", true));
		} else if (s1.compareTo("Straight Key") == 0) {
			if (keyer != null)
				keyer.stopWorker();
			keyer = new StraightKeyHandler(keyerController);
			keyer = new StraightKeyHandler(keyerController);
			wpmLabel = (TextView) keyerView
					.findViewById(IdResources.wpmLabel);

			speedControl = new SeekBarController((SeekBar) keyerView
					.findViewById(IdResources.wpmSeekBar), wpmLabel,
					keyer);

			rootView = keyerView;
			keyerType = KeyerMode.STRAIGHT;
		}
		boolean flag2 = sharedpreferences.getBoolean(
				"dit_dah_visible_preference", true);
		ditDahVisible = flag2;
		String s2 = sharedpreferences.getString("keyerWPM", "25");
		// Integer.decode also accepts "0x" or "#" hex and leading-zero octal, so "025" gives 21.
		// Non-numeric text throws NumberFormatException.
		int i = Integer.decode(s2).intValue();
		keyer.setWpm(i);
		speedControl.refreshProgress(i);

		// Spacing is 0 for Disabled, 10 for Slow, 7 for Medium and 4 for Fast. Any other string
		// keeps the previous spacing.
		s2 = sharedpreferences.getString("wordAutoSpacing",
				"Disabled");
		if (s2.compareTo("Disabled") == 0) {
			keyer.setWordSpacing(0);
		} else {

			if (s2.compareTo("Slow") == 0) {
				keyer.setWordSpacing(10);
			} else if (s2.compareTo("Medium") == 0) {
				keyer.setWordSpacing(7);
			} else if (s2.compareTo("Fast") == 0) {
				keyer.setWordSpacing(4);
			}
		}
		boolean repeat= sharedpreferences.getBoolean("autoRepeatMode", true);
		keyer.setAutoRepeat(repeat);
		s2 = sharedpreferences.getString("CWEnvelope", "20");
		i = Integer.decode(s2).intValue();
		keyer.setEnvelope(i);

		s2 = sharedpreferences.getString("keyerFrequency", "600");
		i = Integer.decode(s2).intValue();
		setFrequency(i);

		s2 = sharedpreferences.getString("keyerVolume", "50");
		i = Integer.decode(s2).intValue();
		AudioManager audiomanager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// A percentage of the stream maximum, rounded down by integer division: 50 percent of a
		// maximum of 15 gives 7.
		int j = (audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * i) / 100;
		audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, j, 0);

		// Matched by position in the string array: 0 is auto detect, 1 visible, 2 hidden. No match
		// leaves both the state and the panel unchanged.
		s2 = sharedpreferences.getString("wpmShowState", "Auto Detect");
		Resources resources = context.getResources();
		String as[] = resources
				.getStringArray(ArrayResources.wpmShowStatesResId);
		System.out.println("Set WPM visible state " + s2);
		if (s2.compareTo(as[0]) == 0) {
			wpmVisibilityState = WpmPanelState.AUTO_DETECT;
			if (!listener.isAutoDetect()) {
				setWpmVisible(false);
			} else {
				setWpmVisible(true);
			}
		}

		else if (s2.compareTo(as[1]) == 0) {
			wpmVisibilityState = WpmPanelState.VISIBLE;
			setWpmVisible(true);
		} else if (s2.compareTo(as[2]) == 0) {
			wpmVisibilityState = WpmPanelState.HIDDEN;
			setWpmVisible(false);
		}

	}

	/**
	 * Does nothing if the layout has no WPM panel. The hidden panel is GONE, so it takes no space.
	 */
	protected final void setWpmVisible(boolean flag) {
		View view = rootView.findViewById(IdResources.wpmPanel);

		if (view != null) {
			System.out.println("show WPM wpmSHowing is " + wpmShowing + " "
					+ flag);
			if (!flag) {
				view.setVisibility(View.GONE);
				wpmShowing = false;
			} else {
				view.setVisibility(View.VISIBLE);
				wpmShowing = true;
			}
		}
	}

	/**
	 * Returns true only when a repeat button's press or release is dropped. Otherwise it returns
	 * false.
	 */
	public final boolean handleTouch(View view, MotionEvent motionevent) {
		int action = motionevent.getActionMasked();
		int k = motionevent.getActionIndex();
		boolean flag = false;
		if (view.getId() == IdResources.leftKeyButton
				|| view.getId() == IdResources.rightKeyButton) {
			// The first finger down calls onKeyDown and the last finger up calls onKeyUp. Extra
			// fingers call onPointerDown and onPointerUp. Coordinates use action index k.
			switch (motionevent.getActionMasked()) {

			// sequential touch sequence
			// down(A) move(A) down(B) up(A) up(B)
			case MotionEvent.ACTION_DOWN:
				keyer.onKeyDown(view.getId(),
						motionevent.getPointerId(motionevent
								.getActionIndex()));
				break;

			case MotionEvent.ACTION_MOVE:
				Log.d("MorseKeyer", "Action Move");
				keyer.onKeyMove(view.getId(),
						motionevent.getX(k), motionevent.getY(k));
				break;

			case MotionEvent.ACTION_UP:
				keyer.onKeyUp(view.getId(),
						motionevent.getPointerId(motionevent
								.getActionIndex()));
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				Log.d("MorseKeyer", "Pointer Down");
				keyer.onPointerDown(view.getId(),
						motionevent.getPointerId(motionevent
								.getActionIndex()),
						motionevent.getX(k), motionevent.getY(k));
				break;

			case MotionEvent.ACTION_POINTER_UP:
				Log.d("MorseKeyer", "Pointer Up");
				keyer.onPointerUp(view.getId(),
						motionevent.getPointerId(motionevent
								.getActionIndex()));
				break;

			}

		} else if (view.getId() == IdResources.ditRepeatButton) {
			// Dit and dah share repeatHandler, so a press is ignored while either repeater is
			// running.
			if (action == MotionEvent.ACTION_DOWN) {
				if (repeatHandler != null) {
					return true;
				}
				repeatHandler = new Handler();
				// The first repeat fires immediately, the next after 500 ms, then every 100 ms.
				ditRepeatDelay = 500;
				repeatHandler.post(ditRepeater);
				keyer.startRepeat();
			} else if (motionevent.getAction() == MotionEvent.ACTION_UP) {
				if (repeatHandler != null) {
					repeatHandler.removeCallbacks(ditRepeater);
				} else {
					return true;
				}
				repeatHandler = null;
			}
		} else if (view.getId() == IdResources.dahRepeatButton) {
			if (action == MotionEvent.ACTION_DOWN) {
				if (repeatHandler != null) {
					return true;
				}
				repeatHandler = new Handler();
				dahRepeatDelay = 500;
				repeatHandler.post(dahRepeater);
			} else if (motionevent.getAction() == MotionEvent.ACTION_UP) {
				if (repeatHandler != null) {
					repeatHandler.removeCallbacks(dahRepeater);
				} else {
					return true;
				}
				repeatHandler = null;
			}
		} else if (view.getId() == IdResources.releaseButton) {
			// Release and case act on lift, not on press.
			if (action == MotionEvent.ACTION_UP) {
				listener.onRelease();
			}
		} else if (view.getId() == IdResources.gestureArea) {
			gestureDetector.onTouchEvent(motionevent);
		} else if (view.getId() == IdResources.caseButton) {
			if (action == MotionEvent.ACTION_UP) {
				listener.onToggle();
			}
		}
		return flag;
	}

	/**
	 * Before any saveVolume call, savedVolume is 0.
	 */
	public final void restoreVolume() {
		((AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC,
				savedVolume, 0);
	}
}
