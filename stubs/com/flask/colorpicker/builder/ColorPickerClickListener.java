package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Stands in for com.flask.colorpicker.builder.ColorPickerClickListener (the colour picker library,
 * not served): the dialog's positive button with the chosen colour.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
