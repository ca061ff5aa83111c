package unnamed;

import java.util.Vector;

/**
 * Queues the host's key events for the game thread and turns their codes into the chars the
 * game's handlers switch on. The host's event thread adds, the game thread takes.
 */
public final class KeyInput {

    /** The raw code of the event last taken. */
    public static int lastCode;

    /** Host codes of left soft, right soft, fire, left, right, up and down: the char is the index. */
    private static final int[] CODES = {-6, -7, -5, -3, -4, -1, -2};

    private final Vector events = new Vector();
    private int type;

    public synchronized void press(int code) {
        events.addElement(new int[]{code, 0});
    }

    public synchronized void release(int code) {
        events.addElement(new int[]{code, 1});
    }

    public synchronized boolean hasEvent() {
        return !events.isEmpty();
    }

    /**
     * Takes the next event and returns its char; digits, '*' and '#' stay themselves.
     */
    public synchronized char nextKey() {
        int[] event = (int[]) events.elementAt(0);
        events.removeElementAt(0);
        lastCode = event[0];
        type = event[1];
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == lastCode) {
                return (char) i;
            }
        }
        return (char) lastCode;
    }

    /** 0 for a press, 1 for a release. */
    public synchronized int eventType() {
        return type;
    }

    /** Drops every pending event. */
    public synchronized void consume() {
        events.removeAllElements();
    }
}
