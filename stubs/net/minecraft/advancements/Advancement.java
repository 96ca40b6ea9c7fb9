// Stand-in for Minecraft's Advancement (the host is not available here): only the members this mod calls.
package net.minecraft.advancements;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;

public record Advancement(Optional<Identifier> parent, Set<String> criteria, List<List<String>> requirements) {
}
