package app.common.widget.util;

import android.widget.Spinner;

/**
 * Helpers for reading a spinner's choice by its label.
 */
public class SpinnerUtil {

    /**
     * True when the spinner's selected item is exactly this label, so "HD" does not match "HDR".
     */
    public static boolean isSelected(Spinner spinner, String label) {
        Object selected = spinner.getSelectedItem();
        return selected != null && selected.toString().equals(label);
    }
}
