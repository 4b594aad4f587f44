/*
 * Record of a sticker's free-use state: its pack, position, a flag and a time value, all set once
 * in the constructor and read through getters.
 */
package com.dortedex.colorsplash.stickers;

public class FreeStickerItems {
    private int pack;
    private int position;
    /**
     * Boxed, so it may be null, and callers that unbox it must allow for that.
     */
    private Boolean value;
    private long time;

    public FreeStickerItems(int pack , int position , Boolean value , long time) {
        this.pack= pack ;
        this.position=position;
        this.value = value;
        this.time = time;
    }

    public Boolean getValue() {
        return value ;
    }

    public long getTime() {
        return  time;
    }

    public int getPack() {
        return  pack;
    }

    public int getPosition() {
        return  position;
    }
}
