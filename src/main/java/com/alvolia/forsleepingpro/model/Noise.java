/*
 * A noise as the grid shows it or as stored under a favorite, persisted through SugarRecord.
 * Equality and hashCode look only at soundResId, so activeNoises.contains and the players map in
 * MediaPlayerService find a noise by its sound, whichever object stands for it.
 */
package com.alvolia.forsleepingpro.model;

import com.orm.SugarRecord;

import java.util.List;

/**
 * A noise of the grid, or one stored under a favorite's uniqueId. Two noises with the same sound
 * are equal.
 */
public class Noise extends SugarRecord {

    public String name;
    public int iconResId;
    public int soundResId;
    public int selectorResId;
    /** From 0 to 100. */
    public int volume;
    public String favoriteId;

    public Noise() {
    }

    public Noise(String name, int iconResId, int soundResId, int selectorResId) {
        this.name = name;
        this.iconResId = iconResId;
        this.soundResId = soundResId;
        this.selectorResId = selectorResId;
        // Grid noises start at 50, which play() turns into a player volume of 0.5f.
        this.volume = 50;
    }

    public Noise(String name, int iconResId, int soundResId, int volume, String favoriteId) {
        this.name = name;
        this.iconResId = iconResId;
        this.soundResId = soundResId;
        this.volume = volume;
        this.favoriteId = favoriteId;
    }

    public static List<Noise> getFavoriteNoise(String uniqueId) {
        // Matches the favorite_id column, which is the snake-case name SugarRecord gives the
        // favoriteId field.
        return SugarRecord.find(Noise.class, "favorite_id = ?", uniqueId);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Noise && ((Noise) other).soundResId == soundResId;
    }

    @Override
    public int hashCode() {
        return soundResId;
    }
}
