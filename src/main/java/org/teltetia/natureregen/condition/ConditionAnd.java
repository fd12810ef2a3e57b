/*
 * Combines conditions with logical AND and stops at the first failing one, so later conditions
 * such as random checks or area scans run only when earlier ones pass.
 */
package org.teltetia.natureregen.condition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.teltetia.natureregen.rule.RegenContext;

public final class ConditionAnd implements RegenCondition {

    private final List<RegenCondition> conditions;

    public ConditionAnd(List<RegenCondition> conditions) {
        this.conditions = Collections.unmodifiableList(new ArrayList<>(conditions));
    }

    @Override
    public boolean test(RegenContext context) {
        for (RegenCondition condition : conditions) {
            if (!condition.test(context)) {
                return false;
            }
        }
        // An empty list passes.
        return true;
    }
}
