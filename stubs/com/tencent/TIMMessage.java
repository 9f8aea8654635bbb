/*
 * Stand-in for the Tencent instant-messaging SDK's message (not served by Maven Central): a list of
 * elements and the time, in seconds, it was sent.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<TIMElem>();
    private long timestamp;

    /** Returns 0 once the element is added. */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public long timestamp() {
        return timestamp;
    }

    void stamp(long seconds) {
        timestamp = seconds;
    }
}
