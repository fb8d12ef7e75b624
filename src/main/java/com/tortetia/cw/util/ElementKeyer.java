/*
 * Turns paddle presses into a timed stream of dits and dahs. touch, slide and keyUp change the
 * down, latched and touched flags under the object lock. keyDown starts the short task only when
 * nothing is being sent. Each run picks the next element from those flags, schedules itself again
 * after that element and its gap, and then reports and plays the element. When nothing is left,
 * run clears the sending flag and schedules the medium wait instead, and that wait ends the
 * character.
 */
package com.tortetia.cw.util;

/**
 * Paddle keyer. TouchKeyListener reports its dah key (dahKeyId) going down through dahKeyDown
 * and up through dahKeyUp, its dit key (ditKeyId) going down through ditKeyDown and up
 * through ditKeyUp, and a moving finger over the dah or the dit key through fingerOverDahKey or
 * fingerOverDitKey. A key that a finger slid onto is held while the finger is over it; a lift, or
 * the finger moving back, releases it unless a finger went down on it. Each element is one short
 * task: its report, its tone and a one-unit gap.
 */
public abstract class ElementKeyer extends KeyerBase {

    private static final int DIT = 1;
    private static final int DAH = 2;

    /**
     * Starts iambic, so both keys held alternate until setAlternate(false) is called.
     */
    private boolean alternate = true;
    /**
     * True while the key counts as held. A key that was only slid onto loses this through
     * releaseUntouched.
     */
    private boolean ditDown;
    private boolean dahDown;
    /**
     * Set by a press and cleared when run sends the element, so a tap shorter than one element
     * still sends once.
     */
    private boolean ditLatched;
    private boolean dahLatched;
    /**
     * True only when a finger went down on the key, rather than sliding onto it.
     */
    private boolean ditTouched;
    private boolean dahTouched;
    /**
     * True from the first press until run finds no element. It keeps keyDown from starting a
     * second chain of tasks.
     */
    private boolean sending;
    /**
     * The element sent last in the current run of elements. It is 0 after the character gap, so
     * alternation then starts from lastPressed.
     */
    private int lastElement;
    private int lastPressed;

    public ElementKeyer(final KeyerCallback callback) {
        super(callback);
    }

    /**
     * With alternate set, both keys held send dits and dahs in turn (iambic); otherwise the key
     * pressed last wins.
     */
    public final void setAlternate(final boolean alternate) {
        this.alternate = alternate;
    }

    public final void dahKeyDown() {
        touch(DAH);
    }

    public final void dahKeyUp() {
        keyUp(DAH);
    }

    public final void ditKeyDown() {
        touch(DIT);
    }

    public final void ditKeyUp() {
        keyUp(DIT);
    }

    public final void fingerOverDahKey() {
        slide(DAH);
    }

    public final void fingerOverDitKey() {
        slide(DIT);
    }

    /**
     * A finger went down on the key.
     */
    private synchronized void touch(final int element) {
        if (element == DIT)
            ditTouched = true;
        else
            dahTouched = true;
        keyDown(element);
    }

    /**
     * A finger is over the key, so the other key is held only if a finger went down on it.
     */
    private synchronized void slide(final int element) {
        // Example: a finger slid from the dit key onto the dah key without touching the dah key,
        // then moved back over the dit key. slide(DIT) clears dahDown, because dahTouched is
        // false.
        releaseUntouched(element == DIT ? DAH : DIT);
        keyDown(element);
    }

    private void releaseUntouched(final int element) {
        // The AND can only clear the down flag. It never sets a key down.
        if (element == DIT)
            ditDown &= ditTouched;
        else
            dahDown &= dahTouched;
    }

    /**
     * A key that is already down is not pressed again, so moves over it latch nothing.
     */
    private synchronized void keyDown(final int element) {
        if (element == DIT) {
            // Move events keep arriving while a finger rests on a key. This early return stops
            // each of them from latching another element.
            if (ditDown)
                return;
            ditDown = true;
            ditLatched = true;
        } else {
            if (dahDown)
                return;
            dahDown = true;
            dahLatched = true;
        }
        lastPressed = element;
        // Only the first press starts the chain. run then reschedules itself for as long as
        // elements remain.
        if (!sending) {
            sending = true;
            scheduleShort(0);
        }
    }

    /**
     * The lift of the finger that went down on the key, or that finger leaving both keys: the
     * key that finger slid onto is released with it.
     */
    private synchronized void keyUp(final int element) {
        // The chained assignment clears both the down and the touched flag of the lifted key.
        if (element == DIT)
            ditDown = ditTouched = false;
        else
            dahDown = dahTouched = false;
        releaseUntouched(element == DIT ? DAH : DIT);
    }

    /**
     * A press always gives its element once; a held key repeats it only with auto-repeat.
     */
    private int nextElement() {
        // A latched press counts even after its key is up. A key that is still held counts only
        // with autoRepeat.
        final boolean dit = ditLatched || (autoRepeat && ditDown);
        final boolean dah = dahLatched || (autoRepeat && dahDown);
        if (dit && dah) {
            if (!alternate)
                return lastPressed;
            // With lastElement DIT the next element is DAH. At the start of a run lastElement is
            // 0, so the key pressed last counts as already sent and the other key goes first.
            final int previous = lastElement != 0 ? lastElement : lastPressed;
            return previous == DIT ? DAH : DIT;
        }
        if (dit)
            return DIT;
        if (dah)
            return DAH;
        // 0 tells run that nothing is left to send.
        return 0;
    }

    /**
     * Sends the next element and schedules the one after it; with none left, the character gap
     * starts.
     */
    @Override
    public void run() {
        final int element;
        synchronized (this) {
            element = nextElement();
            if (element == 0) {
                // Clearing sending lets the next keyDown start a new chain.
                sending = false;
                lastElement = 0;
                scheduleMedium();
                return;
            }
            lastElement = element;
            // Clearing the latch marks this press as sent. With autoRepeat, a held key keeps
            // coming back through its down flag.
            if (element == DIT)
                ditLatched = false;
            else
                dahLatched = false;
            // Drops a pending character decode (FlushTask) or word space (SpaceTask), so neither
            // fires in the middle of a character.
            cancelPollTask();
            cancelDelayTask();
            // The wait covers the element and its one-unit gap: 2 units for a dit and 4 for a dah.
            // At 10 WPM, where a unit is 120 ms, that is 240 ms and 480 ms.
            scheduleShort(getShortInterval() * (element == DIT ? 2 : 4));
        }
        // Reported before the tone starts, so the reports keep their order even when starting a
        // tone is slow.
        if (element == DIT) {
            // The sequence is what FlushTask later decodes.
            sequence.addDit();
            listener.onDitSent();
            tone.playDit();
        } else {
            sequence.addDah();
            listener.onDahSent();
            tone.playDah();
        }
    }

    @Override
    public void stopWorker() {
        // A chain cancelled in the middle would leave sending true, and keyDown would then never
        // schedule again after startWorker.
        super.stopWorker();
        synchronized (this) {
            sending = false;
        }
    }
}
