/*
 * Gives every player a kingdom id held in synced entity data and exposes it through the
 * KingdomPlayer interface. The id is registered in defineSynchedData and read or written by the
 * getter and setter, so a value set on the server reaches clients through the normal entity-data
 * sync.
 */
package com.pelderex.mixin;

import com.pelderex.kingdom.KingdomPlayer;
import com.pelderex.kingdom.KingdomRegion;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerMixin implements KingdomPlayer {
    /**
     * Value stored when a player has no kingdom; the setter writes it when given null.
     */
    @Unique
    private static final int UNASSIGNED_KINGDOM = -1;

    /**
     * Defined against Player.class, so it takes a data slot on Player. It is given its default in
     * defineSynchedData below, which must happen before the getter or setter use it.
     */
    @Unique
    private static final EntityDataAccessor<Integer> TCO_PLAYER_KINGDOM = SynchedEntityData.defineId(
        Player.class,
        EntityDataSerializers.INT
    );

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void peldeRex$defineKingdomData(SynchedEntityData.Builder builder, CallbackInfo callbackInfo) {
        builder.define(TCO_PLAYER_KINGDOM, UNASSIGNED_KINGDOM);
    }

    @Override
    public KingdomRegion peldeRex$getPlayerKingdomRegion() {
        // Turning the stored int back into a region, including the unassigned value, is left
        // entirely to KingdomRegion.fromId.
        return KingdomRegion.fromId(((Player) (Object) this).getEntityData().get(TCO_PLAYER_KINGDOM));
    }

    /**
     * Null clears the assignment by storing UNASSIGNED_KINGDOM; any other region stores its id.
     */
    @Override
    public void peldeRex$setPlayerKingdomRegion(KingdomRegion kingdom) {
        ((Player) (Object) this).getEntityData().set(TCO_PLAYER_KINGDOM, kingdom == null ? UNASSIGNED_KINGDOM : kingdom.id());
    }
}
