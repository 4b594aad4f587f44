/*
 * Holds one Typeface, fixed at construction, which FontsAdaptor applies to its preview text.
 */
package com.dortedex.colorsplash.text;

import android.graphics.Typeface;

public class Font {

    private Typeface fontType;

    public Font(Typeface fontType){
        this.fontType = fontType;
    }

    public Typeface getFontType(){
        return fontType;
    }
}
