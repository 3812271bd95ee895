package org.drasalio.simba.qaldbench.centroid;

import org.apache.commons.math3.ml.clustering.Cluster;

/**
 * Helpers for the KMeans++ clusters of labelled points.
 */
public class KmeansPlusPlus {

	/**
	 * Returns the label of the cluster's point nearest to middle.
	 */
	public static String getClosestPointLabel(Cluster<DoublePoint> cluster, Double[] middle) {
		DoublePoint closest = null;
		// Squared distances rank points the same as real ones. Strict comparison keeps the first
		// point on ties. An empty cluster leaves closest null, and getLabel then throws.
		double closestDistance = Double.MAX_VALUE;
		for (DoublePoint point : cluster.getPoints()) {
			double distance = 0;
			for (int i = 0; i < middle.length; i++) {
				distance += (point.getPoint()[i] - middle[i]) * (point.getPoint()[i] - middle[i]);
			}
			if (distance < closestDistance) {
				closest = point;
				closestDistance = distance;
			}
		}
		return closest.getLabel();
	}
}
