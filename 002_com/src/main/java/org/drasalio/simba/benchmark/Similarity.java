package org.drasalio.simba.benchmark;

import java.util.Map;
import java.util.Set;

/**
 * Scores a benchmark, the queries with the given ids, against the whole log by their feature
 * vectors.
 */
public class Similarity {

	/**
	 * The composite error: for each feature the squared difference between the mean over the
	 * benchmark and the mean over the log, and the same for the standard deviations, each averaged
	 * over the features; their harmonic mean (0 where both are 0).
	 */
	public static Double getSimilarityScore(Map<String, Double[]> vectors, Set<String> ids) {
		// The feature count comes from whichever vector comes first, so all vectors must share its
		// length, and an empty map throws.
		int features = vectors.values().iterator().next().length;
		double meanError = 0;
		double deviationError = 0;
		for (int f = 0; f < features; f++) {
			double[] log = getMeanAndDeviation(vectors, vectors.keySet(), f);
			double[] benchmark = getMeanAndDeviation(vectors, ids, f);
			// Each squared difference is divided by the feature count, so the sums end as means
			// over the features.
			meanError += (log[0] - benchmark[0]) * (log[0] - benchmark[0]) / features;
			deviationError += (log[1] - benchmark[1]) * (log[1] - benchmark[1]) / features;
		}
		// Guards the 0/0 of a benchmark whose statistics match the log's exactly; it gives 0, not
		// NaN.
		if (meanError + deviationError == 0) {
			return 0.0;
		}
		// Harmonic mean: both errors 0.5 give 0.5, and a zero in either gives 0.
		return 2 * meanError * deviationError / (meanError + deviationError);
	}

	/**
	 * The diversity: the mean over the features of the benchmark queries' standard deviation.
	 */
	public static Double getDiversityScore(Map<String, Double[]> vectors, Set<String> ids) {
		int features = vectors.values().iterator().next().length;
		double diversity = 0;
		for (int f = 0; f < features; f++) {
			diversity += getMeanAndDeviation(vectors, ids, f)[1] / features;
		}
		return diversity;
	}

	/**
	 * The mean and the (population) standard deviation of feature f over the given ids.
	 */
	private static double[] getMeanAndDeviation(Map<String, Double[]> vectors, Set<String> ids, int f) {
		double mean = 0;
		for (String id : ids) {
			// Each id must have a vector. An empty id set skips both loops and gives mean 0 and
			// deviation 0.
			mean += vectors.get(id)[f] / ids.size();
		}
		double variance = 0;
		for (String id : ids) {
			// Population variance, divided by n and not n − 1, so a single id has deviation 0.
			variance += (vectors.get(id)[f] - mean) * (vectors.get(id)[f] - mean) / ids.size();
		}
		return new double[] {mean, Math.sqrt(variance)};
	}
}
