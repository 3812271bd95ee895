/*
 * Pairs a label with a value array; the label is what Dendrogram prints for each element.
 */
package org.lanvatix.algos.clustering.model;

/**
 * A labelled point to be clustered.
 */
public class DataPoint {

    private final String label;
    private final double[] values;

    public DataPoint(String label, double[] values) {
	this.label = label;
	this.values = values;
    }

    public String getLabel() {
	return label;
    }
}
