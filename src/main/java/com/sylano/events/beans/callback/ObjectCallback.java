package com.sylano.events.beans.callback;

public interface ObjectCallback {
    void onResult(Object result);
}
