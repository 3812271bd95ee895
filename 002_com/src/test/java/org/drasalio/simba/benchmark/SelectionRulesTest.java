package org.drasalio.simba.benchmark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math3.ml.clustering.Cluster;
import org.drasalio.simba.benchmark.clustring.QueryClustering;
import org.drasalio.simba.benchmark.log.operations.CleanQueryReader;
import org.drasalio.simba.qaldbench.centroid.DoublePoint;
import org.drasalio.simba.qaldbench.hybrid.DbscanAndKMeansPluPlus;
import org.junit.Test;

/**
 * The rules that the selection programs rest on, on vectors that can be checked by hand.
 */
public class SelectionRulesTest {

	/**
	 * Tolerance for floating-point results such as sqrt(2).
	 */
	private static final double DELTA = 1e-9;

	/**
	 * Arguments alternate between id and vector, so an odd count throws.
	 */
	private static Map<String, Double[]> vectors(Object... idsAndValues) {
		Map<String, Double[]> vectors = new HashMap<>();
		for (int i = 0; i < idsAndValues.length; i += 2) {
			vectors.put((String) idsAndValues[i], (Double[]) idsAndValues[i + 1]);
		}
		return vectors;
	}

	private static Set<String> ids(String... ids) {
		return new HashSet<>(Arrays.asList(ids));
	}

	// points on a line: a cluster at 0, 1 and 2, a lone point at 10
	private final Map<String, Double[]> line = vectors("a", new Double[] {0.0}, "b", new Double[] {1.0}, "c",
			new Double[] {2.0}, "d", new Double[] {10.0});

	@Test
	public void normalizationDividesByTheColumnMaximumAndLeavesZeroColumnsAtZero() {
		Map<String, Double[]> normalized = CleanQueryReader.getNormalizedVectors(
				vectors("1", new Double[] {2.0, 0.0, 5.0}, "2", new Double[] {4.0, 0.0, 1.0}), new Double[] {4.0, 0.0, 5.0});
		assertArrayEquals(new Double[] {0.5, 0.0, 1.0}, normalized.get("1"));
		assertArrayEquals(new Double[] {1.0, 0.0, 0.2}, normalized.get("2"));
	}

	@Test
	public void theDistanceIsEuclidean() {
		// Differences 3 and 4 give 5.
		assertEquals(5.0, new QueryClustering().getDistance(new Double[] {1.0, 1.0}, new Double[] {4.0, 5.0}), DELTA);
	}

	@Test
	public void exemplarsStartFarthestFromTheMeanAndSpreadOut() {
		QueryClustering qc = new QueryClustering();
		// the mean is 3.25: d is farthest; then a, whose distance to d is largest
		assertEquals(Arrays.asList("d", "a"), Arrays.asList(qc.getExemplars(line, 2).toArray()));
		// b (9 + 1) and c (8 + 2) tie; the tie goes to the smaller id
		assertEquals(Arrays.asList("d", "a", "b"), Arrays.asList(qc.getExemplars(line, 3).toArray()));
		// A k equal to the number of queries gives them all, in id order.
		assertEquals(ids("a", "b", "c", "d"), qc.getExemplars(line, 4));
		assertEquals(ids("a", "b", "c", "d"), qc.getExemplars(line, 9));
	}

	@Test
	public void prototypesAreTheMostRepresentativeQueriesOfTheExemplarsClusters() {
		QueryClustering qc = new QueryClustering();
		// the mean of a, b and c is 1: b stands for them
		assertEquals("b", qc.getMostRepresentative(line, ids("a", "b", "c")));
		// a and b are both 0.5 from the mean 0.5, and the smaller id wins.
		assertEquals("a", qc.getMostRepresentative(line, ids("a", "b")));
		// exemplars d and a: a, b and c join a and give b, d stays alone
		assertEquals(new LinkedHashSet<>(Arrays.asList("d", "b")), qc.getPrototypicalQueries(line, 2));
	}

	@Test
	public void queriesWithEqualVectorsEachKeepTheirOwnCluster() {
		QueryClustering qc = new QueryClustering();
		// a and b share a vector, which tests that each exemplar keeps itself.
		Map<String, Double[]> pairs = vectors("a", new Double[] {0.0}, "b", new Double[] {0.0}, "c", new Double[] {5.0},
				"d", new Double[] {10.0});
		// the mean is 3.75: d, then a (10, ties with b), then b (10 + 0, ties with c's 5 + 5)
		assertEquals(Arrays.asList("d", "a", "b"), Arrays.asList(qc.getExemplars(pairs, 3).toArray()));
		// b stays with itself, not with a; c is as near to all three and joins d, and c stands for them
		assertEquals(Arrays.asList("c", "a", "b"), Arrays.asList(qc.getPrototypicalQueries(pairs, 3).toArray()));
		assertEquals(ids("a", "b", "c", "d"), qc.getExemplars(pairs, 9));
		// A k above the size makes every query its own cluster and prototype.
		assertEquals(ids("a", "b", "c", "d"), qc.getPrototypicalQueries(pairs, 9));
	}

	@Test
	public void compositeErrorIsTheHarmonicMeanOfTheMeanAndDeviationErrors() {
		Map<String, Double[]> vectors = vectors("1", new Double[] {0.0, 1.0}, "2", new Double[] {2.0, 1.0});
		// feature 0: log mean 1, sd 1; benchmark {1}: mean 0, sd 0. Feature 1: no error.
		// mean error (1 + 0) / 2 = 0.5, deviation error (1 + 0) / 2 = 0.5, harmonic mean 0.5
		assertEquals(0.5, Similarity.getSimilarityScore(vectors, ids("1")), DELTA);
		// When the benchmark is the whole log, both errors are 0 and the guard gives 0.
		assertEquals(0.0, Similarity.getSimilarityScore(vectors, ids("1", "2")), DELTA);

		Map<String, Double[]> three = vectors("1", new Double[] {0.0}, "2", new Double[] {0.0}, "3", new Double[] {3.0});
		// log mean 1, sd sqrt(2); benchmark {1, 3}: mean 1.5, sd 1.5
		double meanError = 0.25;
		double deviationError = (Math.sqrt(2) - 1.5) * (Math.sqrt(2) - 1.5);
		assertEquals(2 * meanError * deviationError / (meanError + deviationError),
				Similarity.getSimilarityScore(three, ids("1", "3")), DELTA);
	}

	@Test
	public void diversityIsTheMeanDeviationOfTheBenchmarkOverTheFeatures() {
		Map<String, Double[]> vectors = vectors("1", new Double[] {0.0, 1.0}, "2", new Double[] {2.0, 1.0}, "3",
				new Double[] {9.0, 9.0});
		// feature 0: sd 1, feature 1: sd 0
		assertEquals(0.5, Similarity.getDiversityScore(vectors, ids("1", "2")), DELTA);
		// A single query has deviation 0 in every feature.
		assertEquals(0.0, Similarity.getDiversityScore(vectors, ids("3")), DELTA);
	}

	@Test
	public void theCentroidQueryIsTheClusterPointNearestItsMean() {
		Cluster<DoublePoint> cluster = new Cluster<>();
		// With a mean of 5/3 in each coordinate, b is nearest (squared 8/9), ahead of a (50/9) and
		// c (98/9).
		cluster.addPoint(new DoublePoint(new double[] {0, 0}, "a"));
		cluster.addPoint(new DoublePoint(new double[] {1, 1}, "b"));
		cluster.addPoint(new DoublePoint(new double[] {4, 4}, "c"));
		// the mean is (5/3, 5/3)
		assertEquals("b", DbscanAndKMeansPluPlus.getCentroidQueryId(cluster));
	}
}
