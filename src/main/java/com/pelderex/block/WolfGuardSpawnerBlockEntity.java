/*
 * Keeps a set number of wolf guard villagers stocked around a barracks point on a server-side
 * timer. Each tick first checks for an earlier spawner of the same kind and region nearby, and
 * only the earliest one counts down. When the delay hits zero it is reset, each role from rolesFor
 * is counted among matching living villagers within 96 blocks of the barracks, and
 * SouthWolfGuardService.spawnGuard is asked once per missing guard. The barracks position and
 * remaining delay are saved, and the barracks defaults to the spawner's own position.
 */
package com.pelderex.block;

import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.SouthWolfGuardService;
import com.pelderex.kingdom.WolfGuardRole;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public class WolfGuardSpawnerBlockEntity extends BlockEntity {
    /**
     * 6000 ticks, five minutes at 20 ticks per second; the king spawner instead waits 720000
     * ticks, ten hours.
     */
    private static final int RESPAWN_INTERVAL_TICKS = 20 * 60 * 5;
    private static final int KING_RESPAWN_INTERVAL_TICKS = 20 * 60 * 60 * 10;
    private static final int SCAN_RADIUS = 96;
    private static final int DUPLICATE_SPAWNER_RADIUS = 16;
    private static final int TARGET_PER_ROLE = 2;
    private static final String SPAWN_DELAY_TAG = "SpawnDelay";
    private static final String BARRACKS_X_TAG = "BarracksX";
    private static final String BARRACKS_Y_TAG = "BarracksY";
    private static final String BARRACKS_Z_TAG = "BarracksZ";

    /**
     * Starting at 1 makes a newly placed spawner skip one tick and stock guards on the next.
     */
    private int spawnDelay = 1;
    private BlockPos barracksPos;

    public WolfGuardSpawnerBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.WOLF_GUARD_SPAWNER, pos, blockState);
    }

    public void setBarracksPos(BlockPos barracksPos) {
        // Null or an unchanged position is ignored, so the entity is only marked dirty on a real
        // move.
        if (barracksPos == null || barracksPos.equals(this.barracksPos)) {
            return;
        }
        this.barracksPos = barracksPos.immutable();
        setChanged();
    }

    public BlockPos barracksPosOr(BlockPos fallback) {
        return this.barracksPos == null ? fallback : this.barracksPos;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, WolfGuardSpawnerBlockEntity spawner) {
        if (!(level instanceof ServerLevel serverLevel) || !(state.getBlock() instanceof WolfGuardSpawnerBlock spawnerBlock)) {
            return;
        }
        // Runs before the delay countdown, so a shadowed spawner's timer stays frozen.
        if (hasEarlierNearbySpawner(serverLevel, pos, spawnerBlock.kind(), spawnerBlock.region())) {
            return;
        }
        if (spawner.spawnDelay > 0) {
            spawner.spawnDelay--;
            return;
        }
        // The delay resets before spawning, so a failed spawn waits a full interval instead of
        // retrying next tick.
        spawner.spawnDelay = spawnerBlock.kind() == WolfGuardSpawnerKind.KING
                ? KING_RESPAWN_INTERVAL_TICKS
                : RESPAWN_INTERVAL_TICKS;

        BlockPos barracks = spawner.barracksPos == null ? pos : spawner.barracksPos;
        int spawnIndex = 0;

        for (WolfGuardRole role : rolesFor(spawnerBlock.kind())) {
            int current = spawner.countRole(serverLevel, barracks, role, spawnerBlock.region());
            // A king spawner keeps one king; soldier and archer spawners keep two of each of their
            // roles, such as two sword and two axe soldiers.
            int target = spawnerBlock.kind() == WolfGuardSpawnerKind.KING ? 1 : TARGET_PER_ROLE;
            // One attempt per missing guard: with 1 present and a target of 2, a single spawnGuard
            // call is made, and failed attempts are not repeated this round.
            for (int count = current; count < target; count++) {
                // spawnIndex counts only successful spawns across all roles, giving each new guard
                // a distinct index.
                if (SouthWolfGuardService.spawnGuard(serverLevel, pos, barracks, role, spawnIndex, spawnerBlock.region())) {
                    spawnIndex++;
                }
            }
        }

        if (spawnIndex > 0) {
            spawner.setChanged();
        }
    }

    private static WolfGuardRole[] rolesFor(WolfGuardSpawnerKind kind) {
        return switch (kind) {
            case SOLDIER -> new WolfGuardRole[]{WolfGuardRole.SOLDIER_SWORD, WolfGuardRole.SOLDIER_AXE};
            case ARCHER -> new WolfGuardRole[]{WolfGuardRole.ARCHER_CROSSBOW, WolfGuardRole.ARCHER_BOW};
            case KING -> new WolfGuardRole[]{WolfGuardRole.KING};
        };
    }

    private int countRole(ServerLevel level, BlockPos barracks, WolfGuardRole role, KingdomRegion region) {
        // The box query is a cheap prefilter; isMatchingGuard then narrows it to a sphere.
        AABB area = new AABB(barracks).inflate(SCAN_RADIUS);
        List<Villager> guards = level.getEntities(
                EntityTypeTest.forClass(Villager.class),
                area,
                villager -> isMatchingGuard(villager, barracks, role, region)
        );
        return guards.size();
    }

    private static boolean isMatchingGuard(Villager villager, BlockPos barracks, WolfGuardRole role, KingdomRegion region) {
        if (!(villager instanceof KingdomVillager kingdomVillager) || !villager.isAlive()) {
            return false;
        }
        if (kingdomVillager.peldeRex$getKingdomRegion() != region || kingdomVillager.peldeRex$getWolfGuardRole() != role) {
            return false;
        }
        // Distance is measured from the horizontal centre of the barracks block at its floor; a
        // radius of 96 compares against 9216.
        return villager.distanceToSqr(barracks.getX() + 0.5D, barracks.getY(), barracks.getZ() + 0.5D) <= SCAN_RADIUS * SCAN_RADIUS;
    }

    // Only the first spawner of the same kind and region within range (by x, then z, then y) is active.
    private static boolean hasEarlierNearbySpawner(ServerLevel level, BlockPos pos, WolfGuardSpawnerKind kind, KingdomRegion region) {
        // Scans a 33 by 9 by 33 box, 9801 positions, on every tick of each spawner.
        BlockPos min = pos.offset(-DUPLICATE_SPAWNER_RADIUS, -4, -DUPLICATE_SPAWNER_RADIUS);
        BlockPos max = pos.offset(DUPLICATE_SPAWNER_RADIUS, 4, DUPLICATE_SPAWNER_RADIUS);
        for (BlockPos candidate : BlockPos.betweenClosed(min, max)) {
            if (candidate.equals(pos) || !isEarlier(candidate, pos)) {
                continue;
            }
            if (level.getBlockState(candidate).getBlock() instanceof WolfGuardSpawnerBlock spawnerBlock
                    && spawnerBlock.kind() == kind
                    && spawnerBlock.region() == region) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEarlier(BlockPos candidate, BlockPos pos) {
        // For example (0, 64, 3) precedes (0, 70, 5), because z is compared before y.
        if (candidate.getX() != pos.getX()) {
            return candidate.getX() < pos.getX();
        }
        if (candidate.getZ() != pos.getZ()) {
            return candidate.getZ() < pos.getZ();
        }
        return candidate.getY() < pos.getY();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing delay falls back to a full five-minute interval, not the initial single tick.
        spawnDelay = input.getIntOr(SPAWN_DELAY_TAG, RESPAWN_INTERVAL_TICKS);
        // The barracks is restored only if all three coordinates are present; otherwise the field
        // keeps its current value.
        if (input.getInt(BARRACKS_X_TAG).isPresent() && input.getInt(BARRACKS_Y_TAG).isPresent() && input.getInt(BARRACKS_Z_TAG).isPresent()) {
            barracksPos = new BlockPos(
                    input.getIntOr(BARRACKS_X_TAG, 0),
                    input.getIntOr(BARRACKS_Y_TAG, 0),
                    input.getIntOr(BARRACKS_Z_TAG, 0)
            );
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt(SPAWN_DELAY_TAG, spawnDelay);
        if (barracksPos != null) {
            output.putInt(BARRACKS_X_TAG, barracksPos.getX());
            output.putInt(BARRACKS_Y_TAG, barracksPos.getY());
            output.putInt(BARRACKS_Z_TAG, barracksPos.getZ());
        }
    }
}
