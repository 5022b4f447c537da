package dev.welvotra.sitoneverything;

import java.util.function.BooleanSupplier;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

/**
 * Runs mod work so that a failure is logged under its label and swallowed: one fault never takes
 * the game down.
 */
@Slf4j
@UtilityClass
public class CrashGuard {

    public static void runGuarded(String label, Runnable action) {
        try {
            action.run();
        } catch (RuntimeException ex) {
            log.error("sitoneverything: {} failed", label, ex);
        }
    }

    /**
     * False when the action reports false or fails.
     */
    public static boolean isGuardedActionHandled(String label, BooleanSupplier action) {
        try {
            return action.getAsBoolean();
        } catch (RuntimeException ex) {
            log.error("sitoneverything: {} failed", label, ex);
            return false;
        }
    }
}
