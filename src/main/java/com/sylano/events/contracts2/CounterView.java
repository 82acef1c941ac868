package com.sylano.events.contracts2;

/**
 * A view that shows a count, which can be updated or cleared.
 */
public interface CounterView {
    void updateCount(int count);
    void clear();
}
