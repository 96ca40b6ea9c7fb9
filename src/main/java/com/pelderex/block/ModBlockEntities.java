/*
 * Registers three block entity types when the class loads, each tied to the blocks allowed to host
 * it. One covers every personal safe, one covers every large safe, and one is shared by all twelve
 * guard spawners. The field initializers read ModBlocks, so loading this class first completes the
 * block registrations they depend on.
 */
package com.pelderex.block;

import com.pelderex.PeldeRexMod;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntityType;

// Registra os tipos de block entity dos cofres e dos spawners.
public final class ModBlockEntities {
    /**
     * The block list comes from getAllPersonalSafeBlocks, so the plain safe and every dyed variant
     * share this one type. A block left out of that list would not be a valid host for it.
     */
    public static final BlockEntityType<PersonalSafeBlockEntity> PERSONAL_SAFE = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            Identifier.fromNamespaceAndPath(PeldeRexMod.MOD_ID, "personal_safe"),
            FabricBlockEntityTypeBuilder.create(PersonalSafeBlockEntity::new, ModBlocks.getAllPersonalSafeBlocks())
                    .build()
    );
    public static final BlockEntityType<LargeSafeBlockEntity> LARGE_SAFE = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            Identifier.fromNamespaceAndPath(PeldeRexMod.MOD_ID, "large_safe"),
            FabricBlockEntityTypeBuilder.create(LargeSafeBlockEntity::new, ModBlocks.getAllLargeSafeBlocks()).build()
    );
    /**
     * The soldier, archer and king spawners of all four regions share this type. Kind and region
     * are passed to each spawner block, not stored on the type.
     */
    public static final BlockEntityType<WolfGuardSpawnerBlockEntity> WOLF_GUARD_SPAWNER = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            Identifier.fromNamespaceAndPath(PeldeRexMod.MOD_ID, "wolf_guard_spawner"),
            FabricBlockEntityTypeBuilder.create(
                    WolfGuardSpawnerBlockEntity::new,
                    ModBlocks.WOLF_SOLDIER_SPAWNER,
                    ModBlocks.WOLF_ARCHER_SPAWNER,
                    ModBlocks.WOLF_KING_SPAWNER,
                    ModBlocks.NORTH_GOLEM_SOLDIER_SPAWNER,
                    ModBlocks.NORTH_GOLEM_ARCHER_SPAWNER,
                    ModBlocks.NORTH_GOLEM_KING_SPAWNER,
                    ModBlocks.EAST_VILLAGER_SOLDIER_SPAWNER,
                    ModBlocks.EAST_VILLAGER_ARCHER_SPAWNER,
                    ModBlocks.EAST_VILLAGER_KING_SPAWNER,
                    ModBlocks.WEST_VILLAGER_SOLDIER_SPAWNER,
                    ModBlocks.WEST_VILLAGER_ARCHER_SPAWNER,
                    ModBlocks.WEST_VILLAGER_KING_SPAWNER
            ).build()
    );

    private ModBlockEntities() {
    }

    /**
     * Empty: calling it loads the class, and loading runs the static registrations above exactly
     * once.
     */
    public static void initialize() {
    }
}
