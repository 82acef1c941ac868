package com.sylano.events.beans.callback;

public interface BooleanCallback {
    void onResult(boolean success);
}
