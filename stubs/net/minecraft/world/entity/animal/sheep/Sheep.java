// Stand-in for Minecraft's Sheep (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.animal.sheep;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
    private boolean sheared;

    public Sheep(EntityType<? extends Sheep> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes().add(Attributes.MAX_HEALTH, 8.0D).add(Attributes.MOVEMENT_SPEED, 0.23D);
    }

    @Override
    protected void registerGoals() {
        // Only a breed goal is registered here, while the game's sheep also has goals such as
        // panicking, following a tempting player and eating grass, so this stub neither wanders
        // nor regrows wool.
        this.goalSelector.addGoal(2, new BreedGoal(this, 1.0D));
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.WHEAT);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.is(Items.SHEARS)) {
            if (this.level() instanceof ServerLevel level && this.readyForShearing()) {
                this.shear(level, stack);
                stack.hurtAndBreak(1, player, LivingEntity.slotForHand(hand));
                return InteractionResult.SUCCESS_SERVER;
            }
            return InteractionResult.CONSUME;
        }
        return super.mobInteract(player, hand);
    }

    public void shear(ServerLevel level, ItemStack tool) {
        this.setSheared(true);
        int count = 1 + this.random.nextInt(3);
        for (int i = 0; i < count; i++) {
            // Always white wool here, while the game drops wool matching the sheep's colour.
            this.spawnAtLocation(level, new ItemStack(Items.WHITE_WOOL), 1.0F);
        }
    }

    public boolean readyForShearing() {
        return this.isAlive() && !this.isSheared() && !this.isBaby();
    }

    public boolean isSheared() {
        return this.sheared;
    }

    public void setSheared(boolean sheared) {
        this.sheared = sheared;
    }

    @Override
    public Sheep getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // The game gives the lamb a colour mixed from its parents; this stub's lamb gets no colour
        // from them.
        return EntityType.SHEEP.create(level, net.minecraft.world.entity.EntitySpawnReason.BREEDING);
    }
}
