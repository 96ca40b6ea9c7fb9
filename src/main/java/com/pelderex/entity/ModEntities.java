/*
 * Creates eleven entity types and registers each in the built-in entity registry under the
 * tco_economy namespace. Registration runs in the static field initializers, in declaration order,
 * the first time the class is touched, and each field holds the instance returned by
 * Registry.register. initialize() then gives default attributes to nine of them, while
 * POISON_SLIMEBALL and DAY_PHANTOM_FIREBALL get none. Calling initialize() during mod setup is
 * what loads the class, so it must happen before the built-in registries are frozen.
 */
package com.pelderex.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.npc.villager.Villager;

public final class ModEntities {
    /**
     * Field order is registration order; any static access to this class registers all eleven
     * types together.
     */
    public static final EntityType<SouthWolfEntity> SOUTH_WOLF = registerSouthWolf();
    public static final EntityType<NorthGolemEntity> NORTH_GOLEM = registerNorthGolem();
    public static final EntityType<HumanEntity> HUMAN = registerHuman();
    public static final EntityType<CyclopsEntity> CYCLOPS = registerCyclops();
    public static final EntityType<MinotaurEntity> MINOTAUR = registerMinotaur();
    public static final EntityType<GrandWolfEntity> GRAND_WOLF = registerGrandWolf();
    public static final EntityType<PoisonZombieEntity> POISON_ZOMBIE = registerPoisonZombie();
    public static final EntityType<SkeletonKingEntity> SKELETON_KING = registerSkeletonKing();
    public static final EntityType<DayPhantomEntity> DAY_PHANTOM = registerDayPhantom();
    public static final EntityType<PoisonSlimeballEntity> POISON_SLIMEBALL = registerPoisonSlimeball();
    public static final EntityType<DayPhantomFireballEntity> DAY_PHANTOM_FIREBALL = registerDayPhantomFireball();

    /**
     * The class holds only static registrations and is never instantiated.
     */
    private ModEntities() {
    }

    /**
     * Each register method follows one pattern: the key is created once and passed to both build
     * and register, so the type's own key and its registry entry cannot disagree.
     */
    @SuppressWarnings("unchecked")
    private static EntityType<SouthWolfEntity> registerSouthWolf() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("tco_economy", "south_wolf"));
        // Hitbox 0.6 wide and 1.95 tall with eyes at 1.62; the tracking range is in chunks, so
        // clients within 10 chunks receive this entity, and position updates go out every 3 ticks.
        EntityType<SouthWolfEntity> entityType = EntityType.Builder.of(SouthWolfEntity::new, MobCategory.MISC)
                .sized(0.6F, 1.95F)
                .eyeHeight(1.62F)
                .clientTrackingRange(10)
                .updateInterval(3)
                .build(key);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, entityType);
    }

    @SuppressWarnings("unchecked")
    private static EntityType<NorthGolemEntity> registerNorthGolem() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("tco_economy", "north_golem"));
        // Same hitbox, eye height and tracking as the south wolf.
        EntityType<NorthGolemEntity> entityType = EntityType.Builder.of(NorthGolemEntity::new, MobCategory.MISC)
                .sized(0.6F, 1.95F)
                .eyeHeight(1.62F)
                .clientTrackingRange(10)
                .updateInterval(3)
                .build(key);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, entityType);
    }

    @SuppressWarnings("unchecked")
    private static EntityType<HumanEntity> registerHuman() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("tco_economy", "human"));
        // Same villager-sized settings as the other Villager-based types above.
        EntityType<HumanEntity> entityType = EntityType.Builder.of(HumanEntity::new, MobCategory.MISC)
                .sized(0.6F, 1.95F)
                .eyeHeight(1.62F)
                .clientTrackingRange(10)
                .updateInterval(3)
                .build(key);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, entityType);
    }

    @SuppressWarnings("unchecked")
    private static EntityType<CyclopsEntity> registerCyclops() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("tco_economy", "cyclops"));
        // Same villager-sized settings as the other Villager-based types above.
        EntityType<CyclopsEntity> entityType = EntityType.Builder.of(CyclopsEntity::new, MobCategory.MISC)
                .sized(0.6F, 1.95F)
                .eyeHeight(1.62F)
                .clientTrackingRange(10)
                .updateInterval(3)
                .build(key);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, entityType);
    }

    @SuppressWarnings("unchecked")
    private static EntityType<MinotaurEntity> registerMinotaur() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("tco_economy", "minotaur"));
        // The minotaur shares this hitbox with the other Villager-based types, so a villager
        // converted by MinotaurEntity keeps the same collision box.
        EntityType<MinotaurEntity> entityType = EntityType.Builder.of(MinotaurEntity::new, MobCategory.MISC)
                .sized(0.6F, 1.95F)
                .eyeHeight(1.62F)
                .clientTrackingRange(10)
                .updateInterval(3)
                .build(key);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, entityType);
    }

    @SuppressWarnings("unchecked")
    private static EntityType<GrandWolfEntity> registerGrandWolf() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("tco_economy", "grand_wolf"));
        // MONSTER places it in the hostile category, which counts against the monster spawn cap.
        // No eyeHeight is set, so the builder's default of 0.85 of the height gives eyes at about
        // 0.72.
        EntityType<GrandWolfEntity> entityType = EntityType.Builder.of(GrandWolfEntity::new, MobCategory.MONSTER)
                .sized(0.6F, 0.85F)
                .clientTrackingRange(10)
                .updateInterval(3)
                .build(key);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, entityType);
    }

    @SuppressWarnings("unchecked")
    private static EntityType<PoisonZombieEntity> registerPoisonZombie() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("tco_economy", "poison_zombie"));
        // Zombie-style eyes at 1.74, with a shorter tracking range of 8 chunks than the
        // Villager-based types.
        EntityType<PoisonZombieEntity> entityType = EntityType.Builder.of(PoisonZombieEntity::new, MobCategory.MONSTER)
                .sized(0.6F, 1.95F)
                .eyeHeight(1.74F)
                .clientTrackingRange(8)
                .updateInterval(3)
                .build(key);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, entityType);
    }

    @SuppressWarnings("unchecked")
    private static EntityType<SkeletonKingEntity> registerSkeletonKing() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("tco_economy", "skeleton_king"));
        // Slightly taller hitbox of 1.99 with the same 1.74 eye height and 8-chunk tracking.
        EntityType<SkeletonKingEntity> entityType = EntityType.Builder.of(SkeletonKingEntity::new, MobCategory.MONSTER)
                .sized(0.6F, 1.99F)
                .eyeHeight(1.74F)
                .clientTrackingRange(8)
                .updateInterval(3)
                .build(key);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, entityType);
    }

    @SuppressWarnings("unchecked")
    private static EntityType<DayPhantomEntity> registerDayPhantom() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("tco_economy", "day_phantom"));
        // A flat 0.9 by 0.5 hitbox; with no eyeHeight given, eyes default to 0.85 of 0.5, about
        // 0.43.
        EntityType<DayPhantomEntity> entityType = EntityType.Builder.of(DayPhantomEntity::new, MobCategory.MONSTER)
                .sized(0.9F, 0.5F)
                .clientTrackingRange(8)
                .updateInterval(3)
                .build(key);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, entityType);
    }

    @SuppressWarnings("unchecked")
    private static EntityType<PoisonSlimeballEntity> registerPoisonSlimeball() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("tco_economy", "poison_slimeball"));
        // A small 0.25 cube tracked only within 4 chunks and updated every 10 ticks, which sends
        // fewer packets than the mob types do.
        EntityType<PoisonSlimeballEntity> entityType = EntityType.Builder.of(PoisonSlimeballEntity::new, MobCategory.MISC)
                .sized(0.25F, 0.25F)
                .clientTrackingRange(4)
                .updateInterval(10)
                .build(key);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, entityType);
    }

    @SuppressWarnings("unchecked")
    private static EntityType<DayPhantomFireballEntity> registerDayPhantomFireball() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("tco_economy", "day_phantom_fireball"));
        // A 1.0 by 1.0 hitbox with the same reduced tracking and update rate as the slimeball.
        EntityType<DayPhantomFireballEntity> entityType = EntityType.Builder.of(DayPhantomFireballEntity::new, MobCategory.MISC)
                .sized(1.0F, 1.0F)
                .clientTrackingRange(4)
                .updateInterval(10)
                .build(key);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, entityType);
    }

    /**
     * Each living type needs a default attribute set, such as maximum health, before it can spawn;
     * the five Villager-based types share Villager.createAttributes.
     */
    public static void initialize() {
        FabricDefaultAttributeRegistry.register(SOUTH_WOLF, Villager.createAttributes());
        FabricDefaultAttributeRegistry.register(NORTH_GOLEM, Villager.createAttributes());
        FabricDefaultAttributeRegistry.register(HUMAN, Villager.createAttributes());
        FabricDefaultAttributeRegistry.register(CYCLOPS, Villager.createAttributes());
        FabricDefaultAttributeRegistry.register(MINOTAUR, Villager.createAttributes());
        // The four MONSTER types use attribute builders from their own classes.
        FabricDefaultAttributeRegistry.register(GRAND_WOLF, GrandWolfEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(POISON_ZOMBIE, PoisonZombieEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SKELETON_KING, SkeletonKingEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(DAY_PHANTOM, DayPhantomEntity.createAttributes());
    }
}
