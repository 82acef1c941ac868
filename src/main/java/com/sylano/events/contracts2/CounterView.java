package com.sylano.events.contracts2;

/**
 * Profile menu actions: a chosen option and a confirmed log-out.
 */
public interface CounterView {
    void onOptionSelected(int position);
    void onLogoutConfirmed();
}
