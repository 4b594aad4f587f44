/*
 * Holds a long time, a boolean flag and an int position, all set once in the constructor and read
 * back through getters, with no setters.
 */
package com.dortedex.colorsplash;

public class FreeItems {
    private long time;
    private Boolean value;
    private int position;
    public FreeItems(long time, Boolean val,int pos){
        this.time = time;
        this.value = val;
        this.position = pos;

    }
    public boolean getValue(){
        return value;
    }
    public long getTime(){
        return time;
    }

    public int getPosition() {
        return position;
    }
}
