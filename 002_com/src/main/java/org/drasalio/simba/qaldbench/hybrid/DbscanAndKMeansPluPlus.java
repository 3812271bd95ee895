/*
 * Picks benchmark queries in two clustering stages: DBSCAN drops the points it treats as noise,
 * then multi-trial k-means++ splits the remaining points into noQueries groups, and one query is
 * taken from each group. runDBPlusKmeanPlusPlus fills the static normalizedVectors map, which
 * loadDataPoints and getPoints read, so it must run before performDBSCAN. Each point carries its
 * query key, which getCentroidQueryId recovers through KmeansPlusPlus.getClosestPointLabel. The
 * chosen ids are scored for similarity and diversity, written as RDF by PrintBenchmark.getRDF, and
 * the scores and elapsed seconds are printed.
 */
package org.drasalio.simba.qaldbench.hybrid;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.drasalio.simba.benchmark.Similarity;
import org.drasalio.simba.qaldbench.centroid.KmeansPlusPlus;
import org.drasalio.simba.qaldbench.featurevectors.FeatureVector;
import org.drasalio.simba.qaldbench.rdf.PrintBenchmark;
import org.apache.commons.math3.ml.clustering.Cluster;
import org.apache.commons.math3.ml.clustering.DBSCANClusterer;
import org.drasalio.simba.qaldbench.centroid.DoublePoint;
import org.apache.commons.math3.ml.clustering.KMeansPlusPlusClusterer;
import org.apache.commons.math3.ml.clustering.MultiKMeansPlusPlusClusterer;
import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.repository.RepositoryException;
import org.openrdf.rio.RDFHandlerException;

public class DbscanAndKMeansPluPlus {
	/**
	 * Query id to normalized feature vector, filled once per run and read by the point-loading
	 * helpers and by scoring.
	 */
	static Map<String, Double[]> normalizedVectors;
	static int index = 0;

	/**
	 * @param args
	 * @throws RDFHandlerException
	 * @throws QueryEvaluationException
	 * @throws MalformedQueryException
	 * @throws RepositoryException
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException, RepositoryException, MalformedQueryException,
			QueryEvaluationException, RDFHandlerException {
		// Defaults: DBSCAN radius 1 and minPts 1, 2 clusters, at most 10 k-means iterations per
		// trial, and 10 trials, of which the library keeps the best.
		int radius = 1, minPts = 1, noQueries = 2, maxIterations = 10, noTrialRun = 10;
		String endpointURL = "http://localhost:8890/sparql", queryFile = "../QALDBench-Generator/personalized-query.txt",
				outputFile = "DBSCANPlusKMeansPlusPlus-QAGen15-Benchmark.ttl";

		runDBPlusKmeanPlusPlus(radius, minPts, noQueries, maxIterations, noTrialRun, endpointURL, queryFile,
				outputFile);
	}

	public static void runDBPlusKmeanPlusPlus(int radius, int minPts, int noQueries, int maxIterations, int noTrialRun,
			String endpointURL, String queryFile, String outputFile) throws RepositoryException,
			MalformedQueryException, QueryEvaluationException, IOException, RDFHandlerException {

		// Taken before feature loading, so the reported time covers loading, clustering and
		// scoring but not the RDF export.
		long curTime = System.currentTimeMillis();
		// Initialize normalizeVectors of queries
		normalizedVectors = FeatureVector.getNormalizedFeaturesVectors(endpointURL, queryFile);

		System.out.println("Total questions to be considered: " + normalizedVectors.keySet().size());
		System.out.println("Total questions to be selected: " + noQueries);
		System.out.println("Clustering method: DBSCAN+KMeansPlusPlus");

		// Perform DBSCAN
		List<Cluster<DoublePoint>> dbscanClusters = performDBSCAN(radius, minPts);
		System.out.println("DBScan succeffuly performed. Outliers removed");

		// Perform K-Means++
		performKMeansPlusPlus(dbscanClusters, noQueries, maxIterations, noTrialRun, endpointURL, curTime, outputFile);

	}

	/**
	 * Run DBSCAN on data points
	 * 
	 * @param radius
	 * @param minPts
	 * @return
	 * @throws IOException
	 */
	private static List<Cluster<DoublePoint>> performDBSCAN(int radius, int minPts) throws IOException {

		// The int radius widens to the library's double eps; distances use the clusterer's default
		// Euclidean measure.
		DBSCANClusterer<DoublePoint> clusterer = new DBSCANClusterer<DoublePoint>(radius, minPts);
		DoublePoint[] data = loadDataPoints();

		// Only clusters come back, so points the library classifies as noise appear in none of
		// them; this is how outliers are removed.
		return clusterer.cluster(Arrays.asList(data));
	}

	/**
	 * Load data points for DBSCAN
	 */
	private static DoublePoint[] loadDataPoints() {

		// One point per map key, in the map's iteration order, each tagged with its key so cluster
		// members can be traced back to query ids.
		DoublePoint[] data = new DoublePoint[normalizedVectors.keySet().size()];

		int i = 0;
		for (String key : normalizedVectors.keySet()) {
			data[i] = new DoublePoint(getPoints(key), key);
			i++;
		}

		return data;
	}

	/**
	 * Get points
	 * 
	 * @param key
	 * @return
	 */
	private static double[] getPoints(String key) {
		// Unboxes the stored Double[] element by element into the double[] that DoublePoint takes.
		int length = normalizedVectors.get(key).length;
		double[] points = new double[length];
		Double[] temp = normalizedVectors.get(key);
		for (int i = 0; i < length; i++) {
			points[i] = temp[i];
		}
		index++;
		return points;
	}

	/**
	 * Run KMeans++ on data points after DBSCAN
	 * 
	 * @param dbscanClusters
	 * @param noQueries
	 * @param maxIterations
	 * @param noTrialRun
	 * @param endpointURL
	 * @param curTime
	 * @throws IOException
	 * @throws RDFHandlerException
	 * @throws QueryEvaluationException
	 * @throws MalformedQueryException
	 * @throws RepositoryException
	 */
	private static void performKMeansPlusPlus(List<Cluster<DoublePoint>> dbscanClusters, int noQueries,
			int maxIterations, int noTrialRun, String endpointURL, Long curTime, String outputFile) throws IOException,
			RepositoryException, MalformedQueryException, QueryEvaluationException, RDFHandlerException {

		// Calculating size of data points after DBSCAN
		int dpSize = 0;
		// The first pass sums the cluster sizes so the array is allocated exactly, and the second
		// copies the points in cluster order; clusters of 4 and 3 points give an array of 7.
		for (Cluster<DoublePoint> cluster : dbscanClusters) {
			dpSize += cluster.getPoints().size();
		}

		// Getting data points after DBSCAN
		int pointIndex = 0;
		DoublePoint[] data = new DoublePoint[dpSize];
		for (Cluster<DoublePoint> cluster : dbscanClusters) {
			List<DoublePoint> points = cluster.getPoints();
			for (DoublePoint point : points) {
				data[pointIndex] = point;
				pointIndex++;
			}
		}

		System.out.println("Total queries to be considered after outliers removal by DBSCAN: " + data.length);

		// Performing KMeans++
		MultiKMeansPlusPlusClusterer<DoublePoint> transformer = new MultiKMeansPlusPlusClusterer<DoublePoint>(
				new KMeansPlusPlusClusterer<DoublePoint>(noQueries, maxIterations), noTrialRun);

		// Runs noTrialRun k-means++ clusterings with noQueries clusters and keeps the one the
		// library's evaluator scores best. The library rejects input with fewer points than
		// noQueries, which can happen when DBSCAN drops many points.
		List<? extends Cluster<DoublePoint>> clusters = transformer.cluster(Arrays.asList(data));

		// Select centroid as benchmark queries
		Set<String> queryIds = new HashSet<String>();
		// A set, so if two clusters resolve to the same id, the benchmark holds fewer than
		// noQueries queries.
		for (Cluster<DoublePoint> cluster : clusters) {
			queryIds.add(getCentroidQueryId(cluster));
		}

		Set<String> benchmarkQueriesIds = new HashSet<String>(queryIds);
		Double similarityScore = Similarity.getSimilarityScore(normalizedVectors, benchmarkQueriesIds);
		Double diversityScore = Similarity.getDiversityScore(normalizedVectors, benchmarkQueriesIds);
		String method = "DBSCAN+KMeansPlusPlus";
		// Whole seconds by integer division, e.g. 2,700 ms becomes 2.
		long exeTime = (System.currentTimeMillis() - curTime) / 1000;

		PrintBenchmark.getRDF(queryIds, outputFile, endpointURL, method, similarityScore, exeTime, normalizedVectors,
				diversityScore);

		System.out.println("Composite Error: " + similarityScore);
		System.out.println("Diversity Score: " + diversityScore);
		System.out.println("Benchmark Generation time: " + exeTime);

	}

	/**
	 * Get centroid query id
	 * 
	 * @param cluster
	 * @return
	 */
	public static String getCentroidQueryId(Cluster<DoublePoint> cluster) {

		// Averages the member vectors dimension by dimension and passes that mean with the cluster
		// to getClosestPointLabel, whose label is returned. Members (0.2, 0.4) and (0.6, 0.0) give
		// mean (0.4, 0.2). The dimension count comes from the first point, so the cluster must be
		// non-empty.
		List<DoublePoint> points = cluster.getPoints();

		int dimensions = points.get(0).getPoint().length;
		// Boxed array elements start as null, hence the explicit zeroing before summing.
		Double[] middle = new Double[dimensions];
		for (int i = 0; i < dimensions; i++) {
			middle[i] = 0.0;
		}

		for (DoublePoint point : points) {
			double[] v = point.getPoint();
			for (int i = 0; i < dimensions; i++) {
				middle[i] = middle[i] + v[i];
			}
		}

		for (int i = 0; i < dimensions; i++) {
			middle[i] = middle[i] / points.size();
		}

		return KmeansPlusPlus.getClosestPointLabel(cluster, middle);
	}

}
