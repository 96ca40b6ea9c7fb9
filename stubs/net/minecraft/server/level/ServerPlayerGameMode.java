// Stand-in for Minecraft's ServerPlayerGameMode (the host is not available here): only the members this mod calls.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return this.gameModeForPlayer;
    }

    /**
     * This only stores the mode. The game also updates the player's abilities and notifies
     * clients.
     */
    public boolean changeGameModeForPlayer(GameType gameModeForPlayer) {
        if (gameModeForPlayer == this.gameModeForPlayer) {
            return false;
        }
        this.gameModeForPlayer = gameModeForPlayer;
        return true;
    }

    public boolean isCreative() {
        return this.gameModeForPlayer == GameType.CREATIVE;
    }

    public boolean destroyBlock(BlockPos pos) {
        Level level = this.player.level();
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, this.player, pos, state, blockEntity)) {
            return false;
        }
        Block block = state.getBlock();
        BlockState replaced = block.playerWillDestroy(level, pos, state, this.player);
        boolean removed = level.removeBlock(pos, false);
        if (removed) {
            block.destroy(level, pos, replaced);
        }
        // Unlike the game, the held tool is not worn down, and drops do not require the correct
        // tool.
        if (!this.isCreative()) {
            ItemStack tool = this.player.getMainHandItem();
            ItemStack toolCopy = tool.copy();
            if (removed) {
                block.playerDestroy(level, this.player, pos, replaced, blockEntity, toolCopy);
            }
        }
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, this.player, pos, state, blockEntity);
        return true;
    }

    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        return stack.use(level, player, hand);
    }

    /**
     * Unlike the game, sneaking, spectator mode and item cooldowns are not checked here.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        InteractionResult callbackResult = UseBlockCallback.EVENT.invoker().interact(player, level, hand, hitResult);
        if (callbackResult != InteractionResult.PASS) {
            return callbackResult;
        }
        BlockPos pos = hitResult.getBlockPos();
        BlockState state = level.getBlockState(pos);
        ItemStack stackCopy = stack.copy();
        InteractionResult result = state.useItemOn(player.getItemInHand(hand), level, player, hand, hitResult);
        if (result.consumesAction()) {
            return result;
        }
        if (result instanceof InteractionResult.TryEmptyHandInteraction && hand == InteractionHand.MAIN_HAND) {
            InteractionResult emptyHandResult = state.useWithoutItem(level, player, hitResult);
            if (emptyHandResult.consumesAction()) {
                return emptyHandResult;
            }
        }
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        UseOnContext context = new UseOnContext(player, hand, hitResult);
        if (this.isCreative()) {
            int count = stack.getCount();
            InteractionResult itemResult = stack.useOn(context);
            stack.setCount(count);
            return itemResult;
        }
        return stack.useOn(context);
    }
}
