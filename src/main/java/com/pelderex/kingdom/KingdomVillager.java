/*
 * Declares, as getter and setter pairs, the kingdom, guard role, merchant role, barracks position
 * and invasion target that a villager carries; both positions are optional.
 */
package com.pelderex.kingdom;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public interface KingdomVillager {
    KingdomRegion peldeRex$getKingdomRegion();

    void peldeRex$setKingdomRegion(KingdomRegion region);

    WolfGuardRole peldeRex$getWolfGuardRole();

    void peldeRex$setWolfGuardRole(WolfGuardRole role);

    KingdomMerchantRole peldeRex$getMerchantRole();

    void peldeRex$setMerchantRole(KingdomMerchantRole role);

    Optional<BlockPos> peldeRex$getBarracksPos();

    void peldeRex$setBarracksPos(BlockPos pos);

    Optional<BlockPos> peldeRex$getInvasionTargetPos();

    void peldeRex$setInvasionTargetPos(BlockPos pos);
}
