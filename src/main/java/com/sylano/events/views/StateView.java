/*
 * Shows image views and restores screen state from a saved Bundle.
 */
package com.sylano.events.views;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

public interface StateView {
    void showImages(ArrayList<View> images);
    void restoreState(Bundle savedInstanceState);
}
