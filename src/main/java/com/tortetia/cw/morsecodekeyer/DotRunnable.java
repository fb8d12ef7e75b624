/*
 * Posted by CWKeyer.onDitSent so that appendDot runs through the handler; one instance is reused.
 */
package com.tortetia.cw.morsecodekeyer;

final class DotRunnable implements Runnable
{
    CWKeyer parent = null;
    
    public DotRunnable(CWKeyer parent)
    {
        this.parent = parent;
    }

    public final void run()
    {
        parent.appendDot();
    }
}
