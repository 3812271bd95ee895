/*
 * Builds a baseline benchmark by picking queries at random instead of by clustering.
 * getRandomQueries loads the normalized vectors into the public static map and runs the query
 * file's SPARQL through FeatureVector's connection to list every query id. It then shuffles the
 * list and keeps up to noQueries distinct ids. The selection is scored and written through
 * PrintBenchmark.getRDF with the same calls the clustering selector uses, so the outputs are
 * comparable.
 */
package org.drasalio.simba.qaldbench.random;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.drasalio.simba.benchmark.Similarity;
import org.drasalio.simba.qaldbench.featurevectors.FeatureVector;
import org.drasalio.simba.qaldbench.rdf.PrintBenchmark;
import org.openrdf.query.BindingSet;
import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.RepositoryException;
import org.openrdf.rio.RDFHandlerException;

/**
 * Class for selecting random set of queries according to given
 * queries size
 */

public class RandomSelection {
	/**
	 * Replaced on each getRandomQueries call and passed on to scoring and to the RDF export.
	 */
	public static Map<String, Double[]> normalizedVectors;

	public static void main(String[] args)
			throws RepositoryException, MalformedQueryException, QueryEvaluationException, IOException, RDFHandlerException {
		int noQueries =  15;   
		String endpointURL = "http://localhost:8890/sparql", queryFile = "../QALDBench-Generator/personalized-query.txt",
			   outputFile = "Random-QAGen-15-benchmark.ttl";
		getRandomQueries(noQueries, endpointURL, queryFile, outputFile);
	}
	/**
	 * Generate benchmarks by random selection
	 * @param noQueries
	 * @param endpointURL
	 * @param queryFile
	 * @param outputFile
	 * @throws RepositoryException
	 * @throws MalformedQueryException
	 * @throws QueryEvaluationException
	 * @throws IOException
	 * @throws RDFHandlerException
	 */
	public static void getRandomQueries(int noQueries, String endpointURL, String queryFile, String outputFile)
			throws RepositoryException, MalformedQueryException, QueryEvaluationException, IOException,
			RDFHandlerException {

		// Timing covers repository setup, feature loading, id listing and scoring, but not the RDF
		// export.
		long curTime = System.currentTimeMillis();
		// Opens FeatureVector's shared connection, which the tuple query below reaches as
		// FeatureVector.con.
		FeatureVector.initializeRepo(endpointURL);

		normalizedVectors = FeatureVector.getNormalizedFeaturesVectors(endpointURL, queryFile);
		System.out.println("Total questions to be considered: " + normalizedVectors.keySet().size());
		System.out.println("Total questions to be selected: " + noQueries);
		System.out.println("Clustering method: Random Selection");

		String queryString = FeatureVector.getQuery(queryFile);

		TupleQuery tupleQuery = FeatureVector.con.prepareTupleQuery(QueryLanguage.SPARQL, queryString);

		TupleQueryResult result = tupleQuery.evaluate();

		// Get all queries ids
		List<String> queryIds = getQueriesIds(result);
		// Closed only after getQueriesIds has drained every row.
		result.close();

		// A set, so an id repeated among the first shuffled entries is kept once and fewer than
		// noQueries ids are selected.
		Set<String> benchmarkQueriesIds = new HashSet<String>();
		
		// Select random queries from all
		Collections.shuffle(queryIds);
		for (int i = 0; i < noQueries && i < queryIds.size(); i++) {
			benchmarkQueriesIds.add(queryIds.get(i));
		}

		Double similarityScore = Similarity.getSimilarityScore(normalizedVectors, benchmarkQueriesIds);
		Double diversityScore = Similarity.getDiversityScore(normalizedVectors, benchmarkQueriesIds);

		String method = "RandomSelection";

		long exeTime = (System.currentTimeMillis() - curTime) / 1000;

		PrintBenchmark.getRDF(benchmarkQueriesIds, outputFile, endpointURL, method, similarityScore, exeTime,
				normalizedVectors, diversityScore);

		System.out.println("Composite Error: " + similarityScore);
		System.out.println("Diversity Score: " + diversityScore);
		System.out.println("Benchmark Generation time: " + exeTime);

	}

	/**
	 * Getting queries ids
	 * 
	 * @param result
	 * @return
	 * @throws QueryEvaluationException
	 * @throws RepositoryException
	 * @throws MalformedQueryException
	 */
	private static List<String> getQueriesIds(TupleQueryResult result)
			throws QueryEvaluationException, RepositoryException, MalformedQueryException {

		// Reads each row's qId binding and strips the question namespace prefix from the full IRI.
		// This leaves the bare id that PrintBenchmark.getValues later turns back into a full IRI.
		List<String> queryIds = new ArrayList<>();

		while (result.hasNext()) {
			BindingSet bset = result.next();
			queryIds.add(bset.getBinding("qId").getValue().toString().replace("http://qald-gen.drasalio.org/question#", ""));
		}

		return queryIds;
	}

}
