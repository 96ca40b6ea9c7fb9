// Stand-in for Minecraft's ContainerOpenersCounter (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ContainerOpenersCounter {
    private final List<LivingEntity> openers = new ArrayList<>();
    private int openCount;
    private double maxInteractionRange;

    protected abstract void onOpen(Level level, BlockPos pos, BlockState state);

    protected abstract void onClose(Level level, BlockPos pos, BlockState state);

    protected abstract void openerCountChanged(Level level, BlockPos pos, BlockState state, int previousCount, int newCount);

    public abstract boolean isOwnContainer(Player player);

    public void incrementOpeners(LivingEntity entity, Level level, BlockPos pos, BlockState state, double interactionRange) {
        int previous = this.openCount++;
        this.openers.add(entity);
        // This stub only calls onOpen here, while Minecraft also emits a container-open game event
        // when the first opener arrives.
        if (previous == 0) {
            this.onOpen(level, pos, state);
        }
        this.openerCountChanged(level, pos, state, previous, this.openCount);
        this.maxInteractionRange = Math.max(interactionRange, this.maxInteractionRange);
    }

    public void decrementOpeners(LivingEntity entity, Level level, BlockPos pos, BlockState state) {
        if (this.openCount == 0) {
            return;
        }
        int previous = this.openCount--;
        this.openers.remove(entity);
        if (this.openCount == 0) {
            this.onClose(level, pos, state);
            this.maxInteractionRange = 0.0D;
        }
        this.openerCountChanged(level, pos, state, previous, this.openCount);
    }

    /**
     * Reads the entities recorded by incrementOpeners, while Minecraft searches the level around
     * the position for them.
     */
    public List<ContainerUser> getEntitiesWithContainerOpen(Level level, BlockPos pos) {
        List<ContainerUser> users = new ArrayList<>();
        for (LivingEntity entity : this.openers) {
            if (entity.isRemoved() || entity.level() != level) {
                continue;
            }
            if (entity instanceof Player player && !this.isOwnContainer(player)) {
                continue;
            }
            if (entity instanceof ContainerUser user) {
                users.add(user);
            }
        }
        return users;
    }

}
