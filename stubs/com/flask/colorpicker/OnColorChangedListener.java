package com.flask.colorpicker;

/**
 * Stands in for com.flask.colorpicker.OnColorChangedListener (the colour picker library, not
 * served): told of each colour the finger moves over.
 */
public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
