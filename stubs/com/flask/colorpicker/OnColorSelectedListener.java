package com.flask.colorpicker;

/**
 * Stands in for com.flask.colorpicker.OnColorSelectedListener (the colour picker library, not
 * served): told of the colour under the finger when it lifts.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
