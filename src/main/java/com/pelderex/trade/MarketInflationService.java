/*
 * Every 600 server ticks, recalculates a global price surcharge from the iron, copper, gold,
 * diamond and netherite-tier items held by online players. It counts their inventories, their
 * ender chests, and container block entities in loaded chunks within 4 chunks of each player,
 * recursing into container items such as shulker boxes. The result sits in a static field that
 * inflatedPrice adds to base prices. Between updates the last value is reused, and it is 0 until
 * the first update runs.
 */
package com.pelderex.trade;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

public final class MarketInflationService {
    /**
     * 20 × 30 = 600 ticks, about 30 seconds at 20 ticks per second; the check also fires when the
     * tick count is 0.
     */
    private static final int UPDATE_INTERVAL_TICKS = 20 * 30;
    /**
     * A radius of 4 scans a 9 × 9 block of 81 chunks around each player.
     */
    private static final int PLAYER_CHUNK_SCAN_RADIUS = 4;
    private static int currentSurcharge;

    private MarketInflationService() {
    }

    public static void tick(MinecraftServer server) {
        if (server.getTickCount() % UPDATE_INTERVAL_TICKS != 0) {
            return;
        }
        currentSurcharge = calculateSurcharge(server);
    }

    public static int inflatedPrice(int baseAmount) {
        // Floored at 1; for example, a base of 5 with a surcharge of 3 gives 8, and a base of 0
        // with no surcharge still costs 1.
        return Math.max(1, baseAmount + currentSurcharge);
    }

    public static int currentSurcharge() {
        return currentSurcharge;
    }

    private static int calculateSurcharge(MinecraftServer server) {
        WealthMarkers markers = new WealthMarkers();
        // Shared across all players, so a chest inside the overlapping scan areas of two players
        // is counted only once; player inventories and ender chests are not tracked here.
        Set<BlockEntity> visitedContainers = new HashSet<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            countContainer(player.getInventory(), markers);
            countContainer(player.getEnderChestInventory(), markers);
            countLoadedContainersNear(player, markers, visitedContainers);
        }
        return markers.surcharge();
    }

    private static void countLoadedContainersNear(ServerPlayer player, WealthMarkers markers, Set<BlockEntity> visitedContainers) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        int centerChunkX = player.chunkPosition().x();
        int centerChunkZ = player.chunkPosition().z();
        for (int chunkX = centerChunkX - PLAYER_CHUNK_SCAN_RADIUS; chunkX <= centerChunkX + PLAYER_CHUNK_SCAN_RADIUS; chunkX++) {
            for (int chunkZ = centerChunkZ - PLAYER_CHUNK_SCAN_RADIUS; chunkZ <= centerChunkZ + PLAYER_CHUNK_SCAN_RADIUS; chunkZ++) {
                // hasChunkAt checks that the chunk is loaded, so the scan never loads or generates
                // chunks; the Y value only needs to lie inside the level.
                BlockPos chunkOrigin = new BlockPos(chunkX * 16, level.getMinY(), chunkZ * 16);
                if (!level.hasChunkAt(chunkOrigin)) {
                    continue;
                }
                LevelChunk chunk = level.getChunk(chunkX, chunkZ);
                for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
                    // add returns false for a container already seen, which skips the count.
                    if (blockEntity instanceof Container container && visitedContainers.add(blockEntity)) {
                        countContainer(container, markers);
                    }
                }
            }
        }
    }

    private static void countContainer(Container container, WealthMarkers markers) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            countStack(container.getItem(slot), markers);
        }
    }

    private static void countStack(ItemStack stack, WealthMarkers markers) {
        if (stack.isEmpty()) {
            return;
        }

        Item item = stack.getItem();
        int count = stack.getCount();
        if (item == Items.IRON_INGOT) {
            markers.iron += count;
        } else if (item == Items.IRON_BLOCK) {
            // Storage blocks count as 9 units each; for example, 3 iron blocks and 5 ingots add 32
            // iron.
            markers.iron += count * 9;
        } else if (item == Items.COPPER_INGOT) {
            markers.copper += count;
        } else if (item == BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("copper_block"))) {
            markers.copper += count * 9;
        } else if (item == Items.GOLD_INGOT) {
            markers.gold += count;
        } else if (item == Items.GOLD_BLOCK) {
            markers.gold += count * 9;
        } else if (item == Items.DIAMOND) {
            markers.diamond += count;
        } else if (item == Items.DIAMOND_BLOCK) {
            markers.diamond += count * 9;
        } else if (item == Items.NETHERITE_INGOT || isExtraMineralIngot(stack)) {
            markers.netherite += count;
        } else if (item == Items.NETHERITE_BLOCK || isExtraMineralBlock(stack)) {
            markers.netherite += count * 9;
        }

        // Shulker boxes and similar items are counted by their contents too
        ItemContainerContents contents = stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        // The container item itself is counted above and its contents are counted as well,
        // recursing through nested containers.
        if (contents != ItemContainerContents.EMPTY) {
            contents.nonEmptyItemCopyStream().forEach(contained -> countStack(contained, markers));
        }
    }

    private static boolean isExtraMineralIngot(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (!id.getNamespace().equals("mineral_extra")) {
            return false;
        }
        String path = id.getPath();
        // The ingot test runs first in the caller's chain, so a path containing both an ingot and
        // a block substring counts as an ingot.
        return path.contains("ingot") || path.contains("lingote");
    }

    private static boolean isExtraMineralBlock(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (!id.getNamespace().equals("mineral_extra")) {
            return false;
        }
        String path = id.getPath();
        return path.contains("block") || path.contains("bloque");
    }

    private static final class WealthMarkers {
        private int iron;
        private int copper;
        private int gold;
        private int diamond;
        private int netherite;

        private int surcharge() {
            // Integer division truncates each term. For example, iron 70 gives 2 × 2 + 1 = 5,
            // copper 130 gives 2, gold 20 gives 2, diamond 9 gives 1, and netherite 3 gives (3 /
            // 2) × 2 = 2, for a total surcharge of 12.
            return iron / 32 * 2
                    + (iron >= 32 ? 1 : 0)
                    + copper / 64
                    + gold / 16 * 2
                    + diamond / 8
                    + netherite / 2 * 2;
        }
    }
}
