/*
 * Reads and stores the kingdom region linked to a player.
 */
package com.pelderex.kingdom;

public interface KingdomPlayer {
    KingdomRegion peldeRex$getPlayerKingdomRegion();

    void peldeRex$setPlayerKingdomRegion(KingdomRegion region);
}
