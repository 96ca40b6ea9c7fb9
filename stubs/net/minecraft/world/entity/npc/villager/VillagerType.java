// Stand-in for Minecraft's VillagerType (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public final class VillagerType {
    public static final ResourceKey<VillagerType> DESERT = register("desert");
    public static final ResourceKey<VillagerType> JUNGLE = register("jungle");
    public static final ResourceKey<VillagerType> PLAINS = register("plains");
    public static final ResourceKey<VillagerType> SAVANNA = register("savanna");
    public static final ResourceKey<VillagerType> SNOW = register("snow");
    public static final ResourceKey<VillagerType> SWAMP = register("swamp");
    public static final ResourceKey<VillagerType> TAIGA = register("taiga");

    private VillagerType() {
    }

    private static ResourceKey<VillagerType> register(String name) {
        ResourceKey<VillagerType> key = ResourceKey.create(Registries.VILLAGER_TYPE, Identifier.withDefaultNamespace(name));
        Registry.register(BuiltInRegistries.VILLAGER_TYPE, key, new VillagerType());
        return key;
    }

    /**
     * Biomes are matched by substrings of their path instead of a fixed biome table, so some
     * results differ from the game: badlands give SAVANNA here but DESERT there.
     */
    public static ResourceKey<VillagerType> byBiome(Holder<Biome> biome) {
        String path = biome.unwrapKey().map(key -> key.identifier().getPath()).orElse("");
        if (path.contains("desert")) {
            return DESERT;
        }
        if (path.contains("jungle")) {
            return JUNGLE;
        }
        if (path.contains("savanna") || path.contains("badlands")) {
            return SAVANNA;
        }
        if (path.contains("snow") || path.contains("frozen") || path.contains("ice")) {
            return SNOW;
        }
        if (path.contains("swamp")) {
            return SWAMP;
        }
        if (path.contains("taiga") || path.contains("grove")) {
            return TAIGA;
        }
        return PLAINS;
    }
}
