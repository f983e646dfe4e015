/*
 * Holds at most one combo panel: show clears the list before adding, and update ticks the panel
 * and then drops it once its timer reaches zero.
 */
package com.lorrorel.game.devil2mis.model;

import java.util.LinkedList;

/**
 * The combo panels. A new combo replaces the panel on screen; a panel is dropped when it ends.
 */
public final class Scorer {
    private final LinkedList<Soldier> soldiers = new LinkedList<>();

    /** count is the combo, darts the bonus it pays and tier its rank (0 = none). */
    public void show(int count, int darts, int tier) {
        this.soldiers.clear();
        // Soldier takes value, frame, tier in that order, so the rank becomes the panel's cell and
        // darts is what its getTier returns.
        this.soldiers.add(new Soldier(count, tier, darts));
    }

    public void update() {
        for (Soldier soldier : this.soldiers) {
            soldier.update();
        }
        this.soldiers.removeIf(Soldier::isDone);
    }

    public LinkedList<Soldier> getSoldiers() {
        return this.soldiers;
    }
}
