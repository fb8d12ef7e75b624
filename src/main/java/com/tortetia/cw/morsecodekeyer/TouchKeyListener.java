package com.tortetia.cw.morsecodekeyer;

import android.view.View;

import com.tortetia.cw.util.ElementKeyer;
import com.tortetia.cw.util.KeyerCallback;
import com.tortetia.cw.util.android.TrackListener;

/**
 * Tracks touches on the two paddle keys and forwards them to the keyer.
 */
public final class TouchKeyListener extends ElementKeyer implements TrackListener
{
    /**
     * Tracks touches on the two paddle keys. activePointerId is the pointer from the last
     * onKeyDown, or -1 after onKeyUp/onPointerUp.
     */
    int dahKeyId = IdResources.leftKey, ditKeyId = IdResources.rightKey;
    int activePointerId = -1;
    private View keyView;
    
    public TouchKeyListener(View keyView, KeyerCallback callback)
    {
        super(callback);

        this.keyView = keyView;
    }

    /**
     * x and y are relative to the first view and are moved to screen coordinates before an
     * inclusive bounds test on the second. Touch (20, 30) on a view at (100, 500) tests (120,
     * 530).
     */
    private boolean isTouchInside(View referenceView, int firstId, int secondId, float x, float y)
    {
        int coords2[] = new int[2];
        int left, right, top, bottom;
        int height, width;

        View first = referenceView.findViewById(firstId);
        View second = referenceView.findViewById(secondId);

        if (second != null && first != null)
        {
            first.getLocationOnScreen(coords2);
            x += coords2[0];
            y += coords2[1];

            second.getLocationOnScreen(coords2);
            left = coords2[0];
            top = coords2[1];
            width = second.getWidth();
            height = second.getHeight();
            bottom = top + height;
            right = left + width;

            if (x >= left && y >= top && x <= right && y <= bottom)
            {
                return true;
            }
        }

        return false;
    }

	public final void onKeyUp(int viewId, int pointerId)
	{
        if (viewId == dahKeyId)
        {
            this.dahKeyUp();
        }
        else if (viewId == ditKeyId)
        {
            this.ditKeyUp();
        }

        activePointerId = -1;
	}

	public final void onPointerUp(int viewId, int pointerId)
	{
        // A further finger lifting is handled exactly like the last one.
        this.onKeyUp(viewId, pointerId);
	}

	public final void onKeyDown(int viewId, int pointerId)
	{
		activePointerId = pointerId;
        
        if (viewId == dahKeyId)
        {
            this.dahKeyDown();
        }
        else if (viewId == ditKeyId)
        {
            this.ditKeyDown();
        }
	}

	public final void onPointerDown(int viewId, int pointerId, float x, float y)
	{
		// The pointer recorded by onKeyDown presses its own key; other pointers act only when they
		// slide over the opposite key.
		if (activePointerId == pointerId)
		{
			if (viewId == ditKeyId)
			{
				this.ditKeyDown();
			}
			else if (viewId == dahKeyId)
			{
				this.dahKeyDown();
			}
		}
		else if (viewId == ditKeyId)
		{
			if (this.isTouchInside(this.keyView, ditKeyId, dahKeyId, x, y))
			{
                // Dit key pressed with the dah key under the touch and the dah key not active
                this.dahKeyDown();
            }
		}
		else if (viewId == dahKeyId)
		{
			if (this.isTouchInside(this.keyView, dahKeyId, ditKeyId, x, y))
			{
                // Dah key pressed with the dit key under the touch and the dit key not active
                this.ditKeyDown();
            }
		}
	}

	/**
	 * With both ids equal, the first test checks whether the touch is still inside its own key.
	 */
	public final void onKeyMove(int viewId, float x, float y)
	{
        if (viewId == dahKeyId)
        {
            if (this.isTouchInside(this.keyView, dahKeyId, dahKeyId, x, y))
            {
                // Over the dah key
                this.fingerOverDahKey();
            }
            else if (this.isTouchInside(this.keyView, dahKeyId, ditKeyId, x, y))
            {
                // Over the dit key
                this.fingerOverDitKey();
            }
            else
            {
                this.dahKeyUp();
            }
        }
        else if (viewId == ditKeyId)
        {
            if (this.isTouchInside(this.keyView, ditKeyId, ditKeyId, x, y))
            {
                this.fingerOverDitKey();
            }
            else if (this.isTouchInside(this.keyView, ditKeyId, dahKeyId, x, y))
            {
                // Over the dah key
                this.fingerOverDahKey();
            }
            else
            {
                this.ditKeyUp();                
            }
        }
	}
	
	public final void setView(View keyView)
	{
	    this.keyView = keyView;
	}
}
