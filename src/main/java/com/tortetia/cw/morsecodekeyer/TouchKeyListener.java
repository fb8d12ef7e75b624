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
    int leftKeyId = IdResources.leftKey, rightKeyId = IdResources.rightKey;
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
        if (viewId == leftKeyId)
        {
            this.onDahPressed();
        }
        else if (viewId == rightKeyId)
        {
            this.onDahReleased();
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
        
        if (viewId == leftKeyId)
        {
            this.onDitPressed();
        }
        else if (viewId == rightKeyId)
        {
            this.onDitReleased();
        }
	}

	public final void onPointerDown(int viewId, int pointerId, float x, float y)
	{
		// The pointer recorded by onKeyDown drives dits directly; other pointers act only when they
		// slide over the opposite key.
		if (activePointerId == pointerId)
		{
			if (viewId == rightKeyId)
			{
				this.onDitReleased();
			}
			else if (viewId == leftKeyId)
			{
				this.onDitPressed();
			}
		}
		else if (viewId == rightKeyId)
		{
			if (this.isTouchInside(this.keyView, rightKeyId, leftKeyId, x, y))
			{
                // Right key pressed with left over it and left button not active
                this.onDitPressed();
            }
		}
		else if (viewId == leftKeyId)
		{
			if (this.isTouchInside(this.keyView, leftKeyId, rightKeyId, x, y))
			{
                // Left key pressed with right over it and right button not active
                this.onDitReleased();
            }
		}
	}

	/**
	 * With both ids equal, the first test checks whether the touch is still inside its own key.
	 */
	public final void onKeyMove(int viewId, float x, float y)
	{
        if (viewId == leftKeyId)
        {
            if (this.isTouchInside(this.keyView, leftKeyId, leftKeyId, x, y))
            {
                // Left over and pressed
                this.onBothPressed();
            }
            else if (this.isTouchInside(this.keyView, leftKeyId, rightKeyId, x, y))
            {
                // Right over left button
                this.onBothReleased();
            }
            else
            {
                this.onDahPressed();
            }
        }
        else if (viewId == rightKeyId)
        {
            if (this.isTouchInside(this.keyView, rightKeyId, rightKeyId, x, y))
            {
                this.onBothReleased();
            }
            else if (this.isTouchInside(this.keyView, rightKeyId, leftKeyId, x, y))
            {
                // Left over and pressed
                this.onBothPressed();
            }
            else
            {
                this.onDahReleased();                
            }
        }
	}
	
	public final void setView(View keyView)
	{
	    this.keyView = keyView;
	}
}
