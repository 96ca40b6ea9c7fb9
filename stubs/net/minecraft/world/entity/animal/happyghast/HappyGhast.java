// Stand-in for Minecraft's HappyGhast (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.animal.happyghast;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Animal fed with snowballs whose offspring is a new entity of its own type.
 */
public class HappyGhast extends Animal {
    public HappyGhast(EntityType<? extends HappyGhast> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
            .add(Attributes.MAX_HEALTH, 20.0D)
            .add(Attributes.FLYING_SPEED, 0.05D)
            .add(Attributes.MOVEMENT_SPEED, 0.05D)
            .add(Attributes.FOLLOW_RANGE, 16.0D);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.SNOWBALL);
    }

    @Override
    protected void ageBoundaryReached() {
        super.ageBoundaryReached();
    }

    @Override
    public HappyGhast getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return EntityType.HAPPY_GHAST.create(level, EntitySpawnReason.BREEDING);
    }
}
