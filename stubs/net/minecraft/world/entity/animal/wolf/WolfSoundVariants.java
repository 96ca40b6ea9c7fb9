// Stand-in for Minecraft's WolfSoundVariants (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;

public class WolfSoundVariants {
    /**
     * Only the classic variant exists in this stub; the game also defines others, such as angry
     * and sad.
     */
    public static final ResourceKey<WolfSoundVariant> CLASSIC = register("classic", "");

    @SuppressWarnings("unchecked")
    private static ResourceKey<WolfSoundVariant> register(String name, String suffix) {
        ResourceKey<WolfSoundVariant> key = ResourceKey.create(Registries.WOLF_SOUND_VARIANT, Identifier.withDefaultNamespace(name));
        Registry<WolfSoundVariant> registry = (Registry<WolfSoundVariant>) BuiltInRegistries.REGISTRY.getValue(Registries.WOLF_SOUND_VARIANT.identifier());
        WolfSoundVariant variant = new WolfSoundVariant(soundSet(suffix, ""), soundSet(suffix, "baby_"));
        Registry.register(registry, key, variant);
        return key;
    }

    private static WolfSoundVariant.WolfSoundSet soundSet(String suffix, String babyPrefix) {
        return new WolfSoundVariant.WolfSoundSet(
            sound(babyPrefix, "ambient", suffix),
            sound(babyPrefix, "death", suffix),
            sound(babyPrefix, "growl", suffix),
            sound(babyPrefix, "hurt", suffix),
            sound(babyPrefix, "pant", suffix),
            sound(babyPrefix, "whine", suffix),
            sound(babyPrefix, "step", suffix));
    }

    private static Holder<SoundEvent> sound(String babyPrefix, String name, String suffix) {
        Identifier id = Identifier.withDefaultNamespace("entity." + babyPrefix + "wolf" + suffix + "." + name);
        return BuiltInRegistries.SOUND_EVENT.get(id)
            .<Holder<SoundEvent>>map(reference -> reference)
            .orElseGet(() -> Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id)));
    }
}
