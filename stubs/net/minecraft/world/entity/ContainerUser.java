// Stand-in for Minecraft's ContainerUser (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity;

public interface ContainerUser {
    double getContainerInteractionRange();

    LivingEntity getLivingEntity();
}
