/*
 * Callbacks for a new scale with position and focus, and for touch-down.
 */
package com.dortedex.colorsplash;

public interface ScaleChangeListner {
    void onScaleChanged(float scale, float xPos,float yPos,float focusX, float focusY);
    void onTouchDown();
}
