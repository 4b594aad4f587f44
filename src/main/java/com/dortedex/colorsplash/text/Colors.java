/*
 * Fixed palette of twenty-one colors, WHITE and BLACK followed by COLOR1 to COLOR19, each a packed
 * ARGB int whose top byte is ff, so every entry is fully opaque; getColor returns it unchanged.
 */
package com.dortedex.colorsplash.text;

public enum Colors {

    WHITE(0xffffffff),
    BLACK(0xff000000),
    COLOR1(0xffffb900),
    COLOR2(0xffff8c00),
    COLOR3(0xfff7630c),
    COLOR4(0xffca5010),
    COLOR5(0xffe3008c),
    COLOR6(0xffe81123),
    COLOR7(0xffea005e),
    COLOR8(0xffc30052),
    COLOR9(0xff0078d7),
    COLOR10(0xff0063b1),
    COLOR11(0xffbf0077),
    COLOR12(0xffb146c2),
    COLOR13(0xff0099bc),
    COLOR14(0xff00b7c3),
    COLOR15(0xff00b294),
    COLOR16(0xff00cc6a),
    COLOR17(0xff515c6b),
    COLOR18(0xff498205),
    COLOR19(0xff847545);

    private int color;

    Colors(int color) {
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }
}
