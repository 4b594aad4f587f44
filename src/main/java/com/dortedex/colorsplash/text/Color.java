/*
 * Holds one packed color int, set once at construction and returned unchanged by getColor.
 */
package com.dortedex.colorsplash.text;

public class Color {

    private int color;

    public Color(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
