/*
 * A file picker fragment that narrows the library's visibility check: anything the library hides
 * stays hidden, folders stay visible, and other files are kept only when their lower-cased name
 * ends in ".pdf".
 */
package com.sylano.events.ui.fragments;

import java.io.File;

/**
 * The file picker's fragment for CustomFilePickerActivity: folders and PDF files only, so the
 * chat's file option picks a PDF.
 */
public class FilePickerFragment extends com.nononsenseapps.filepicker.FilePickerFragment {

    private static final String EXTENSION = ".pdf";

    @Override
    protected boolean isItemVisible(File file) {
        boolean visible = super.isItemVisible(file);
        // Folders stay visible so the user can browse into them.
        if (visible && !isDir(file)) {
            // Lower-casing first means "Report.PDF" passes as well as "report.pdf".
            return file.getName().toLowerCase().endsWith(EXTENSION);
        }
        return visible;
    }
}
