package com.ixnetro.util;

/**
 * A LiveData value that is handled once: later observers get null from getContentIfNotHandled.
 */
public class Events<T> {
    private final T content;
    private boolean handled;

    public Events(T content) {
        this.content = content;
    }

    public T getContentIfNotHandled() {
        if (handled)
            return null;
        handled = true;
        return content;
    }
}
