/*
 * Builds a benchmark from a query log. Each query becomes a normalized feature vector,
 * QueryClustering picks noQueries prototypical query ids, and PrintBenchmark writes them as RDF
 * with similarity and diversity scores. main only fixes the local endpoint, input file and output
 * name and passes them to runFeasible, which runs every step in sequence.
 */
package org.drasalio.simba.qaldbench.feasible;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.drasalio.simba.benchmark.Similarity;
import org.drasalio.simba.benchmark.clustring.QueryClustering;
import org.drasalio.simba.qaldbench.featurevectors.FeatureVector;
import org.drasalio.simba.qaldbench.rdf.PrintBenchmark;
import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.repository.RepositoryException;
import org.openrdf.rio.RDFHandlerException;

/**
 * Run FEASIBLE clustering on the personalized query log 
 *
 */
public class FEASIBLEClustering {
	
	/**
	 * Holds the vectors from the latest runFeasible call, keyed by query id; each call replaces
	 * them.
	 */
	static Map<String, Double[]> normalizedVectors;
	static int index = 0;
	
	public static void main(String[] args)
			throws RepositoryException, MalformedQueryException, QueryEvaluationException, IOException,
			RDFHandlerException {

		int noQueries = 15;
		String endpointURL = "http://localhost:8890/sparql";
		String queryFile = "../QALDBench-Generator/personalized-query.txt";
		String outputFile = "FEASIBLE-QAGen-"+noQueries+"benchmark.ttl";

		FEASIBLEClustering.runFeasible(noQueries, endpointURL, queryFile, outputFile);

	}

	
	public static void runFeasible(int noQueries, String endpointURL, String queryFile, String outputFile) throws RepositoryException, MalformedQueryException, QueryEvaluationException, IOException, RDFHandlerException {
		
		long curTime = System.currentTimeMillis();
		normalizedVectors = FeatureVector.getNormalizedFeaturesVectors(endpointURL, queryFile); // getVectors 

		System.out.println("Total questions to be considered: " + normalizedVectors.keySet().size());
		System.out.println("Total questions to be selected: " + noQueries);
		System.out.println("Clustering method: FEASIBLE");

		QueryClustering qc = new QueryClustering();
		Set<String> queryIds = qc.getPrototypicalQueries(normalizedVectors, noQueries);

		// The scoring calls get their own copy of the selected ids, while the original set goes to
		// PrintBenchmark.
		Set<String> benchmarkQueriesIds = new HashSet<>(queryIds);
		
		
		Double similarityScore = Similarity.getSimilarityScore(normalizedVectors, benchmarkQueriesIds);
		Double diversityScore = Similarity.getDiversityScore(normalizedVectors, benchmarkQueriesIds);
		String method = "FEASIBLE";
		// Whole seconds, truncated by integer division (2,999 ms gives 2). It is taken before the
		// RDF is written, so output time is not counted.
		long exeTime = (System.currentTimeMillis() - curTime)/1000;
		PrintBenchmark.getRDF(queryIds, outputFile, endpointURL, method, similarityScore, exeTime, normalizedVectors,
				diversityScore);

		// The similarity score is reported under the label Composite Error.
		System.out.println("Composite Error: " + similarityScore);
		System.out.println("Diversity Score: " + diversityScore);
		System.out.println("Benchmark Generation time: " + exeTime);
	}
}
