/*
 * Posted by CWKeyer.onDahSent so that appendDash runs through the handler; one instance is reused.
 */
package com.tortetia.cw.morsecodekeyer;

final class DashRunnable implements Runnable
{
    CWKeyer parent = null;

    public DashRunnable(CWKeyer parent)
    {
        this.parent = parent;
    }

    public final void run()
    {
        parent.appendDash();
    }
}
