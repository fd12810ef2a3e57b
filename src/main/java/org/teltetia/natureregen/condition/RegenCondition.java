/*
 * Predicate over a RegenContext, implemented by each condition type here, including the AND
 * combinator.
 */
package org.teltetia.natureregen.condition;

import org.teltetia.natureregen.rule.RegenContext;

public interface RegenCondition {

    boolean test(RegenContext context);
}
