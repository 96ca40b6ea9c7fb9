/*
 * Records a large-safe key's identity as string entries in the stack's custom data: a key id, the
 * owner's UUID and the owner's display name. ensureKeyId assigns these lazily. It reuses a
 * non-blank id and fills owner fields only while they are blank, so the first player passed in
 * stays the recorded owner on later calls. The static readers return empty results when the custom
 * data component is missing or empty. The tooltip shows whether an id exists and who owns it, and
 * the is... helpers classify stacks by comparing their item with the registered key items.
 */
package com.pelderex.item;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;

public class LargeSafeKeyItem extends Item {
    private static final String KEY_ID_TAG = "LargeSafeKeyId";
    private static final String OWNER_ID_TAG = "LargeSafeKeyOwnerId";
    private static final String OWNER_NAME_TAG = "LargeSafeKeyOwnerName";

    public LargeSafeKeyItem(Properties properties) {
        super(properties);
    }

    public static Optional<String> getKeyId(ItemStack stack) {
        return getCustomString(stack, KEY_ID_TAG);
    }

    public static Optional<UUID> getOwnerUuid(ItemStack stack) {
        return getCustomString(stack, OWNER_ID_TAG)
            .flatMap(LargeSafeKeyItem::parseUuid);
    }

    public static String getOwnerName(ItemStack stack) {
        return getCustomString(stack, OWNER_NAME_TAG).orElse("");
    }

    /**
     * A random UUID string is generated only when the stored id is missing or blank, and the id is
     * written back on every call. For example, the first call on a fresh key stores a new id and
     * this player's UUID and name. A later call with another player returns the same id and leaves
     * the owner fields unchanged.
     */
    public static String ensureKeyId(ItemStack stack, Player owner) {
        String keyId = getKeyId(stack)
            .filter(value -> !value.isBlank())
            .orElseGet(() -> UUID.randomUUID().toString());

        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putString(KEY_ID_TAG, keyId);
            if (getStringOrBlank(tag, OWNER_ID_TAG).isBlank()) {
                tag.putString(OWNER_ID_TAG, owner.getUUID().toString());
            }
            if (getStringOrBlank(tag, OWNER_NAME_TAG).isBlank()) {
                tag.putString(OWNER_NAME_TAG, owner.getPlainTextName());
            }
        });

        return keyId;
    }

    public static boolean isLargeSafeKey(ItemStack stack) {
        return stack.getItem() == ModItems.LARGE_SAFE_KEY;
    }

    public static boolean isMasterUnlockKey(ItemStack stack) {
        return stack.getItem() == ModItems.MASTER_UNLOCK_KEY;
    }

    public static boolean isSecurityKey(ItemStack stack) {
        return isLargeSafeKey(stack) || isMasterUnlockKey(stack);
    }

    @Override
    public void appendHoverText(
        ItemStack stack,
        TooltipContext context,
        TooltipDisplay tooltipDisplay,
        Consumer<Component> tooltip,
        TooltipFlag flag
    ) {
        // The key counts as assigned whenever the id entry exists in custom data, whatever its
        // content.
        Component state = getKeyId(stack).isPresent()
            ? Component.translatable("item.tco_economy.large_safe_key.assigned")
            : Component.translatable("item.tco_economy.large_safe_key.unassigned");
        tooltip.accept(state.copy().withStyle(ChatFormatting.GRAY));

        String ownerName = getOwnerName(stack);
        if (!ownerName.isBlank()) {
            tooltip.accept(Component.translatable("item.tco_economy.large_safe_key.owner", ownerName).withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    private static Optional<String> getCustomString(ItemStack stack, String key) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null || customData.isEmpty()) {
            return Optional.empty();
        }
        return customData.copyTag().getString(key);
    }

    private static String getStringOrBlank(CompoundTag tag, String key) {
        return tag.getString(key).orElse("");
    }

    /**
     * A malformed owner string yields empty instead of an exception, so getOwnerUuid does not
     * throw on bad stored data.
     */
    private static Optional<UUID> parseUuid(String value) {
        try {
            return Optional.of(UUID.fromString(value));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }
}
