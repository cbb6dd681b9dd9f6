/*
 * Adds setters for the name and track_id fields inherited from TrackingIdItem; the other fields
 * stay public.
 */
package com.zalterel.chip.apps.act.spanishtoenglish.ob;

import com.zalterel.base.db.TrackingIdItem;

/**
 * A chosen history entry.
 */
public class TrackingItem extends TrackingIdItem {

    public void setTrackName(String name) {
        this.name = name;
    }

    public void setTrackId(String trackId) {
        this.track_id = trackId;
    }
}
