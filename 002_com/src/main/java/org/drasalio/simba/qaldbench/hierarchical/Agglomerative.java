/*
 * Selects benchmark queries by single-link hierarchical clustering of normalized query feature
 * vectors. runAgglomerative builds a triangular distance table and wraps each query id with its
 * row in a DataPoint. It clusters these into a Dendrogram, cuts it into noQueries clusters and
 * keeps one id per cluster. The chosen ids are scored for similarity and diversity and written as
 * RDF through PrintBenchmark.
 */
package org.drasalio.simba.qaldbench.hierarchical;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.drasalio.simba.benchmark.Similarity;
import org.drasalio.simba.benchmark.clustring.QueryClustering;
import org.drasalio.simba.qaldbench.featurevectors.FeatureVector;
import org.drasalio.simba.qaldbench.rdf.PrintBenchmark;
import org.apache.jena.query.Query;
import org.apache.jena.query.QueryFactory;
import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.repository.RepositoryException;
import org.openrdf.rio.RDFHandlerException;
import org.lanvatix.algos.clustering.hierarchical.Dendrogram;
import org.lanvatix.algos.clustering.hierarchical.SingleLinkAlgorithm;
import org.lanvatix.algos.clustering.model.DataPoint;

public class Agglomerative {

	static Map<String, Double[]> normalizedVectors;

	public static void main(String[] args)
			throws RepositoryException, MalformedQueryException, QueryEvaluationException, RDFHandlerException,
			IOException {

		int noQueries = 5;
		String endpointURL = "http://localhost:8890/sparql";
		String outputFile = "benchmark.txt";
		String queryFile = "../QALDBench-Generator/personalized-query.txt";

		runAgglomerative(noQueries, endpointURL, queryFile, outputFile);

	}

	public static void runAgglomerative(int noQueries, String endpointURL, String queryFile, String outputFile)
			throws RepositoryException, MalformedQueryException, QueryEvaluationException, IOException,
			RDFHandlerException {

		long curTime = System.currentTimeMillis();

		normalizedVectors = FeatureVector.getNormalizedFeaturesVectors(endpointURL, queryFile); // getVectors
		// from
		// queries

		System.out.println("Total questions to be considered: " + normalizedVectors.keySet().size());
		System.out.println("Total questions to be selected: " + noQueries);
		System.out.println("Clustering method: Agglomerative");

		// distance table: Map<String, Double[]> --> Map<Integer, double[]>
		Map<Integer, double[]> distanceTable = getDistanceTableNew(normalizedVectors);

		// Element n pairs the n-th key of the keySet with distance row n. This lines up because
		// getDistanceTableNew numbers its rows by walking the same map's keySet in the same order.
		DataPoint[] elements = new DataPoint[(normalizedVectors.keySet().size())];

		Set<String> keySet = normalizedVectors.keySet();
		String[] keys = keySet.toArray(new String[keySet.size()]);

		for (int n = 0; n < normalizedVectors.keySet().size(); n++) {
			double[] value = distanceTable.get(n);
			elements[n] = new DataPoint(keys[n], value);
		}

		SingleLinkAlgorithm sla = new SingleLinkAlgorithm(elements, distanceTable);
		Dendrogram dnd = sla.cluster();

		String queries[] = dnd.print(noQueries);
		Set<String> queriesIds = new HashSet<>();
		Set<String> cSet = new HashSet<>();

		for (int c = 0; c < queries.length; c++) {

			String curCluster = queries[c];

			// cSet is reused across clusters, so it is cleared before each one is parsed.
			cSet.clear();

			// Braces and newlines are removed and the rest is split on commas, so {q3,q7} yields
			// the members q3 and q7.
			String[] prts = curCluster.replace("{", "").replace("}", "").replace("\n", "").split(",");

			for (String prt : prts)
				cSet.add(prt);

			// A one-member cluster contributes that member directly. A larger cluster contributes
			// the id QueryClustering picks as most representative from its members' vectors.
			if (cSet.size() == 1) {
				queriesIds.add(cSet.toArray()[0].toString());
			} else
				queriesIds.add(new QueryClustering().getMostRepresentative(normalizedVectors, cSet));

		}

		System.out.println(queriesIds);

		Set<String> benchmarkQueriesIds = new HashSet<>(queriesIds);

		Double similarityScore = Similarity.getSimilarityScore(normalizedVectors, benchmarkQueriesIds);
		Double diversityScore = Similarity.getDiversityScore(normalizedVectors, benchmarkQueriesIds);
		String method = "Agglomerative";
		// Whole seconds, truncated, measured before the output is written.
		long exeTime = (System.currentTimeMillis() - curTime)/1000;
		PrintBenchmark.getRDF(queriesIds, outputFile, endpointURL, method, similarityScore, exeTime, normalizedVectors,
				diversityScore);

		System.out.println("Similarity Error : " + similarityScore);
		System.out.println("Diversity Score: " + diversityScore);
		System.out.println("Benchmark generation time (sec): " + exeTime);

	}

	/**
	 * Each entry must contain the marker "Query String:". The text before it goes into the stats
	 * file; the text after it is parsed with Jena for its type, written raw to queries.txt and
	 * URL-encoded into queries-stats.txt. outputDir is prefixed verbatim to the file names, so it
	 * needs its own trailing separator.
	 */
	public static void printBenchmarkQueries(Set<String> queries, String outputDir) throws IOException {
		System.out.println("Total Queries: " + queries.size());

		int count = 1;

		BufferedWriter bwq = new BufferedWriter(new FileWriter(outputDir + "queries.txt"));
		BufferedWriter bw = new BufferedWriter(new FileWriter(outputDir + "queries-stats.txt"));

		for (String queryStr : queries) {
			String stats = "";
			String[] qryParts = queryStr.split("Query String:");

			Query query = QueryFactory.create(qryParts[1].trim());

			stats = "#-------------------------------------------------------\n";

			// Only the separator line goes to queries.txt; the query number and type are added to
			// the stats text afterwards.
			bwq.write(stats);

			stats = stats + "Query No: " + count + "\n";

			if (query.isAskType()) {
				stats = stats + "Query Type: ASK\n";
			}

			else if (query.isConstructType())
				stats = stats + "Query Type: CONSTRUCT\n";
			else if (query.isDescribeType())
				stats = stats + "Query Type: DESCRIBE\n";
			else if (query.isSelectType())
				stats = stats + "Query Type: SELECT\n";

			stats = stats + qryParts[0];

			bwq.write(qryParts[1].trim() + "\n");

			stats = stats + "Query String: " + URLEncoder.encode(qryParts[1].trim(), "UTF-8") + "\n";

			bw.write(stats);
			count++;

		}

		bw.write("#--end---");
		bwq.close();
		bw.close();

	}

	/**
	 * Builds a triangular table by looking vectors up under the keys "0" to "n-1", so it expects
	 * ids to be those decimal strings. Row i holds distances from i to i, i+1, ..., n-1, so three
	 * vectors give rows of 3, 2 and 1 entries.
	 */
	private static Map<Integer, double[]> getDistanceTable(Map<String, Double[]> vectors) {

		Map<Integer, double[]> distance = new HashMap<Integer, double[]>();

		int size = vectors.keySet().size();

		for (int i = 0; i < vectors.keySet().size(); i++) {

			double[] features = new double[size];
			int index = 0;

			for (int j = i; j < vectors.keySet().size(); j++) {

				features[index] = new QueryClustering().getDistance(vectors.get("" + i), vectors.get("" + j));
				index++;
			}

			distance.put(i, features);
			size--;

		}
		return distance;
	}

	/**
	 * Same triangular layout, driven by the map's own keys. A pair is computed only if neither it
	 * nor its reverse has been seen, so row i holds the distances from the i-th key to itself and
	 * to every later key.
	 */
	private static Map<Integer, double[]> getDistanceTableNew(Map<String, Double[]> vectors) {
		Map<Integer, double[]> distance = new HashMap<Integer, double[]>();

		int size = vectors.keySet().size();

		int i = 0;
		Set<String> usedKeyComb = new HashSet<>();
		for (String key : vectors.keySet()) {

			// size drops by one per row, matching the pairs still unseen: with three keys the rows
			// have 3, 2 and 1 entries.
			double[] features = new double[size];
			int index = 0;
			int j = 0;

			for (String key1 : vectors.keySet()) {

				// separator keeps pairs like ("1","12") and ("11","2") apart
				if (!usedKeyComb.contains(key + "\t" + key1) && !usedKeyComb.contains(key1 + "\t" + key)) {
					features[index] = new QueryClustering().getDistance(vectors.get(key), vectors.get(key1));
					index++;
					j++;
					usedKeyComb.add(key + "\t" + key1);
				}
			}

			distance.put(i, features);
			i++;
			size--;

		}
		return distance;
	}

}
