/*
 * Decides whether two entities belong to the same kingdom by resolving each one to a
 * KingdomRegion. Kingdom villagers carry their own region and players are resolved through
 * PlayerKingdomService. Iron golems take the region of the nearest living kingdom villager around
 * them, or the region at their world position if there is none. It also offers type checks for
 * which entities count as protected village allies or as ally sources.
 */
package com.pelderex.kingdom;

import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public final class KingdomAllyService {
    private static final double IRON_GOLEM_KINGDOM_SEARCH_RADIUS = 64.0;

    private KingdomAllyService() {
    }

    public static boolean isSameKingdomAlly(ServerLevel level, Entity first, Entity second) {
        // An entity is never its own ally, and a null on either side is never an ally.
        if (first == null || second == null || first == second) {
            return false;
        }

        KingdomRegion firstKingdom = kingdomFor(level, first);
        KingdomRegion secondKingdom = kingdomFor(level, second);
        // A null region never matches, so two entities that both lack a kingdom are not allies.
        return firstKingdom != null && firstKingdom == secondKingdom;
    }

    public static KingdomRegion kingdomFor(ServerLevel level, Entity entity) {
        if (entity instanceof KingdomVillager kingdomVillager) {
            return kingdomVillager.peldeRex$getKingdomRegion();
        }
        if (entity instanceof ServerPlayer player) {
            return PlayerKingdomService.kingdom(player);
        }
        if (entity instanceof IronGolem ironGolem) {
            return ironGolemKingdom(level, ironGolem);
        }
        return null;
    }

    private static KingdomRegion ironGolemKingdom(ServerLevel level, IronGolem ironGolem) {
        // The box grows 64 blocks horizontally and 16 vertically on every side of the golem's
        // bounding box.
        AABB searchArea = ironGolem.getBoundingBox().inflate(IRON_GOLEM_KINGDOM_SEARCH_RADIUS, 16.0, IRON_GOLEM_KINGDOM_SEARCH_RADIUS);
        List<Villager> villagers = level.getEntities(
                EntityTypeTest.forClass(Villager.class),
                searchArea,
                villager -> villager.isAlive() && villager instanceof KingdomVillager kingdomVillager && kingdomVillager.peldeRex$getKingdomRegion() != null);

        // Picks the closest villager by squared distance. If no villager qualifies, the golem's
        // x/z position decides its region.
        return villagers.stream()
                .min(Comparator.comparingDouble(villager -> villager.distanceToSqr(ironGolem)))
                .map(villager -> ((KingdomVillager) villager).peldeRex$getKingdomRegion())
                .orElseGet(() -> KingdomRegion.fromWorldPosition(ironGolem.getX(), ironGolem.getZ()));
    }

    /**
     * Matches any villager, not only kingdom villagers, and any iron golem.
     */
    public static boolean isVillageAllyProtectedEntity(Entity entity) {
        return entity instanceof Villager || entity instanceof IronGolem;
    }

    public static boolean isVillageAllySource(Entity entity) {
        return entity instanceof Villager || entity instanceof IronGolem || entity instanceof ServerPlayer;
    }
}
