package com.alvolia.forsleepingpro.model;

import com.orm.SugarRecord;

import java.util.UUID;

/**
 * A named mix; its noises are stored under its uniqueId.
 */
public class Favorite extends SugarRecord {

    public String name;
    public String uniqueId;

    /**
     * SugarRecord builds loaded rows through this empty constructor.
     */
    public Favorite() {
    }

    public Favorite(String name) {
        this.name = name;
        this.uniqueId = UUID.randomUUID().toString();
    }

    public void deleteFavorite() {
        // The noises are deleted first, found by uniqueId, and then the favorite's own row.
        SugarRecord.deleteAll(Noise.class, "favorite_id = ?", uniqueId);
        delete();
    }
}
