package com.elsatix.fedx.algebra;

/**
 * A filter expression handed to a TripleSource.
 */
public interface FilterValueExpr {
}
