/*
 * Function that builds one condition from the JSON value stored under a condition key.
 */
package org.teltetia.natureregen.condition;

import com.google.gson.JsonElement;

public interface ConditionParser {

    RegenCondition parse(JsonElement element);
}
