package com.dortedex.colorsplash.liveTool;

import java.util.Random;

/**
 * One particle of a live brush. It starts at the touch point and on every move() steps speed
 * pixels along a direction picked from the table, where each entry is a fraction of a full turn
 * in screen coordinates: 0 moves right, 0.25 down, 0.5 left and 0.75 up.
 */
public class LiveParticle {

    private static final Random random = new Random();

    public float x;
    public float y;
    /**
     * Indexes into LiveTool's tables of 8 colours, 8 rotations and 5 sizes.
     */
    public int color;
    public int rotation;
    public int size;

    private float[] direction;
    private int speed;
    private float stepX;
    private float stepY;

    public LiveParticle(int x, int y, float[] direction, int speed) {
        this.direction = direction;
        this.speed = speed;
        init(x, y);
    }

    /**
     * Places the particle at the touch point with a new random direction, colour, rotation and
     * size, so a recycled particle looks like a new one.
     */
    public void init(int x, int y) {
        this.x = x;
        this.y = y;
        double angle = direction[random.nextInt(direction.length)] * 2 * Math.PI;
        stepX = (float) Math.cos(angle) * speed;
        stepY = (float) Math.sin(angle) * speed;
        color = random.nextInt(8);
        rotation = random.nextInt(8);
        size = random.nextInt(5);
    }

    public void move() {
        x += stepX;
        y += stepY;
    }
}
