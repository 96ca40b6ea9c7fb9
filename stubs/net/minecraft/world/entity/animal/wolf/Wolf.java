// Stand-in for Minecraft's Wolf (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Wolf extends net.minecraft.world.entity.TamableAnimal {
    private int remainingPersistentAngerTime;

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
            .add(Attributes.MOVEMENT_SPEED, 0.3D)
            .add(Attributes.MAX_HEALTH, 8.0D)
            .add(Attributes.ATTACK_DAMAGE, 4.0D);
    }

    @Override
    protected void registerGoals() {
        // Only breeding is registered, unlike the game's wolf, which also sits, follows its owner
        // and attacks.
        this.goalSelector.addGoal(7, new BreedGoal(this, 1.0D));
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Fixed items here, while the game checks the wolf food item tag, which also covers cooked
        // meats.
        return stack.is(Items.BEEF) || stack.is(Items.PORKCHOP) || stack.is(Items.CHICKEN) || stack.is(Items.MUTTON);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!this.isTame() && stack.is(Items.BONE) && !this.isAngry()) {
            this.usePlayerItem(player, hand, stack);
            // The game's wolf is also ordered to sit when taming succeeds; this stub does not do
            // that.
            if (this.level() instanceof ServerLevel && this.random.nextInt(3) == 0) {
                this.tame(player);
                this.getNavigation().stop();
                this.setTarget(null);
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    public boolean isAngry() {
        // Nothing here ever raises the anger time, so this is always false.
        return this.remainingPersistentAngerTime > 0;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.remainingPersistentAngerTime > 0) {
            this.remainingPersistentAngerTime--;
        }
    }

    @Override
    public Wolf getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return EntityType.WOLF.create(level, EntitySpawnReason.BREEDING);
    }
}
