// Stand-in for Minecraft's Animal (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.animal;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Tracks love mode from feeding and spawns a baby when two in-love animals of one class breed.
 */
public abstract class Animal extends AgeableMob {
    private int inLove;
    private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAnimalAttributes() {
        return Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    /**
     * Minecraft's Animal leaves isFood abstract; here it is false, so no item starts love mode
     * unless a subclass overrides it.
     */
    public boolean isFood(ItemStack stack) {
        return false;
    }

    /**
     * Minecraft's Animal leaves this abstract; the stub creates a new entity of the parent's own
     * type.
     */
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        EntityType<?> type = this.getType();
        return type.create(level, EntitySpawnReason.BREEDING) instanceof AgeableMob child ? child : null;
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (this.isFood(stack)) {
            if (!this.level().isClientSide() && this.getAge() == 0 && this.canFallInLove()) {
                this.usePlayerItem(player, hand, stack);
                this.setInLove(player);
                return InteractionResult.SUCCESS_SERVER;
            }
            if (this.isBaby()) {
                this.usePlayerItem(player, hand, stack);
                this.ageUp((int) (-this.getAge() / 20 * 0.1F));
                return InteractionResult.SUCCESS;
            }
        }
        return super.mobInteract(player, hand);
    }

    protected void usePlayerItem(Player player, InteractionHand hand, ItemStack stack) {
        if (!player.hasInfiniteMaterials()) {
            stack.shrink(1);
        }
    }

    public boolean canFallInLove() {
        return this.inLove <= 0;
    }

    public void setInLove(Player player) {
        this.inLove = 600;
        if (player instanceof ServerPlayer serverPlayer) {
            this.loveCause = serverPlayer.getUUID();
        }
    }

    public boolean isInLove() {
        return this.inLove > 0;
    }

    public void resetLove() {
        this.inLove = 0;
    }

    public boolean canMate(Animal other) {
        return other != this && other.getClass() == this.getClass() && this.isInLove() && other.isInLove();
    }

    public ServerPlayer getLoveCause() {
        if (this.loveCause == null || !(this.level() instanceof ServerLevel level)) {
            return null;
        }
        return level.getPlayerByUUID(this.loveCause) instanceof ServerPlayer player ? player : null;
    }

    public void spawnChildFromBreeding(ServerLevel level, Animal otherParent) {
        AgeableMob child = this.getBreedOffspring(level, otherParent);
        if (child != null) {
            child.setBaby(true);
            child.snapTo(this.getX(), this.getY(), this.getZ(), 0.0F, 0.0F);
            this.finalizeSpawnChildFromBreeding(level, otherParent, child);
            level.addFreshEntity(child);
        }
    }

    /**
     * Skips the experience orb, stats and love event that Minecraft adds when a baby is bred.
     */
    public void finalizeSpawnChildFromBreeding(ServerLevel level, Animal otherParent, AgeableMob child) {
        this.setAge(6000);
        otherParent.setAge(6000);
        this.resetLove();
        otherParent.resetLove();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.getAge() != 0) {
            this.inLove = 0;
        }
        if (this.inLove > 0) {
            this.inLove--;
        }
    }
}
