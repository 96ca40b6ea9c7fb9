/*
 * Builds anvil and blast-furnace item stacks tagged in custom data with a reward type and owner,
 * and records the owner when such a block is placed, in one saved map keyed by dimension and
 * packed position. The ownership queries only honour an entry while the block at that position
 * still matches the entry's type, so a stale record stops protecting a position once the block
 * there changes. breakAsOwner drops the contents and a freshly tagged item, deletes the record,
 * then clears the block. Until recordPlacement has run for a position, every check treats it as
 * unowned.
 */
package com.pelderex.reward;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class SpecialRewardBlocks {
    /**
     * These three custom-data keys live on item stacks; the two type strings below are shared by
     * the item tag, the saved entry, and the type switches.
     */
    private static final String TYPE_TAG = "TcoSpecialRewardBlock";
    private static final String OWNER_ID_TAG = "TcoSpecialRewardOwnerId";
    private static final String OWNER_NAME_TAG = "TcoSpecialRewardOwnerName";
    private static final String OWNER_ANVIL = "owner_anvil";
    private static final String FAST_BLAST_FURNACE = "fast_blast_furnace";

    private SpecialRewardBlocks() {
    }

    public static ItemStack ownerAnvil(ServerPlayer owner) {
        ItemStack stack = new ItemStack(Items.ANVIL);
        // The owner's UUID and plain-text name are baked into the item, and recordPlacement reads
        // them back when the item is placed.
        mark(stack, OWNER_ANVIL, owner.getUUID(), owner.getPlainTextName(), "item.tco_economy.owner_anvil");
        return stack;
    }

    public static ItemStack fastBlastFurnaces(ServerPlayer owner, int count) {
        ItemStack stack = new ItemStack(Items.BLAST_FURNACE, count);
        mark(stack, FAST_BLAST_FURNACE, owner.getUUID(), owner.getPlainTextName(), "item.tco_economy.fast_blast_furnace");
        return stack;
    }

    /**
     * Does nothing for unmarked stacks, or when the tag names a type whose exact block differs
     * from the one placed. The placer is used as the owner when the tag's UUID is missing or
     * malformed, or its name is blank; for example, an anvil tagged with ownerUuid "x" records the
     * placer's UUID but keeps the tagged name if it is not blank.
     */
    public static void recordPlacement(ServerLevel level, BlockPos pos, Block block, ItemStack stack, Player fallbackOwner) {
        Optional<String> type = type(stack);
        if (type.isEmpty() || !matchesType(type.get(), block)) {
            return;
        }
        UUID ownerUuid = ownerUuid(stack).orElse(fallbackOwner.getUUID());
        String ownerName = ownerName(stack).filter(name -> !name.isBlank()).orElseGet(fallbackOwner::getPlainTextName);
        data(level).put(key(level, pos), type.get(), ownerUuid, ownerName);
    }

    public static boolean isProtectedBlock(ServerLevel level, BlockPos pos) {
        return entry(level, pos).filter(entry -> matchesPlacedType(level, pos, entry.type())).isPresent();
    }

    /**
     * Returns true when there is no entry or the block no longer matches its type; otherwise only
     * the recorded owner may break the block.
     */
    public static boolean canBreak(ServerLevel level, BlockPos pos, Player player) {
        return entry(level, pos)
                .filter(entry -> matchesPlacedType(level, pos, entry.type()))
                .map(entry -> entry.ownerUuid().equals(player.getUUID()))
                .orElse(true);
    }

    /**
     * Only owner anvils are restricted, so a position holding a fast blast furnace entry returns
     * true for every player.
     */
    public static boolean canUseOwnerAnvil(ServerLevel level, BlockPos pos, Player player) {
        return entry(level, pos)
                .filter(entry -> OWNER_ANVIL.equals(entry.type()))
                .filter(entry -> matchesPlacedType(level, pos, entry.type()))
                .map(entry -> entry.ownerUuid().equals(player.getUUID()))
                .orElse(true);
    }

    /**
     * Unlike the other queries, this one does not check that the block still matches, so it can
     * return a name from a stale entry.
     */
    public static Optional<String> ownerNameAt(ServerLevel level, BlockPos pos) {
        return entry(level, pos).map(SpecialRewardBlockSavedData.Entry::ownerName).filter(name -> !name.isBlank());
    }

    public static boolean isOwnerAnvil(Level level, BlockPos pos) {
        // Any level that is not a ServerLevel has no saved data here and always yields false.
        return level instanceof ServerLevel serverLevel && entry(serverLevel, pos)
                .filter(entry -> OWNER_ANVIL.equals(entry.type()))
                .filter(entry -> matchesPlacedType(serverLevel, pos, entry.type()))
                .isPresent();
    }

    public static boolean isFastBlastFurnace(ServerLevel level, BlockPos pos) {
        return entry(level, pos)
                .filter(entry -> FAST_BLAST_FURNACE.equals(entry.type()))
                .filter(entry -> matchesPlacedType(level, pos, entry.type()))
                .isPresent();
    }

    public static void remove(ServerLevel level, BlockPos pos) {
        data(level).remove(key(level, pos));
    }

    /**
     * Returns false and changes nothing unless a matching entry exists and the player is its
     * owner, leaving the caller free to fall back to normal handling.
     */
    public static boolean breakAsOwner(ServerLevel level, BlockPos pos, Player player) {
        Optional<SpecialRewardBlockSavedData.Entry> optionalEntry = entry(level, pos)
                .filter(candidate -> matchesPlacedType(level, pos, candidate.type()));
        if (optionalEntry.isEmpty() || !optionalEntry.get().ownerUuid().equals(player.getUUID())) {
            return false;
        }

        SpecialRewardBlockSavedData.Entry entry = optionalEntry.get();
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // Creative players get no drops; container contents are dropped while the block entity
        // still exists, then a re-tagged item is popped so the reward keeps its owner.
        if (!player.isCreative()) {
            if (blockEntity instanceof Container container) {
                Containers.dropContents(level, pos, container);
            }
            Block.popResource(level, pos, stackFor(entry));
        }
        // The record is deleted before the block is cleared, so no lookup during removal still
        // sees this position as owned.
        remove(level, pos);
        // 2001: block break particles and sound
        level.levelEvent(player, 2001, pos, Block.getId(state));
        // removeBlock clears the block without running its loot drops, so the tagged item popped
        // above is the only block item dropped.
        level.removeBlock(pos, false);
        return true;
    }

    /**
     * Rebuilds one item from a saved entry with the same owner; any unknown type yields an empty
     * stack, so nothing is popped.
     */
    private static ItemStack stackFor(SpecialRewardBlockSavedData.Entry entry) {
        return switch (entry.type()) {
            case OWNER_ANVIL -> {
                ItemStack stack = new ItemStack(Items.ANVIL);
                mark(stack, OWNER_ANVIL, entry.ownerUuid(), entry.ownerName(), "item.tco_economy.owner_anvil");
                yield stack;
            }
            case FAST_BLAST_FURNACE -> {
                ItemStack stack = new ItemStack(Items.BLAST_FURNACE);
                mark(stack, FAST_BLAST_FURNACE, entry.ownerUuid(), entry.ownerName(), "item.tco_economy.fast_blast_furnace");
                yield stack;
            }
            default -> ItemStack.EMPTY;
        };
    }

    /**
     * The item is named with a gold translatable name and given an enchantment glint;
     * CustomData.update merges the three strings into any custom data the stack already has.
     */
    private static void mark(ItemStack stack, String type, UUID ownerUuid, String ownerName, String nameKey) {
        stack.set(DataComponents.ITEM_NAME, Component.translatable(nameKey).withStyle(ChatFormatting.GOLD));
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putString(TYPE_TAG, type);
            tag.putString(OWNER_ID_TAG, ownerUuid.toString());
            tag.putString(OWNER_NAME_TAG, ownerName);
        });
    }

    private static Optional<String> type(ItemStack stack) {
        return customString(stack, TYPE_TAG);
    }

    private static Optional<UUID> ownerUuid(ItemStack stack) {
        return customString(stack, OWNER_ID_TAG).flatMap(value -> {
            try {
                return Optional.of(UUID.fromString(value));
            } catch (IllegalArgumentException ignored) {
                return Optional.empty();
            }
        });
    }

    private static Optional<String> ownerName(ItemStack stack) {
        return customString(stack, OWNER_NAME_TAG);
    }

    /**
     * getString yields empty when the key is absent or is not a string, just as it does when the
     * stack has no custom data.
     */
    private static Optional<String> customString(ItemStack stack, String key) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null || customData.isEmpty()) {
            return Optional.empty();
        }
        return customData.copyTag().getString(key);
    }

    private static Optional<SpecialRewardBlockSavedData.Entry> entry(ServerLevel level, BlockPos pos) {
        return data(level).get(key(level, pos));
    }

    /**
     * Used at placement, when the exact block is known, so only a plain anvil or a blast furnace
     * can be recorded.
     */
    private static boolean matchesType(String type, Block block) {
        return switch (type) {
            case OWNER_ANVIL -> block == Blocks.ANVIL;
            case FAST_BLAST_FURNACE -> block == Blocks.BLAST_FURNACE;
            default -> false;
        };
    }

    private static boolean matchesPlacedType(ServerLevel level, BlockPos pos, String type) {
        return switch (type) {
            // Checked through the anvil tag, so a recorded anvil that later turns into a chipped
            // or damaged anvil still counts as the owner anvil.
            case OWNER_ANVIL -> level.getBlockState(pos).is(BlockTags.ANVIL);
            case FAST_BLAST_FURNACE -> level.getBlockState(pos).getBlock() == Blocks.BLAST_FURNACE;
            default -> false;
        };
    }

    private static SpecialRewardBlockSavedData data(ServerLevel level) {
        // Every dimension resolves to the overworld's storage, so a single map holds all entries
        // and the key has to carry the dimension.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(SpecialRewardBlockSavedData.TYPE);
    }

    private static String key(ServerLevel level, BlockPos pos) {
        // The ResourceKey's string form, a pipe, then BlockPos.asLong, so the same x, y, z in two
        // dimensions gives two different keys.
        return level.dimension() + "|" + pos.asLong();
    }
}
