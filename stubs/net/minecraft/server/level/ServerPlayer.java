// Stand-in for Minecraft's ServerPlayer (the host is not available here): only the members this mod calls.
package net.minecraft.server.level;

import java.util.List;
import java.util.OptionalInt;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private final MinecraftServer server;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    public NameAndId nameAndId() {
        return new NameAndId(this.getUUID(), this.getPlainTextName());
    }

    public PlayerAdvancements getAdvancements() {
        return this.advancements;
    }

    /**
     * This only fires the Fabric copy event. The game's method also copies inventory, experience
     * and other state from the old player.
     */
    public void restoreFrom(ServerPlayer oldPlayer, boolean restoreAll) {
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(oldPlayer, this, restoreAll);
    }

    public GameType gameMode() {
        return this.gameMode.getGameModeForPlayer();
    }

    public boolean setGameMode(GameType gameMode) {
        return this.gameMode.changeGameModeForPlayer(gameMode);
    }

    @Override
    public boolean isCreative() {
        return this.gameMode() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return this.gameMode() == GameType.SPECTATOR;
    }

    @Override
    public void attack(Entity target) {
        // The Fabric attack callback fires here, while the game fires it when handling the
        // client's attack packet. Only PASS lets the attack go ahead.
        InteractionResult result = AttackEntityCallback.EVENT.invoker().interact(this, this.level(), InteractionHand.MAIN_HAND, target, null);
        if (result == InteractionResult.PASS) {
            super.attack(target);
        }
    }

    private void nextContainerCounter() {
        this.containerCounter = this.containerCounter % 100 + 1;
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (this.containerMenu != this.inventoryMenu) {
            this.closeContainer();
        }
        this.nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(this.containerCounter, this.getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        this.containerMenu = menu;
        this.openClientScreen(menu, provider);
        menu.setSynchronizer(new ClientMenuSynchronizer());
        return OptionalInt.of(this.containerCounter);
    }

    private AbstractContainerMenu clientMenu(AbstractContainerMenu menu) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == this && client.screen instanceof AbstractContainerScreen<?> screen
                && screen.getMenu() != menu && screen.getMenu().containerId == menu.containerId) {
            return screen.getMenu();
        }
        return null;
    }

    private class ClientMenuSynchronizer implements ContainerSynchronizer {
        @Override
        public void sendInitialData(AbstractContainerMenu menu, List<ItemStack> items, ItemStack carried, int[] dataSlots) {
            AbstractContainerMenu copy = clientMenu(menu);
            if (copy != null) {
                copy.initializeContents(menu.incrementStateId(), items, carried);
                for (int i = 0; i < dataSlots.length; i++) {
                    copy.setData(i, dataSlots[i]);
                }
            }
        }

        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            AbstractContainerMenu copy = clientMenu(menu);
            if (copy != null) {
                copy.setItem(slot, menu.incrementStateId(), stack);
            }
        }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            AbstractContainerMenu copy = clientMenu(menu);
            if (copy != null) {
                copy.setCarried(stack);
            }
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            AbstractContainerMenu copy = clientMenu(menu);
            if (copy != null) {
                copy.setData(id, value);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void openClientScreen(AbstractContainerMenu menu, MenuProvider provider) {
        Minecraft client = Minecraft.getInstance();
        MenuType<?> type = menu.getType();
        if (client.player != this || type == null) {
            return;
        }
        MenuScreens.ScreenConstructor constructor = MenuScreens.getConstructor(type);
        if (constructor == null) {
            return;
        }
        AbstractContainerMenu clientMenu;
        if (type instanceof ExtendedMenuType extendedType && provider instanceof ExtendedMenuProvider<?> extendedProvider) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(this.registryAccess());
            extendedType.getStreamCodec().encode(buffer, extendedProvider.getScreenOpeningData(this));
            clientMenu = extendedType.create(menu.containerId, this.getInventory(), extendedType.getStreamCodec().decode(buffer));
        } else {
            clientMenu = type.create(menu.containerId, this.getInventory());
        }
        if (clientMenu != null) {
            client.setScreen((Screen) constructor.create(clientMenu, this.getInventory(), provider.getDisplayName()));
        }
    }

    @Override
    public void sendMerchantOffers(int containerId, MerchantOffers offers, int level, int xp, boolean showProgressBar, boolean canRestock) {
        if (this.containerMenu instanceof MerchantMenu merchantMenu && merchantMenu.containerId == containerId) {
            applyMerchantOffers(merchantMenu, offers, level, xp, showProgressBar, canRestock);
        }
        Minecraft client = Minecraft.getInstance();
        if (client.player == this && client.screen instanceof AbstractContainerScreen<?> screen
                && screen.getMenu() instanceof MerchantMenu clientMenu && clientMenu != this.containerMenu && clientMenu.containerId == containerId) {
            applyMerchantOffers(clientMenu, offers, level, xp, showProgressBar, canRestock);
        }
    }

    private static void applyMerchantOffers(MerchantMenu menu, MerchantOffers offers, int level, int xp, boolean showProgressBar, boolean canRestock) {
        menu.setOffers(offers);
        menu.setXp(xp);
        menu.setMerchantLevel(level);
        menu.setShowProgressBar(showProgressBar);
        menu.setCanRestock(canRestock);
    }

    @Override
    public void closeContainer() {
        AbstractContainerMenu menu = this.containerMenu;
        if (menu != this.inventoryMenu) {
            menu.removed(this);
        }
        super.closeContainer();
        Minecraft client = Minecraft.getInstance();
        // The client screen is cleared directly rather than by a close packet.
        if (client.player == this && client.screen instanceof AbstractContainerScreen<?> screen && screen.getMenu() != this.inventoryMenu
                && screen.getMenu().containerId == menu.containerId) {
            client.setScreen(null);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (this.containerMenu != this.inventoryMenu && !this.containerMenu.stillValid(this)) {
            this.closeContainer();
        }
    }
}
