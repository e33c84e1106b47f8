/*
 * Declares validation rules for a field. Runtime retention keeps them readable by reflection when
 * the check runs.
 */
package com.fenrivan.framework.iface;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Rules that FieldCheckHelper checks on a field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldCheck {
    boolean NOT_NULL() default false;

    boolean NOT_EMPTY() default false;

    CheckBoolean checkBoolean() default CheckBoolean.NONE;

    /**
     * The default is the smallest long, so an unset lower bound never rejects a value.
     */
    long minValue() default Long.MIN_VALUE;

    /**
     * The default is the largest long, so an unset upper bound never rejects a value.
     */
    long maxValue() default Long.MAX_VALUE;

    String RegExp() default "";

    String errmsg() default "";

    enum CheckBoolean {
        TRUE, FALSE, NONE
    }
}
