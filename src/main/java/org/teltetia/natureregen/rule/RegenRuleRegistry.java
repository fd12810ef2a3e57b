/*
 * Keeps the active rules in one static list that both the static methods and the INSTANCE methods
 * share. reload swaps in the file's rules, and ensureLoaded reloads only while that list is empty.
 */
package org.teltetia.natureregen.rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RegenRuleRegistry {
    public static final RegenRuleRegistry INSTANCE = new RegenRuleRegistry();

    private static final List<RegenRule> RULES = new ArrayList<>();

    private RegenRuleRegistry() {
    }

    public static void replaceAll(List<RegenRule> rules) {
        RULES.clear();
        if (rules != null) {
            RULES.addAll(rules);
        }
    }

    public static void register(RegenRule rule) {
        if (rule != null) {
            RULES.add(rule);
        }
    }

    public static List<RegenRule> rules() {
        // Returns a read-only view, not a copy, so later replaceAll or register calls show through
        // it.
        return Collections.unmodifiableList(RULES);
    }

    public static int size() {
        return RULES.size();
    }

    public static void clear() {
        RULES.clear();
    }

    public int reload() {
        List<RegenRule> loaded = RegenRuleLoader.loadRulesFile();
        replaceAll(loaded);
        return size();
    }

    /**
     * An empty list triggers a reload on every call, so a file with no enabled rules is reread
     * each time.
     */
    public void ensureLoaded() {
        if (RULES.isEmpty()) {
            reload();
        }
    }

    public boolean isEmpty() {
        return RULES.isEmpty();
    }

    public int getRuleCount() {
        return size();
    }

    public List<RegenRule> getRules() {
        return rules();
    }
}
