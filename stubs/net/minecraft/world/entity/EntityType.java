// Stand-in for Minecraft's EntityType (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.equine.TraderLlama;
import net.minecraft.world.entity.animal.fish.Cod;
import net.minecraft.world.entity.animal.fish.Pufferfish;
import net.minecraft.world.entity.animal.fish.Salmon;
import net.minecraft.world.entity.animal.fish.TropicalFish;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.level.Level;

/**
 * Builds each listed entity type when the class loads, from a Builder that holds a factory, a mob
 * category, a size and an optional eye height. Each type is then registered in the built-in entity
 * registry under a default-namespace name. When no eye height was set, Builder.build uses 85% of
 * the height, so a type 1.8 tall gets 1.53. Instances expose their size and translation key, and
 * create new entities through the stored factory.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Arrow> ARROW = register("arrow", Builder.<Arrow>of(Arrow::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final EntityType<Cod> COD = register("cod", Builder.<Cod>of(Cod::new, MobCategory.WATER_AMBIENT).sized(0.5F, 0.3F));
    public static final EntityType<LargeFireball> FIREBALL = register("fireball", Builder.<LargeFireball>of(LargeFireball::new, MobCategory.MISC).sized(1.0F, 1.0F));
    public static final EntityType<FishingHook> FISHING_BOBBER = register("fishing_bobber", Builder.<FishingHook>of(FishingHook::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<HappyGhast> HAPPY_GHAST = register("happy_ghast", Builder.<HappyGhast>of(HappyGhast::new, MobCategory.CREATURE).sized(4.0F, 4.0F));
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", Builder.<IronGolem>of(IronGolem::new, MobCategory.MISC).sized(1.4F, 2.7F));
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<Phantom> PHANTOM = register("phantom", Builder.<Phantom>of(Phantom::new, MobCategory.MONSTER).sized(0.9F, 0.5F));
    public static final EntityType<Pufferfish> PUFFERFISH = register("pufferfish", Builder.<Pufferfish>of(Pufferfish::new, MobCategory.WATER_AMBIENT).sized(0.7F, 0.7F));
    public static final EntityType<Salmon> SALMON = register("salmon", Builder.<Salmon>of(Salmon::new, MobCategory.WATER_AMBIENT).sized(0.7F, 0.4F));
    public static final EntityType<Sheep> SHEEP = register("sheep", Builder.<Sheep>of(Sheep::new, MobCategory.CREATURE).sized(0.9F, 1.3F));
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Builder.<Skeleton>of(Skeleton::new, MobCategory.MONSTER).sized(0.6F, 1.99F).eyeHeight(1.74F));
    public static final EntityType<TraderLlama> TRADER_LLAMA = register("trader_llama", Builder.<TraderLlama>of(TraderLlama::new, MobCategory.CREATURE).sized(0.9F, 1.87F));
    public static final EntityType<TropicalFish> TROPICAL_FISH = register("tropical_fish", Builder.<TropicalFish>of(TropicalFish::new, MobCategory.WATER_AMBIENT).sized(0.5F, 0.4F));
    public static final EntityType<Villager> VILLAGER = register("villager", Builder.<Villager>of(Villager::new, MobCategory.MISC).sized(0.6F, 1.95F));
    public static final EntityType<Wolf> WOLF = register("wolf", Builder.<Wolf>of(Wolf::new, MobCategory.CREATURE).sized(0.6F, 0.85F).eyeHeight(0.68F));
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F));
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));
    /**
     * Every type from here on is built with createNothing, so create returns null for it, unlike
     * Minecraft, where these types construct their entities.
     */
    public static final EntityType<Entity> ARMADILLO = register("armadillo", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> AXOLOTL = register("axolotl", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> BAT = register("bat", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> BEE = register("bee", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> BLAZE = register("blaze", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> BOGGED = register("bogged", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> BREEZE = register("breeze", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> CAMEL = register("camel", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> CAT = register("cat", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> CAVE_SPIDER = register("cave_spider", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> CHICKEN = register("chicken", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> COPPER_GOLEM = register("copper_golem", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> COW = register("cow", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> CREAKING = register("creaking", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> CREEPER = register("creeper", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> DONKEY = register("donkey", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> DROWNED = register("drowned", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> ENDER_DRAGON = register("ender_dragon", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> ENDERMAN = register("enderman", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> ENDERMITE = register("endermite", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> EVOKER = register("evoker", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> FOX = register("fox", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> FROG = register("frog", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> GHAST = register("ghast", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> GLOW_SQUID = register("glow_squid", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> GOAT = register("goat", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> GUARDIAN = register("guardian", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> HOGLIN = register("hoglin", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> HORSE = register("horse", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> HUSK = register("husk", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> LLAMA = register("llama", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> MAGMA_CUBE = register("magma_cube", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> MOOSHROOM = register("mooshroom", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> MULE = register("mule", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> OCELOT = register("ocelot", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> PANDA = register("panda", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> PARROT = register("parrot", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> PIG = register("pig", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> PIGLIN = register("piglin", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> PIGLIN_BRUTE = register("piglin_brute", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> PILLAGER = register("pillager", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> POLAR_BEAR = register("polar_bear", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> RABBIT = register("rabbit", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> RAVAGER = register("ravager", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> SILVERFISH = register("silverfish", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> SLIME = register("slime", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> SNIFFER = register("sniffer", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> SNOW_GOLEM = register("snow_golem", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> SPIDER = register("spider", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> SQUID = register("squid", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> STRAY = register("stray", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> TURTLE = register("turtle", Builder.createNothing(MobCategory.CREATURE));
    public static final EntityType<Entity> VEX = register("vex", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> VINDICATOR = register("vindicator", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> WARDEN = register("warden", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> WITCH = register("witch", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> WITHER = register("wither", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> WITHER_SKELETON = register("wither_skeleton", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> ZOMBIE_VILLAGER = register("zombie_villager", Builder.createNothing(MobCategory.MONSTER));
    public static final EntityType<Entity> ZOMBIFIED_PIGLIN = register("zombified_piglin", Builder.createNothing(MobCategory.MONSTER));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final ResourceKey<EntityType<?>> key;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, float eyeHeight, int clientTrackingRange, int updateInterval, ResourceKey<EntityType<?>> key) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.key = key;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    /**
     * The spawn reason is ignored, as in Minecraft, but this stub skips Minecraft's check that the
     * type is enabled by the level's feature flags.
     */
    public T create(Level level, EntitySpawnReason reason) {
        return this.factory == null ? null : this.factory.create(this, level);
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public float getEyeHeight() {
        return this.eyeHeight;
    }

    public String getDescriptionId() {
        Identifier id = this.key.identifier();
        return "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getDescription() {
        return Component.translatable(this.getDescriptionId());
    }

    @Override
    public String toString() {
        return this.key.identifier().toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @SuppressWarnings("rawtypes")
        T create(EntityType entityType, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private Float eyeHeight;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>(null, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        public Builder<T> clientTrackingRange(int clientTrackingRange) {
            this.clientTrackingRange = clientTrackingRange;
            return this;
        }

        public Builder<T> updateInterval(int updateInterval) {
            this.updateInterval = updateInterval;
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            float eye = this.eyeHeight != null ? this.eyeHeight : this.height * 0.85F;
            return new EntityType<>(this.factory, this.category, this.width, this.height, eye, this.clientTrackingRange, this.updateInterval, key);
        }
    }
}
