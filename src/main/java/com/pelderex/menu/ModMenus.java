/*
 * Registers the mod's two menu types in the built-in menu registry under the tco_economy
 * namespace. Each is an extended menu type whose factory rebuilds the menu on the client from data
 * sent at open: an integer for the personal safe and OpeningData for the large safe.
 */
package com.pelderex.menu;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.MenuType;

public final class ModMenus {
    public static final ExtendedMenuType<PersonalSafeMenu, Integer> PERSONAL_SAFE = register(
            "personal_safe",
            new ExtendedMenuType<>(
                (containerId, playerInventory,
                rows) -> new PersonalSafeMenu(containerId, playerInventory, rows),
                ByteBufCodecs.INT
            )
    );

    public static final ExtendedMenuType<LargeSafeMenu, LargeSafeMenu.OpeningData> LARGE_SAFE = register(
            "large_safe",
            new ExtendedMenuType<>(
                (containerId, playerInventory, openingData) -> new LargeSafeMenu(containerId,
                    playerInventory, openingData),
                LargeSafeMenu.OpeningData.STREAM_CODEC
            )
    );

    private ModMenus() {
    }

    /**
     * Has no body, but calling it loads the class, which runs the static registrations.
     */
    public static void initialize() {
    }

    /**
     * Returns the registered object so each field holds the instance that was registered.
     */
    private static <T extends MenuType<?>> T register(String name, T menuType) {
        return Registry.register(BuiltInRegistries.MENU, Identifier.fromNamespaceAndPath("tco_economy", name), menuType);
    }
}
