// Stand-in for Minecraft's AdvancementProgress (the host is not available here): only the members this mod calls.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<List<String>> requirements;
    private final Set<String> completed = new LinkedHashSet<>();

    public AdvancementProgress(List<List<String>> requirements) {
        this.requirements = requirements;
    }

    public boolean grantProgress(String criterion) {
        for (List<String> group : this.requirements) {
            if (group.contains(criterion)) {
                return this.completed.add(criterion);
            }
        }
        return false;
    }

    public boolean isDone() {
        if (this.requirements.isEmpty()) {
            return false;
        }
        for (List<String> group : this.requirements) {
            if (group.stream().noneMatch(this.completed::contains)) {
                return false;
            }
        }
        return true;
    }
}
