// Stand-in for Minecraft's GoalSelector (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs goals in three passes each tick: it stops those that can no longer continue, starts those
 * whose flags are free or held by a later-priority interruptable goal (a lower number wins), then
 * ticks all running goals. Unlike Minecraft's selector, it has no disabled control flags, so a
 * goal is never stopped or held back for that reason.
 */
public class GoalSelector {
    private final List<WrappedGoal> availableGoals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        this.availableGoals.add(new WrappedGoal(priority, goal));
        this.availableGoals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }

    public void removeGoal(Goal goal) {
        for (WrappedGoal wrapped : new ArrayList<>(this.availableGoals)) {
            if (wrapped.getGoal() == goal) {
                if (wrapped.isRunning()) {
                    wrapped.stop();
                    this.unlock(wrapped);
                }
                this.availableGoals.remove(wrapped);
            }
        }
    }

    public void tick() {
        for (WrappedGoal wrapped : new ArrayList<>(this.availableGoals)) {
            if (wrapped.isRunning() && !wrapped.canContinueToUse()) {
                wrapped.stop();
                this.unlock(wrapped);
            }
        }
        this.lockedFlags.entrySet().removeIf(entry -> !entry.getValue().isRunning());
        for (WrappedGoal wrapped : new ArrayList<>(this.availableGoals)) {
            if (!wrapped.isRunning() && this.canBeReplacedForAllFlags(wrapped) && wrapped.canUse()) {
                for (Goal.Flag flag : wrapped.getGoal().getFlags()) {
                    WrappedGoal previous = this.lockedFlags.get(flag);
                    if (previous != null && previous.isRunning()) {
                        previous.stop();
                        this.unlock(previous);
                    }
                    this.lockedFlags.put(flag, wrapped);
                }
                wrapped.start();
            }
        }
        for (WrappedGoal wrapped : new ArrayList<>(this.availableGoals)) {
            if (wrapped.isRunning()) {
                wrapped.tick();
            }
        }
    }

    private boolean canBeReplacedForAllFlags(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getGoal().getFlags()) {
            WrappedGoal current = this.lockedFlags.get(flag);
            if (current != null && current.isRunning() && !current.canBeReplacedBy(goal)) {
                return false;
            }
        }
        return true;
    }

    private void unlock(WrappedGoal goal) {
        this.lockedFlags.values().removeIf(locked -> locked == goal);
    }

    public static class WrappedGoal {
        private final int priority;
        private final Goal goal;
        private boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        public int getPriority() {
            return this.priority;
        }

        public Goal getGoal() {
            return this.goal;
        }

        public boolean isRunning() {
            return this.running;
        }

        boolean canBeReplacedBy(WrappedGoal other) {
            return this.goal.isInterruptable() && other.priority < this.priority;
        }

        boolean canUse() {
            return this.goal.canUse();
        }

        boolean canContinueToUse() {
            return this.goal.canContinueToUse();
        }

        void start() {
            this.running = true;
            this.goal.start();
        }

        void stop() {
            this.running = false;
            this.goal.stop();
        }

        void tick() {
            this.goal.tick();
        }
    }
}
