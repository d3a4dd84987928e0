package de.lanritro;

/**
 * Marks a class with its copyright notice.
 */
public @interface Copyright {
    String value();
}
