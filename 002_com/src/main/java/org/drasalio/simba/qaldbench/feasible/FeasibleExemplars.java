/*
 * Builds a benchmark from a query log. Each query becomes a normalized feature vector,
 * QueryClustering.getExemplars chooses noQueries exemplar ids, and PrintBenchmark writes them as
 * RDF with similarity and diversity scores. main fixes the local endpoint, query file and output
 * name. runFeasibleExemplars then fetches vectors, selects, scores, times and writes, in that
 * order, since each step needs the one before.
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
 * Run FEASIBLE (Exemplar Query) on generated personalized query log 
 *
 */
public class FeasibleExemplars {

	
	/**
	 * Vectors from the most recent runFeasibleExemplars call, keyed by query id and replaced on
	 * each call.
	 */
	static Map<String, Double[]> normalizedVectors;
	static int index = 0;
	
	
	public static void main(String[] args)
			throws RepositoryException, MalformedQueryException, QueryEvaluationException, IOException,
			RDFHandlerException {

		int noQueries = 15;
		String endpointURL = "http://localhost:8890/sparql";
		String queryFile = "../QALDBench-Generator/personalized-query.txt";
		// The output name carries the requested query count, so runs of different sizes write to
		// different files.
		String outputFile = "FEASIBLE-Exemplars-Qald"+noQueries+"-benchmark.ttl";

		FeasibleExemplars.runFeasibleExemplars(noQueries, endpointURL, queryFile, outputFile);

	}


	public static void runFeasibleExemplars(int noQueries, String endpointURL, String queryFile, String outputFile) throws RepositoryException, MalformedQueryException, QueryEvaluationException, IOException, RDFHandlerException {
		
		long curTime = System.currentTimeMillis();
		normalizedVectors = FeatureVector.getNormalizedFeaturesVectors(endpointURL, queryFile); // getVectors 

		System.out.println("Total questions to be considered: " + normalizedVectors.keySet().size());
		System.out.println("Total questions to be selected: " + noQueries);
		System.out.println("Clustering method: FEASIBLE-Exemplars");

		QueryClustering qc = new QueryClustering();
		// Exemplars are chosen from the same normalized vectors that are later scored, so
		// selection and scoring see one set of features.
		Set<String> queryIds = qc.getExemplars(normalizedVectors, noQueries);

		Set<String> benchmarkQueriesIds = new HashSet<>(queryIds);
		
		
		Double similarityScore = Similarity.getSimilarityScore(normalizedVectors, benchmarkQueriesIds);
		Double diversityScore = Similarity.getDiversityScore(normalizedVectors, benchmarkQueriesIds);
		String method = "FEASIBLE-Exemplars";
		// Elapsed time in whole seconds, truncated (1,500 ms gives 1), measured before the RDF
		// output is written.
		long exeTime = (System.currentTimeMillis() - curTime)/1000;
		PrintBenchmark.getRDF(queryIds, outputFile, endpointURL, method, similarityScore, exeTime, normalizedVectors,
				diversityScore);

		System.out.println("Composite Error: " + similarityScore);
		System.out.println("Diversity Score: " + diversityScore);
		System.out.println("Benchmark Generation time: " + exeTime);
	}
}
