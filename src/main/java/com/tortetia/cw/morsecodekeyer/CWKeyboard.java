package com.tortetia.cw.morsecodekeyer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.tortetia.cw.util.KeyerCallback;

public class CWKeyboard extends InputMethodService implements View.OnTouchListener,
		KeyerCallbacks, KeyerCallback {

	/**
	 * Commits the given text, converted by the keyer, to the input connection.
	 */
	static void commitText(CWKeyboard keyboard, String text) {
		keyboard.getCurrentInputConnection().commitText(
				keyboard.keyer.applyCase(text), 1);
	}

	private void setBarVisible(boolean visible) {
		barView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Always returns false, whatever the flag was.
	 */
	static boolean clearNeedsReset(CWKeyboard keyboard) {
		keyboard.needsReset = false;
		return false;
	}

	/**
	 * Applies the keyer's layout mode; in auto mode the free screen height
	 * decides.
	 */
	static void updateLayout(CWKeyboard keyboard) {
		KeyerInput keyer = keyboard.keyer;
		// Nothing changes before the keyer exists, and a state other than AUTO_DETECT, VISIBLE or
		// HIDDEN leaves the layout as it is.
		if (keyer != null) {
			if (keyer.wpmVisibilityState == WpmPanelState.AUTO_DETECT) {
				if (!keyboard.isAutoDetect()) {
					keyboard.keyer.setWpmVisible(false);
					return;
				}
				keyboard.keyer.setWpmVisible(true);
				return;
			}
			if (keyboard.keyer.wpmVisibilityState == WpmPanelState.VISIBLE) {
				keyboard.keyer.setWpmVisible(true);
				return;
			}
			if (keyboard.keyer.wpmVisibilityState == WpmPanelState.HIDDEN) {
				keyboard.keyer.setWpmVisible(false);
			}
		}
	}

	private void savePreferences() {
		// Save current settings
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this)
				.edit();
		// WPM is stored as a string under "keyerWPM"; commit writes synchronously, so the value is
		// saved before onPress starts the next screen.
		editor.putString("keyerWPM", String.valueOf(keyer.keyer.getWpm()));
		editor.commit();
	}

	private void refreshLayout() {
		if (keyboardView != null) {
			// The refresh is deferred to the view's message queue; before the input view is
			// inflated nothing happens.
			keyboardView.post(new KeyboardRefresher(this));
		}
	}

	/**
	 * Our key sender requested this new text be added to our input connection
	 * 
	 * @param s
	 *            - new text to add
	 */
	@Override
	public final void onText(String s) {
		// pendingText holds one value; a second call before commitTask runs replaces it.
		pendingText = s;
		needsReset = true;
		keyer.handler.post(commitTask);
	}

	/**
	 * Opens the reference screen when true, otherwise the settings screen.
	 * 
	 * @param longPress
	 *            - true to open the reference screen
	 */
	@Override
	@SuppressLint("NewApi")
	public final void onPress(boolean longPress) {
		Intent intent;
		if (longPress) {
			intent = new Intent(this, ReferenceActivity.class);
		} else {
			intent = new Intent(this, CWKeyerPreference.class);
		}
		// NEW_TASK is required to start an activity from a service; CLEAR_TOP with SINGLE_TOP
		// reuses an open instance instead of stacking another.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Save preferences before leaving
		savePreferences();

		// Show the chosen activity
		startActivity(intent);
	}

	/**
	 * Commits a space.
	 */
	@Override
	public final void onDahRepeat() {
		InputConnection input = getCurrentInputConnection();
		input.commitText(" ", 1);
	}

	/**
	 * Our key sender sent a DIT.
	 */
	@Override
	public final void onDitSent() {
		// symbol holds only the latest mark; symbolTask runs later on handler, so a dah arriving
		// first overwrites a pending dit.
		symbol = ".";
		handler.post(symbolTask);
	}

	/**
	 * Our key sender sent a DAH.
	 */
	@Override
	public final void onDahSent() {
		symbol = "-";
		handler.post(symbolTask);
	}

	/**
	 * Hands this keyboard to the keyer.
	 */
	@Override
	public final void onToggle() {
		keyer.updateKeyTypeButton(this);
	}

	/**
	 * Deletes the character before the cursor.
	 */
	@Override
	public final void onDitRepeat() {
		InputConnection input = getCurrentInputConnection();
		input.deleteSurroundingText(1, 0);
	}

	/**
	 * Sends an ENTER key press.
	 */
	@Override
	public final void onRelease() {
		InputConnection input = getCurrentInputConnection();

		// A full key press needs both the down and the up event.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_ENTER);
		input.sendKeyEvent(event);
		event = new KeyEvent(KeyEvent.ACTION_UP,
				KeyEvent.KEYCODE_ENTER);
		input.sendKeyEvent(event);
	}

	@Override
	public final boolean isAutoDetect() {
		// This is 0 before the view has been laid out, which counts the whole screen as free.
		int height = keyboardView.getHeight();
		WindowManager windowmanager = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		windowmanager.getDefaultDisplay().getMetrics(displaymetrics);

		// Free height in sp: a 1920 px screen, a 1200 px keyboard and scaledDensity 3 give 720 / 3
		// = 240 sp, above 120, so true.
		float measuredHeight = (float) displaymetrics.heightPixels - height;
		float density = displaymetrics.scaledDensity;
		float densitySp = measuredHeight / density;

		return densitySp > 120F;
	}

	/**
	 * Configuration has changed; refresh the layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		refreshLayout();
	}

	@Override
	public void onConfigureWindow(Window window, boolean flag, boolean flag1) {
		super.onConfigureWindow(window, flag, flag1);
	}

	/**
	 * Our view has been created. Inflate a layout, handle touch events, prepare
	 * for the first time use.
	 */
	@Override
	public View onCreateInputView() {
		View rootView = getLayoutInflater().inflate(R.layout.keyboard, null);
		keyboardView = rootView.findViewById(R.id.main_keyboard_view);
		keyboardView.setBackgroundColor(Color.BLACK);
		rootView.findViewById(R.id.button_left).setOnTouchListener(this);
		rootView.findViewById(R.id.button_right).setOnTouchListener(this);
		rootView.findViewById(R.id.button_setup).setOnTouchListener(this);
		rootView.findViewById(R.id.button_up).setOnTouchListener(this);
		rootView.findViewById(R.id.button_down).setOnTouchListener(this);
		rootView.findViewById(R.id.button_swap).setOnTouchListener(this);
		rootView.findViewById(R.id.button_mode).setOnTouchListener(this);
		previewView = (TextView) rootView.findViewById(R.id.kb_preview);
		barView = rootView.findViewById(R.id.key_bar);
		// The keyer is created once and reused when the input view is recreated.
		if (keyer == null)
			keyer = new KeyerInput(this, this);
		keyer.saveVolume();

		// Read preferences
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		keyer.loadPreferences(pref, rootView, this);

		mode = CaseMode.DEFAULT;
		onToggle();

		// Both handlers bind to this thread's looper and are created before the keyer starts,
		// since its callbacks post to them.
		keyer.handler = new Handler();
		handler = new Handler();

		// Start keyer input
		keyer.keyer.startWorker();
		setBarVisible(keyer.ditDahVisible);

		return rootView;
	}

	/**
	 * Shut down the service, make sure to stop the keyer
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// keyer is null if no input view was ever created.
		if (keyer != null && keyer.keyer != null) {
			keyer.keyer.stopWorker();
		}
	}

	@Override
	public void onFinishInput() {
		super.onFinishInput();
	}

	@Override
	public void onFinishInputView(boolean flag) {
		// Undoes the saveVolume made when the view was started.
		keyer.restoreVolume();
		savePreferences();
		super.onFinishInputView(flag);
	}

	@Override
	public void onStartInput(EditorInfo editorinfo, boolean flag) {
		super.onStartInput(editorinfo, flag);
	}

	/**
	 * Start input - reload the preferences
	 */
	@Override
	public void onStartInputView(EditorInfo editorinfo, boolean flag) {
		super.onStartInputView(editorinfo, flag);
		// Preferences are reloaded on every start so changes made in the settings screen take
		// effect.
		keyer.saveVolume();
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		keyer.loadPreferences(pref, keyboardView, this);

		// Show dits/dahs and symbol strings
		setBarVisible(keyer.ditDahVisible);

		// Reset keys
		needsReset = true;

		// Reset preview
		if (previewView != null)
			previewView.setText("");
		refreshLayout();
	}

	/**
	 * Touch events from the Setup/L/R/U/D/mode buttons are here...
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		keyer.handleTouch(view, motionevent);
		// Returning false leaves the event unconsumed, so the view still handles it itself.
		return false;
	}

	@Override
	public void onUnbindInput() {
		super.onUnbindInput();
	}

	String pendingText;
	String symbol;
	Handler handler;
	KeyerInput keyer;
	boolean needsReset;
	private View keyboardView;
	private View barView;
	TextView previewView;
	private int mode;
	public Runnable commitTask;
	public Runnable symbolTask;

	public CWKeyboard() {
		keyer = null;
		symbol = "";
		// needsReset starts true, as it does on each onStartInputView.
		needsReset = true;
		commitTask = new KeyboardUpdater(this);
		symbolTask = new KeyboardAppender(this);
	}

}
