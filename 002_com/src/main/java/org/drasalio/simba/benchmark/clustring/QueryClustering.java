package org.drasalio.simba.benchmark.clustring;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * FEASIBLE-style selection of queries by their feature vectors: spread-out exemplars, and the
 * prototypical query of each exemplar's cluster. Queries are visited in the order of their ids,
 * so ties go to the smaller id.
 */
public class QueryClustering {

	/**
	 * The Euclidean distance between two feature vectors.
	 */
	public double getDistance(Double[] first, Double[] second) {
		double sum = 0;
		for (int i = 0; i < first.length; i++) {
			sum += (first[i] - second[i]) * (first[i] - second[i]);
		}
		return Math.sqrt(sum);
	}

	/**
	 * Selects k spread-out queries: first the one farthest from the mean of all, then each time the
	 * one whose summed distance to those already chosen is largest. A k at or above the number of
	 * queries gives them all.
	 */
	public Set<String> getExemplars(Map<String, Double[]> vectors, int k) {
		// A TreeSet visits ids in sorted order, so on equal distances the smaller id is picked.
		Set<String> ids = new TreeSet<>(vectors.keySet());
		// Here the result is in id order, not in the order of picking.
		if (k >= ids.size()) {
			return ids;
		}
		Set<String> exemplars = new LinkedHashSet<>();
		Double[] mean = getMean(vectors, ids);
		while (exemplars.size() < k) {
			String farthest = null;
			// Starts below any distance so the first candidate wins even at distance 0.
			double farthestDistance = -1;
			for (String id : ids) {
				if (exemplars.contains(id)) {
					continue;
				}
				double distance = 0;
				// Only the first pick is measured from the mean. Later picks sum their distances
				// to every exemplar already chosen.
				if (exemplars.isEmpty()) {
					distance = getDistance(vectors.get(id), mean);
				}
				for (String exemplar : exemplars) {
					distance += getDistance(vectors.get(id), vectors.get(exemplar));
				}
				// Strict comparison keeps the earlier id on ties. On the points 0, 1, 2, 10 with d
				// and a chosen, b (9 + 1) beats c (8 + 2).
				if (distance > farthestDistance) {
					farthest = id;
					farthestDistance = distance;
				}
			}
			exemplars.add(farthest);
		}
		return exemplars;
	}

	/**
	 * Selects k prototypical queries: every query joins its nearest exemplar (an exemplar its own
	 * cluster), and each such cluster gives its most representative query.
	 */
	public Set<String> getPrototypicalQueries(Map<String, Double[]> vectors, int k) {
		Set<String> exemplars = getExemplars(vectors, k);
		Map<String, Set<String>> clusters = new HashMap<>();
		for (String exemplar : exemplars) {
			clusters.put(exemplar, new TreeSet<String>());
		}
		for (String id : vectors.keySet()) {
			// An exemplar starts at itself at distance 0, so another exemplar with an equal vector
			// cannot take it. Every exemplar's cluster holds at least itself.
			String nearest = exemplars.contains(id) ? id : null;
			for (String exemplar : exemplars) {
				// Strict comparison keeps the exemplar met first, in picking order, when distances
				// tie.
				if (nearest == null || getDistance(vectors.get(id), vectors.get(exemplar)) < getDistance(vectors.get(id),
						vectors.get(nearest))) {
					nearest = exemplar;
				}
			}
			clusters.get(nearest).add(id);
		}
		Set<String> prototypes = new LinkedHashSet<>();
		// Clusters do not overlap, so no two give the same prototype, and the result follows
		// exemplar order.
		for (String exemplar : exemplars) {
			prototypes.add(getMostRepresentative(vectors, clusters.get(exemplar)));
		}
		return prototypes;
	}

	/**
	 * Returns the id whose vector is nearest to the mean of the given ids' vectors.
	 */
	public String getMostRepresentative(Map<String, Double[]> vectors, Set<String> ids) {
		Double[] mean = getMean(vectors, ids);
		String representative = null;
		// A sorted copy, so a tie goes to the smaller id whatever order the given set has.
		for (String id : new TreeSet<>(ids)) {
			if (representative == null
					|| getDistance(vectors.get(id), mean) < getDistance(vectors.get(representative), mean)) {
				representative = id;
			}
		}
		return representative;
	}

	private static Double[] getMean(Map<String, Double[]> vectors, Set<String> ids) {
		// The length comes from the first id, so an empty set throws.
		Double[] mean = new Double[vectors.get(ids.iterator().next()).length];
		for (int i = 0; i < mean.length; i++) {
			mean[i] = 0.0;
			for (String id : ids) {
				mean[i] += vectors.get(id)[i] / ids.size();
			}
		}
		return mean;
	}
}
