/*
 * Reports a breeding to the quest service for each player who made either parent fall in love,
 * before the child is finalized. The child's entity type is used, or the parent's type if there is
 * no child.
 */
package com.pelderex.mixin;

import com.pelderex.quest.QuestBookService;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Animal.class)
public abstract class AnimalMixin {
    @Inject(method = "finalizeSpawnChildFromBreeding", at = @At("HEAD"))
    private void peldeRex$recordBreed(ServerLevel level, Animal otherParent, AgeableMob child, CallbackInfo ci) {
        Animal self = (Animal) (Object) this;
        EntityType<?> entityType = child != null ? child.getType() : self.getType();

        recordBreeder(self.getLoveCause(), entityType);

        ServerPlayer otherCause = otherParent.getLoveCause();
        // If one player caused both parents to breed, the two causes are the same object, and this
        // check stops the breeding from counting twice. Two different players are each credited.
        if (otherCause != self.getLoveCause()) {
            recordBreeder(otherCause, entityType);
        }
    }

    /**
     * A parent with no player cause records nothing.
     */
    private static void recordBreeder(ServerPlayer player, EntityType<?> entityType) {
        if (player != null) {
            QuestBookService.recordBreed(player, entityType);
        }
    }
}
