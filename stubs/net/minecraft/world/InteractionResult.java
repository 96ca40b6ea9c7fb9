// Stand-in for Minecraft's InteractionResult (the host is not available here): only the members this mod calls.
package net.minecraft.world;

public interface InteractionResult {
    Success SUCCESS = new Success("SUCCESS");
    Success SUCCESS_SERVER = new Success("SUCCESS_SERVER");
    Success CONSUME = new Success("CONSUME");
    Fail FAIL = new Fail();
    Pass PASS = new Pass();
    TryEmptyHandInteraction TRY_WITH_EMPTY_HAND = new TryEmptyHandInteraction();

    default boolean consumesAction() {
        return false;
    }

    /**
     * In this stub a Success carries only a name; Minecraft's Success also records which side
     * swings the hand and an item context.
     */
    final class Success implements InteractionResult {
        private final String name;

        private Success(String name) {
            this.name = name;
        }

        @Override
        public boolean consumesAction() {
            return true;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    final class Fail implements InteractionResult {
        private Fail() {
        }

        @Override
        public String toString() {
            return "FAIL";
        }
    }

    final class Pass implements InteractionResult {
        private Pass() {
        }

        @Override
        public String toString() {
            return "PASS";
        }
    }

    final class TryEmptyHandInteraction implements InteractionResult {
        private TryEmptyHandInteraction() {
        }

        @Override
        public String toString() {
            return "TRY_WITH_EMPTY_HAND";
        }
    }
}
