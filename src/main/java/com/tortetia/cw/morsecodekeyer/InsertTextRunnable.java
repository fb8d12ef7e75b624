/*
 * Posted by CWKeyer.onText so that insertPendingText runs through the handler, inserting whatever
 * pendingText holds then.
 */
package com.tortetia.cw.morsecodekeyer;

final class InsertTextRunnable implements Runnable
{
    CWKeyer mParent = null;

    public InsertTextRunnable(CWKeyer parent)
    {        
        mParent = parent;
    }

    public final void run()
    {
        mParent.insertPendingText();
    }
}
