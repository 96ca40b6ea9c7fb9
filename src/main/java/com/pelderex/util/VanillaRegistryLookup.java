/*
 * Resolves vanilla entity types and items from bare path strings by building a default-namespace
 * identifier for each path and looking it up in the built-in registries.
 */
package com.pelderex.util;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class VanillaRegistryLookup {
    /**
     * The private constructor keeps this static-only holder from being instantiated.
     */
    private VanillaRegistryLookup() {
    }

    public static EntityType<?> entityType(String path) {
        return BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace(path));
    }

    public static Item item(String path) {
        return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(path));
    }
}
