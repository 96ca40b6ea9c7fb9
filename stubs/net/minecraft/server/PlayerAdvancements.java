// Stand-in for Minecraft's PlayerAdvancements (the host is not available here): only the members this mod calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements() {
    }

    /**
     * Records progress only; Minecraft also hands out rewards.
     */
    public synchronized boolean award(AdvancementHolder advancement, String criterion) {
        return this.getOrStartProgress(advancement).grantProgress(criterion);
    }

    public synchronized AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return this.progress.computeIfAbsent(advancement, holder -> new AdvancementProgress(holder.value().requirements()));
    }
}
