package org.drasalio.simba.qaldbench.centroid;

import java.util.Objects;

/**
 * A point to be clustered that carries the id of its query. Points of different queries differ
 * even where their values are the same.
 */
public class DoublePoint extends org.apache.commons.math3.ml.clustering.DoublePoint {

	private static final long serialVersionUID = 1L;
	private final String label;

	public DoublePoint(double[] point, String label) {
		super(point);
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public boolean equals(Object other) {
		// super.equals compares the values, and the label check keeps equal vectors of different
		// queries apart.
		return super.equals(other) && other instanceof DoublePoint && Objects.equals(label, ((DoublePoint) other).label);
	}

	@Override
	public int hashCode() {
		// The label is mixed into the hash so that hashCode stays in line with equals.
		return 31 * super.hashCode() + Objects.hashCode(label);
	}
}
