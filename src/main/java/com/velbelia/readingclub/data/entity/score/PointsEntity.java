/*
 * The user's int score; it reads 0 when never assigned.
 */
package com.velbelia.readingclub.data.entity.score;

public class PointsEntity {

    private int score;

    public int getScore() {
        return score;
    }
}
