/*
 * Supplies the library's file picker with a FilePickerFragment working on File objects.
 */
package com.sylano.events.ui.activities;

import java.io.File;

import com.sylano.events.ui.fragments.FilePickerFragment;
import com.nononsenseapps.filepicker.AbstractFilePickerActivity;
import com.nononsenseapps.filepicker.AbstractFilePickerFragment;

public class CustomFilePickerActivity extends AbstractFilePickerActivity<File> {
    @Override
    protected AbstractFilePickerFragment<File> getFragment(String initialPath, int mode, boolean allowsMultiple, boolean isDirectoryMode, boolean showHiddenFilesAndDirs, boolean onlyDirs) {
        AbstractFilePickerFragment<File> fragment = new FilePickerFragment();
        // The last two arguments are fixed as true and false, so whatever the caller passes in
        // those two positions is ignored.
        fragment.setArgs(initialPath, mode, allowsMultiple, isDirectoryMode, true, false);
        return fragment;
    }
}
