/*
 * Runs the keyer screen. Touches on the paddle keys, buttons and gesture area go to a KeyerInput
 * controller, which calls back here to show dots and dashes in a popup near the caret and to put
 * decoded text into an EditText. Callbacks are posted to the controller's handler, which onCreate
 * creates on the UI thread, and the shared pendingText field carries text from onText to
 * insertPendingText. Settings live in two stores: the default preferences (tone in hertz as a
 * string, WPM, display options) and a private "CWKeyer" store (text, WPM, and the tone as a menu
 * item id). Lifecycle methods start and stop the keyer worker, save and restore the volume, and
 * keep the text.
 */
package com.tortetia.cw.morsecodekeyer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tortetia.cw.util.KeyerCallback;
import com.tortetia.cw.util.android.AppUtil;
import com.tortetia.cw.util.android.ConfirmListener;
import com.tortetia.cw.util.android.MessageDialog;

public class CWKeyer extends AppCompatActivity
    implements View.OnTouchListener, KeyerCallbacks, KeyerCallback
{
    boolean showKeyboard;
    EditText textInput;
    TextView popupText;
    View popupView;
    public boolean ditDahVisible;
    /**
     * Text waiting for insertPendingText; onText, onDahRepeat and onRelease set it just before
     * each insertion.
     */
    protected String pendingText;
    protected DotRunnable dotTask;
    protected DashRunnable dashTask;
    /**
     * Holds the menu item id of the chosen tone, not a value in hertz. menuIdForFrequency and
     * applyFrequency convert between the two, and the menu methods look this id up directly.
     */
    protected int frequency;
    protected int rightKeyId;
    protected int leftKeyId;
    /**
     * Set after each insertion so the next dot or dash clears the popup before adding its symbol,
     * which starts a fresh character.
     */
    protected boolean startNewChar;
    protected PopupWindow popupWindow;
    /**
     * The caret y the popup was last placed at. updatePopupPosition moves the popup only when the
     * caret y differs from this or when forced, and onActivityResult zeroes it to force a move.
     */
    private int popupTopY;
    boolean landscape;
    private View keyerLayout;
    private int inputType;
    /**
     * Its handler is assigned in onCreate, so the callbacks that post to it rely on onCreate
     * having run.
     */
    protected KeyerInput keyerController = new KeyerInput(this, this);

    /**
     * Maps a tone in hertz to its menu item id. Only the hundreds from 200 to 1500 match; any
     * other value, such as 650 or -1, gives the 600 Hz item.
     */
    private static int menuIdForFrequency(int freq)
    {
        int retVal = IdResources.freq600;

        if (freq == 200)
        {
            retVal = IdResources.freq200;
        }
        else if (freq == 300)
        {
            retVal = IdResources.freq300;
        }
        else if (freq == 400)
        {
            retVal = IdResources.freq400;
        }
        else if (freq == 500)
        {
            retVal = IdResources.freq500;
        }
        else if (freq == 600)
        {
            retVal = IdResources.freq600;
        }
        else if (freq == 700)
        {
            retVal = IdResources.freq700;
        }
        else if (freq == 800)
        {
            retVal = IdResources.freq800;
        }
        else if (freq == 900)
        {
            retVal = IdResources.freq900;
        }
        else if (freq == 1000)
        {
            retVal = IdResources.freq1000;
        }
        else if (freq == 1100)
        {
            retVal = IdResources.freq1100;
        }
        else if (freq == 1200)
        {
            retVal = IdResources.freq1200;
        }
        else if (freq == 1300)
        {
            retVal = IdResources.freq1300;
        }
        else if (freq == 1400)
        {
            retVal = IdResources.freq1400;
        }
        else if (freq == 1500)
        {
            retVal = IdResources.freq1500;
        }

        return retVal;
    }

    /**
     * Sets the keyer tone from a menu item id and saves the hertz value as a string under
     * keyerFrequency; for example, freq900 sets 900 and stores "900". An id that matches no item
     * leaves the keyer unchanged but still stores "600".
     */
    private void applyFrequency(int menuId)
    {
        int freq = 600;

        if (menuId == IdResources.freq200)
        {
            keyerController.setFrequency(200);
            freq = 200;
        }
        else if (menuId == IdResources.freq300)
        {
            keyerController.setFrequency(300);
            freq = 300;
        }
        else if (menuId == IdResources.freq400)
        {
            keyerController.setFrequency(400);
            freq = 400;
        }
        else if (menuId == IdResources.freq500)
        {
            keyerController.setFrequency(500);
            freq = 500;
        }
        else if (menuId == IdResources.freq600)
        {
            keyerController.setFrequency(freq);
        }
        else if (menuId == IdResources.freq700)
        {
            keyerController.setFrequency(700);
            freq = 700;
        }
        else if (menuId == IdResources.freq800)
        {
            keyerController.setFrequency(800);
            freq = 800;
        }
        else if (menuId == IdResources.freq900)
        {
            keyerController.setFrequency(900);
            freq = 900;
        }
        else if (menuId == IdResources.freq1000)
        {
            keyerController.setFrequency(1000);
            freq = 1000;
        }
        else if (menuId == IdResources.freq1100)
        {
            keyerController.setFrequency(1100);
            freq = 1100;
        }
        else if (menuId == IdResources.freq1200)
        {
            keyerController.setFrequency(1200);
            freq = 1200;
        }
        else if (menuId == IdResources.freq1300)
        {
            keyerController.setFrequency(1300);
            freq = 1300;
        }
        else if (menuId == IdResources.freq1400)
        {
            keyerController.setFrequency(1400);
            freq = 1400;
        }
        else if (menuId == IdResources.freq1500)
        {
            freq = 1500;
            keyerController.setFrequency(freq);
        }

        // Save to preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("keyerFrequency", Integer.toString(freq));
        editor.commit();
    }

    /**
     * Opens the market page for the free player package.
     */
    static void installFreePlayer(CWKeyer keyer)
    {
        AppUtil.openMarket(keyer, "com.tortetia.cw.morseplayerfree");
    }

    /**
     * Does nothing while the dit/dah popup is turned off. Otherwise it posts a KeyerStarter to run
     * 50 ms later on a new Handler bound to the calling thread.
     */
    final void showPopupDelayed()
    {
        if (!ditDahVisible)
        {
            return;
        }

        final Handler handler = new Handler();
        KeyerStarter task = new KeyerStarter(this);
        
        handler.postDelayed(task, 50);
    }

    /**
     * Stores the keyer's current WPM as a string under keyerWPM, the same key the settings
     * screen's WPM dialog edits.
     */
    private void saveWpm()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("keyerWPM", String.valueOf(keyerController.keyer.getWpm()));
        editor.commit();
    }

    /**
     * With readAgain false, setDefaultValues writes the XML defaults only if they have never been
     * applied, so values the user chose are kept.
     */
    private void loadPreferences()
    {
        PreferenceManager.setDefaultValues(this, PreferenceResources.preferencesResId, false);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences legacyPrefs = this.getSharedPreferences("CWKeyer", MODE_PRIVATE);
        // Restores the text that onPause or onStop saved and puts the cursor after it.
        String initialText = legacyPrefs.getString("CharText", null);

        if (initialText != null)
        {
            textInput.setText(initialText);

            // If placing the cursor fails, the error is logged and the restored text stays in
            // place.
            try
            {
                textInput.setSelection(initialText.length());
            }
            catch (Exception e)
            {
                Log.e("MorseKeyer", "Error setting initial text.");
            }
        }

        ditDahVisible = prefs.getBoolean("dit_dah_visible_preference", true);

        // A missing keyerFrequency reads as -1 and falls back to the menu id kept in the private
        // store, with the 600 Hz item as the last default. A stored "800" becomes the freq800 id.
        // Integer.decode throws on a string that is not a number.
        String freqString = prefs.getString("keyerFrequency", "-1");
        int intFreqValue = Integer.decode(freqString);

        if (intFreqValue == -1)
        {
            frequency = legacyPrefs.getInt("Frequency", IdResources.freq600);
        }
        else
        {
            frequency = menuIdForFrequency(intFreqValue);
        }

        // See if we show the keyboard
        if (prefs.getBoolean("show_keyboard", true))
        {
            showKeyboard = true;
        }
        else
        {
            showKeyboard = false;
        }

        keyerController.loadPreferences(prefs, keyerLayout, this);
    }

    /**
     * Returns the caret's position on screen. x is the layout's horizontal offset for the
     * selection start plus the view's left edge. y comes from the caret line's baseline and ascent
     * plus the view's top, clamped to the view's bottom edge. Returns null before the EditText has
     * a layout.
     */
    private Point getCaretPoint()
    {
        int offset, xPos, coords[] = new int[2];

        textInput.getLocationOnScreen(coords);
        offset = textInput.getSelectionStart();

        Layout layout = textInput.getLayout();

        if (layout == null)
        {
            Log.e("MorseKeyer", "Error retreiving text layout.");
            return null;
        }

        int line = layout.getLineForOffset(offset);
        int baseline = layout.getLineBaseline(line) - layout.getLineAscent(line) + coords[1];

        if (baseline > textInput.getHeight() + coords[1])
        {
            baseline = textInput.getHeight() + coords[1];
        }

        xPos = (int)layout.getPrimaryHorizontal(offset);

        return new Point(xPos + coords[0], baseline);
    }

    /**
     * Keeps the text, then posts the insertion to the controller's handler so the EditText is
     * changed on the UI thread.
     */
    public final void onText(String text)
    {
        pendingText = text;
        keyerController.handler.post(new InsertTextRunnable(this));
    }

    /**
     * Asks before clearing the text: Yes runs ClearConfirmListener and No runs a no-op listener.
     * The longPress flag is not read.
     */
    public final void onPress(boolean longPress)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Discard Changes?");
        builder.setMessage("Do you want to discard your text changes?");
        builder.setPositiveButton("Yes", new ClearConfirmListener(this));
        builder.setNegativeButton("No", new NoopClickListener(this));
        builder.show();
    }

    /**
     * Centres the popup horizontally on the text input and places it vertically at the caret line.
     * For example, a 600 px input and a 200 px popup give x 200. Nothing moves unless the caret y
     * differs from popupTopY or force is true. When dit/dah display is off, the popup is dismissed
     * instead.
     */
    final void updatePopupPosition(boolean force)
    {
        int offset, xPos, posY, coords[] = new int[2];

        if (popupWindow == null)
        {
            return;
        }

        if (!ditDahVisible)
        {
            popupWindow.dismiss();
            return;
        }

        Point point = getCaretPoint();
        if (point == null)
        {
            return;
        }

        xPos = (textInput.getWidth() / 2 - popupWindow.getWidth() / 2);

        posY = point.y;

        if (popupTopY != posY || force)
        {
            popupTopY = posY;
            textInput.getLocationOnScreen(coords);

            // Bottom Y of the text input
            int bottomY = coords[1] + textInput.getHeight();

            // If the popup would run past the input's bottom, it is tried above the caret, lifted
            // by its own height plus 1.5 line heights. The lower spot is kept if the new one would
            // rise above the input's top. Example: caret y 500, popup height 100 and line height
            // 40 give 500 - (100 + 60) = 340.
            if (posY  + popupWindow.getHeight() > bottomY)
            {
                offset = textInput.getSelectionStart();
                Layout layout = textInput.getLayout();
                int line = layout.getLineForOffset(offset);
                layout.getLineAscent(line);
                layout.getLineDescent(line);
                int aboveY = posY - (popupWindow.getHeight() + (int)(1.5 * (layout.getLineBottom(line) - layout.getLineTop(line) + layout.getSpacingAdd())));
                
                if (aboveY >= coords[1])
                {
                    posY = aboveY;
                }
            }
            
            popupWindow.dismiss();

            // Show the popup only while the activity is not finishing
            LinearLayout keyerLayout;
            keyerLayout = (LinearLayout)findViewById(IdResources.keyerLayout);
            
            if (keyerLayout != null && !isFinishing())
            {
                runOnUiThread(new PopupShower(this, keyerLayout, xPos, posY));
            }
        }
    }

    /**
     * Inserts one space through the normal insertion path, so the shift and cursor handling apply.
     */
    public final void onDahRepeat()
    {
        pendingText = " ";
        insertPendingText();
    }

    /**
     * Posts the dot task so the popup update runs through the handler; the same DotRunnable
     * instance is reused for every dot.
     */
    public final void onDitSent()
    {
        keyerController.handler.post(dotTask);
    }

    /**
     * Upper-cases pendingText unless the mode is LOWER_CASE. SHIFT applies to one insertion only:
     * the mode then returns to UPPER_CASE and onToggle refreshes the case button. When the cursor
     * is before the end, the text goes in at the cursor, so "ABC" with the cursor at 1 and "e"
     * gives "AEBC". Otherwise the text is appended and the cursor moves to the end.
     */
    public final void insertPendingText()
    {
        // See if we're in lower case mode
        if (keyerController.mode != CaseMode.LOWER_CASE)
        {
            pendingText = pendingText.toUpperCase();
        }
        
        // Shift lasts for one character
        if (keyerController.mode == CaseMode.SHIFT)
        {
            keyerController.mode = CaseMode.UPPER_CASE;
            onToggle();
        }

        Editable text = textInput.getEditableText();
        
        int position = textInput.getSelectionEnd();

        // A selection end of -1, or one at the end of the text, takes the append branch.
        if (position != -1 && position < text.length())
        {
            // Insert at the cursor position
            if (text != null && position >= 0 && pendingText != null)
            {
                text.insert(position, pendingText);

                // Move the selection past this text
                position = textInput.getSelectionEnd();
                if (position != -1 && position < text.length())
                {
                    textInput.setSelection(position);
                }
            }
        }
        else if (pendingText != null)
        {
            textInput.append(pendingText);
            text = textInput.getEditableText();
            
            if (text != null)
            {
                textInput.setSelection(text.length());
            }            
        }
        
        startNewChar = true;
    }

    /**
     * Like onDitSent, but posts the shared DashRunnable.
     */
    public final void onDahSent()
    {
        keyerController.handler.post(dashTask);
    }

    /**
     * Builds the popup once, and only while dit/dah display is on. onStop nulls popupWindow so a
     * later call builds a new one.
     */
    final void createPopup()
    {
        if (!ditDahVisible)
        {
            return;
        }
        
        if (popupWindow != null)
        {
            return;
        }
        
        View layout = findViewById(IdResources.keyerLayout);

        LayoutInflater li = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = li.inflate(LayoutIds.popup, null, false);
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popupView);
        
        // measure(0, 0) passes unspecified size specs, giving the content's natural size, which
        // then fixes the popup's width and height.
        popupView.measure(0, 0);
        int height = popupView.getMeasuredHeight();
        int width = popupView.getMeasuredWidth();

        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        
        popupText = (TextView)popupView.findViewById(IdResources.popupText);
        
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Not focusable, so focus stays with the text input while the popup shows.
        popupWindow.setFocusable(false);

        popupText.setText("");
    }

    /**
     * Returns false when the input is shorter than three text lines, and true otherwise or when no
     * layout exists yet. With 40 px lines, a 100 px input gives false and a 120 px input gives
     * true.
     */
    public final boolean isAutoDetect()
    {
        Layout layout = textInput.getLayout();

        // Use auto mode for large text boxes only
        if (layout != null)
        {
            int height = textInput.getHeight();
            Rect rect = new Rect();

            int lineHeight = layout.getLineBounds(0, rect);
            lineHeight = rect.bottom - rect.top;
            if (lineHeight < 0)
            {
                lineHeight = -lineHeight;
            }

            if (height < lineHeight * 3)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Asks the controller to update its key type button; insertPendingText calls this when SHIFT
     * ends.
     */
    public final void onToggle()
    {
        keyerController.updateKeyTypeButton(this);
    }

    /**
     * Deletes the last character of the text whatever the cursor position, then resets the text
     * and moves the cursor to the end. With empty text, only the reset happens. The popup then
     * follows the caret.
     */
    public final void onDitRepeat()
    {
        Editable text = textInput.getEditableText();

        if (text != null)
        {
            int position = text.length();

            if (position > 0)
            {
                text.replace(position - 1, position, "");
            }

            textInput.setText(text.toString());
            textInput.setSelection(text.length());

            updatePopupPosition(false);
        }
    }

    /**
     * Adds a dash to the popup's current character, clearing it first when a new character begins.
     * Nothing shows while the popup is off, because popupView stays null.
     */
    public final void appendDash()
    {
        createPopup();

        if (popupView != null)
        {
            updatePopupPosition(false);

            if (startNewChar)
            {
                popupText.setText("");
                startNewChar = false;
            }

            popupText.append("-");
        }
    }

    /**
     * Inserts a newline and moves the popup to the new caret line.
     */
    public final void onRelease()
    {
        pendingText = "\n";
        insertPendingText();
        updatePopupPosition(false);
    }

    /**
     * Same steps as appendDash, adding a dot.
     */
    public final void appendDot()
    {
        createPopup();

        if (popupView != null)
        {
            updatePopupPosition(false);

            if (startNewChar)
            {
                popupText.setText("");
                startNewChar = false;
            }

            popupText.append(".");
        }
    }

    /**
     * Gives the same answer as isAutoDetect.
     */
    public final boolean shouldAutoDetect()
    {
        return isAutoDetect();
    }

    /**
     * Subclasses return true to keep the ad-free menu item visible.
     */
    protected boolean hasUpgradeOption()
    {
        return false;
    }

    /**
     * Hook run near the end of onCreate, after preferences and the layout listener are set up but
     * before the volume is restored.
     */
    protected void onKeyerReady()
    {
    }
    
    /**
     * Hook run in onDestroy after the keyer worker has been stopped.
     */
    protected void onKeyerDestroy()
    {
    }
    
    /**
     * Rereads the tone and the settings after the settings screen closes. Zeroing popupTopY makes
     * the next placement move the popup even if the caret has not moved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Configuration data returns to requestCode 0
        if (requestCode == 0)
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            String freqString = preferences.getString("keyerFrequency", "600");
            int intFreqValue = Integer.decode(freqString);
            frequency = menuIdForFrequency(intFreqValue);
            
            loadPreferences();
            popupTopY = 0;
            showPopupDelayed();
        }
    }

    /** Called when the device configuration changes. */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation)
        {
        case Configuration.ORIENTATION_PORTRAIT:
            landscape = false;
            break;
        case Configuration.ORIENTATION_LANDSCAPE:
            landscape = true;
            break;
        // Any other orientation leaves landscape unchanged.
        default:
            break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The handler and runnables are created before anything can post to them. The initial text
        // is set first, so loadPreferences can replace it with saved text.
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutIds.main);
        
        keyerLayout = findViewById(IdResources.keyerLayout);
		
        // Assign touch listeners
        textInput = (EditText)findViewById(IdResources.textInput);
        leftKeyId = IdResources.leftKey;
        rightKeyId = IdResources.rightKey;

        findViewById(IdResources.leftKey).setOnTouchListener(this);
        findViewById(IdResources.rightKey).setOnTouchListener(this);
        findViewById(IdResources.gestureArea).setOnTouchListener(this);
        findViewById(IdResources.ditRepeatButton).setOnTouchListener(this);
        findViewById(IdResources.dahRepeatButton).setOnTouchListener(this);
        findViewById(IdResources.releaseButton).setOnTouchListener(this);
        findViewById(IdResources.caseButton).setOnTouchListener(this);

        textInput.setCursorVisible(true);

        keyerController.handler = new Handler();
        pendingText = "";
        dotTask = new DotRunnable(this);
        dashTask = new DashRunnable(this);

        textInput.setText(StringResources.initialText);

        // Posts VolumeStreamSetter to run one second later on the new handler.
        keyerController.handler.postDelayed(new VolumeStreamSetter(this), 1000);

        inputType = textInput.getInputType();
        System.out.println(inputType);

        // Load preferences to set up the keyer and apply. The volume they set is undone at the
        // end of onCreate, so onStart saves the volume from before the app.
        keyerController.saveVolume();
        loadPreferences();
        // frequency holds a menu id at this point, which is what applyFrequency expects.
        applyFrequency(frequency);

        textInput.setOnTouchListener(new InputTouchListener(this));
        textInput.requestFocus();

        // Start off in upper case
        keyerController.mode = CaseMode.UPPER_CASE;

        // Refreshes the case button so it shows the starting upper-case mode.
        onToggle();

        View layout = findViewById(IdResources.keyerLayout);
        if (layout != null)
        {
            ViewTreeObserver vto = layout.getViewTreeObserver();
            // LayoutListener is notified on every global layout of the keyer layout.
            vto.addOnGlobalLayoutListener(new LayoutListener(this));
        }

        onKeyerReady();
        keyerController.restoreVolume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuResources.menuResId, menu);
        // frequency is a menu item id, so findItem finds the matching tone item directly.
        MenuItem freq = menu.findItem(frequency);

        if (freq != null)
        {
            freq.setChecked(true);
        }

        if (!hasUpgradeOption())
        {
            MenuItem upgradeItem = menu.findItem(IdResources.adFreeItem);
            if (upgradeItem != null)
            {
                upgradeItem.setVisible(false);
            }
        }

        return true;
    }

    @Override
    protected void onDestroy()
    {
        // Stops the worker that onStart started before the subclass hook and the platform teardown
        // run.
        keyerController.keyer.stopWorker();
        onKeyerDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // A tone item that is already checked gets unchecked. Otherwise it is checked, applied,
        // and remembered as the current menu id.
        if (item.getItemId() == IdResources.freq200
            || item.getItemId() == IdResources.freq300
            || item.getItemId() == IdResources.freq400
            || item.getItemId() == IdResources.freq500
            || item.getItemId() == IdResources.freq600
            || item.getItemId() == IdResources.freq700
            || item.getItemId() == IdResources.freq800
            || item.getItemId() == IdResources.freq900
            || item.getItemId() == IdResources.freq1000
            || item.getItemId() == IdResources.freq1100
            || item.getItemId() == IdResources.freq1200
            || item.getItemId() == IdResources.freq1300
            || item.getItemId() == IdResources.freq1400
            || item.getItemId() == IdResources.freq1500)
        {
            if (item.isChecked())
            {
                item.setChecked(false);
            }
            else
            {
                item.setChecked(true);
                applyFrequency(item.getItemId());
                frequency = item.getItemId();
            }
        }
        else if (item.getItemId() == IdResources.shareItem)
        {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, textInput.getEditableText().toString());
            // Sends the whole text as plain text through the system chooser.
            startActivity(Intent.createChooser(sendIntent, "")); 
        }
        else if (item.getItemId() == IdResources.settingsItem)
        {
            // Create the intent to manage preferences
            Intent intent = new Intent(this, CWKeyerPreference.class);
            intent.putExtra("startFromKeyerApp", true);
            // WPM is saved first so the settings screen shows the current speed; onActivityResult
            // handles request code 0 when the screen returns.
            saveWpm();
            startActivityForResult(intent, 0);
        }
        else if (item.getItemId() == IdResources.morsePlayerItem)
        {
            MessageDialog dialog;
            ConfirmListener listener;
            
            // Tries two player packages in turn and shows the install dialog only when neither
            // launches.
            if (!AppUtil.launchApp(this, "com.tortetia.cw.morseplayerpro", "com.tortetia.cw.morseplayerpro.CWPlayer")
                && !AppUtil.launchApp(this, "com.tortetia.cw.morseplayerfree", "com.tortetia.cw.morseplayerfree.CWPlayer"))
            {
                dialog = new MessageDialog(this, StringResources.installPlayerMessage, "Install Morse Player", "Install", "No Thanks");
            
                listener = new LicenseAcceptListener(this);
                dialog.setListener(listener);
            }
        }
        else if (item.getItemId() == IdResources.adFreeItem)
        {
            MessageDialog dialog;
            ConfirmListener listener;
            
            dialog = new MessageDialog(this, StringResources.adFreeMessage, "Go Ad Free", "Go Ad Free", "No Thanks");
        
            listener = new ProMarketCallback(this, this);
            dialog.setListener(listener);
        }
        else if (item.getItemId() == IdResources.aboutItem)
        {
            // Builds the About text from string resources: name and version, then details, body
            // and footer, separated by blank lines. The dialog's second button is labelled EULA
            // and is handled by LicenseCallback.
            StringBuffer licenseLabel = new StringBuffer();

            licenseLabel.append(getResources().getString(StringResources.appName));
            licenseLabel.append(" ");
            licenseLabel.append(getResources().getString(StringResources.appVersion));
            licenseLabel.append("\n");

            licenseLabel.append("Sample Labs\n");
            licenseLabel.append(getResources().getString(StringResources.aboutDetails));
            licenseLabel.append("\n\n");
            
            licenseLabel.append(getResources().getString(StringResources.aboutBody));
            licenseLabel.append("\n\n");

            licenseLabel.append(getResources().getString(StringResources.aboutFooter));
            licenseLabel.append("\n");

            MessageDialog licenseDialog = new MessageDialog(this, licenseLabel.toString(), getResources().getString(StringResources.appName), "Done", "EULA", DrawableResources.appIcon);
            LicenseCallback licenseCallback = new LicenseCallback(this, this);
            licenseDialog.setListener(licenseCallback);
        }

        // Every branch ends with the superclass result rather than returning true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        // Saved here as well as in onStop, so the text that onResume restores is the latest.
        SharedPreferences.Editor editor = this.getSharedPreferences("CWKeyer", MODE_PRIVATE).edit();
        editor.putString("CharText", String.valueOf(textInput.getText()));
        editor.commit();
        // Restores the volume that onStart saved, so leaving the screen undoes the keyer's volume.
        keyerController.restoreVolume();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Re-checks the current tone item each time the menu is shown.
        MenuItem freq = menu.findItem(frequency);

        if (freq != null)
        {
            freq.setChecked(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        // A missing keyerFrequency reads as "0" and leaves the tone alone. Any other value is
        // mapped to a menu id and written to the private store. After that, loadPreferences runs
        // and updatePopupPosition(true) places the popup again.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String freqString = preferences.getString("keyerFrequency", "0");
        int intFreqValue = Integer.decode(freqString);

        // Mirror a stored frequency into the activity preferences
        if (intFreqValue != 0)
        {
            SharedPreferences legacyPrefs = this.getSharedPreferences("CWKeyer", MODE_PRIVATE);
            SharedPreferences.Editor editor = legacyPrefs.edit();

            frequency = menuIdForFrequency(intFreqValue);
            editor.putInt("Frequency", frequency);
            editor.commit();
        }

        loadPreferences();
        updatePopupPosition(true);

        super.onResume();
    }

    @Override
    protected void onStart()
    {
        // Starts the keyer worker that onStop and onDestroy stop, and saves the current volume so
        // it can be restored on pause or stop.
        super.onStart();
        keyerController.keyer.startWorker();
        keyerController.saveVolume();
    }

    @Override
    protected void onStop()
    {
        SharedPreferences.Editor editor;
        SharedPreferences settings;

        // Writes WPM, the tone's menu id and the text to the private store, and WPM to the default
        // store. It then restores the volume, drops the popup and stops the worker.
        super.onStop();

        settings = this.getSharedPreferences("CWKeyer", MODE_PRIVATE);
        editor = settings.edit();

        editor.putInt("WPM", keyerController.keyer.getWpm());
        editor.putInt("Frequency", frequency);

        // Get the content in case it's a spannable
        editor.putString("CharText", String.valueOf(textInput.getText()));

        editor.commit();
        saveWpm();

        keyerController.restoreVolume();

        if (popupWindow != null)
        {
            popupWindow.dismiss();
            // Nulled so that createPopup builds a fresh popup after the activity comes back.
            popupWindow = null;
        }

        keyerController.keyer.stopWorker();
    }

    /**
     * Every view registered in onCreate lands here. The controller handles the event, and its
     * return value is passed back as the consumed flag.
     */
    public boolean onTouch(View view, MotionEvent event)
    {
        return keyerController.handleTouch(view, event);
    }

}
