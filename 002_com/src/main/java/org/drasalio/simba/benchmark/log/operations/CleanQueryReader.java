package org.drasalio.simba.benchmark.log.operations;

import java.util.HashMap;
import java.util.Map;

/**
 * Operations on the feature vectors read from a query log.
 */
public class CleanQueryReader {

	/**
	 * Divides each value by the maximum of its column, so every feature lies between 0 and 1; a
	 * column whose maximum is 0 gives 0. The given vectors are left as they are.
	 */
	public static Map<String, Double[]> getNormalizedVectors(Map<String, Double[]> vectors, Double[] maxIndexVal) {
		Map<String, Double[]> normalizedVectors = new HashMap<>();
		for (Map.Entry<String, Double[]> entry : vectors.entrySet()) {
			Double[] vector = entry.getValue();
			Double[] normalized = new Double[vector.length];
			for (int i = 0; i < vector.length; i++) {
				// A zero maximum would divide by zero, so that column gives 0. Otherwise 2 with a
				// maximum of 4 gives 0.5. maxIndexVal needs an entry for every position of every
				// vector.
				normalized[i] = maxIndexVal[i] == 0 ? 0.0 : vector[i] / maxIndexVal[i];
			}
			normalizedVectors.put(entry.getKey(), normalized);
		}
		return normalizedVectors;
	}
}
