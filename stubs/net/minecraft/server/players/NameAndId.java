// Stand-in for Minecraft's NameAndId (the host is not available here): only the members this mod calls.
package net.minecraft.server.players;

import java.util.UUID;

public record NameAndId(UUID id, String name) {
}
