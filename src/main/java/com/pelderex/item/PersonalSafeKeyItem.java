/*
 * Ties a personal-safe key stack to a random string id stored in its custom data and lets callers
 * check whether a player carries a key with a given id. ensureKeyId returns an existing non-blank
 * id, or creates and stores a new one. playerHasKey matches an id against the personal-safe key
 * items in the player's hotbar. The tooltip shows only whether an id has been assigned.
 */
package com.pelderex.item;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;

public class PersonalSafeKeyItem extends Item {
    private static final String KEY_ID_TAG = "PersonalSafeKeyId";

    public PersonalSafeKeyItem(Properties properties) {
        super(properties);
    }

    public static Optional<String> getKeyId(ItemStack stack) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null || customData.isEmpty()) {
            return Optional.empty();
        }

        return customData.copyTag().getString(KEY_ID_TAG);
    }

    /**
     * A blank stored id is treated as missing and overwritten, so the returned id is never blank.
     */
    public static String ensureKeyId(ItemStack stack) {
        Optional<String> existingKeyId = getKeyId(stack);
        if (existingKeyId.isPresent() && !existingKeyId.get().isBlank()) {
            return existingKeyId.get();
        }

        String keyId = UUID.randomUUID().toString();
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString(KEY_ID_TAG, keyId));
        return keyId;
    }

    /**
     * Null or blank ids are rejected up front, so a blank id can never match a key whose stored id
     * is also blank.
     */
    public static boolean playerHasKey(Player player, String keyId) {
        if (keyId == null || keyId.isBlank()) {
            return false;
        }

        // Only the hotbar slots are searched
        Inventory inventory = player.getInventory();
        // With the usual hotbar width of 9, slots 0 to 8 are checked, so a key held in slot 9 or
        // in the offhand returns false.
        for (int slot = 0; slot < Inventory.getSelectionSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.getItem() == ModItems.PERSONAL_SAFE_KEY && getKeyId(stack).filter(keyId::equals).isPresent()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void appendHoverText(
        ItemStack stack,
        TooltipContext context,
        TooltipDisplay tooltipDisplay,
        Consumer<Component> tooltip,
        TooltipFlag flag
    ) {
        Component text = getKeyId(stack).isPresent()
            ? Component.translatable("item.tco_economy.personal_safe_key.assigned")
            : Component.translatable("item.tco_economy.personal_safe_key.unassigned");
        tooltip.accept(text.copy().withStyle(ChatFormatting.GRAY));
    }
}
