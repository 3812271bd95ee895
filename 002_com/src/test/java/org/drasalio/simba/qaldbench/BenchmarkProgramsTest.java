/*
 * Runs each benchmark generator against the SPARQL endpoint and reads its N-Triples output back
 * with Jena. For each benchmark it checks the question count and the method name, and checks that
 * the stored error and diversity equal the scores recomputed from feature vectors of the ids the
 * file holds. Other tests check the containment-test output, the plain query and statistics files,
 * and the single-pattern flag. Tests share no state but the constants, and each writes to its own
 * temporary folder.
 */
package org.drasalio.simba.qaldbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResIterator;
import org.apache.jena.riot.RDFDataMgr;
import org.drasalio.simba.benchmark.Similarity;
import org.drasalio.simba.qaldbench.feasible.FEASIBLEClustering;
import org.drasalio.simba.qaldbench.feasible.FeasibleExemplars;
import org.drasalio.simba.qaldbench.featurevectors.FeatureVector;
import org.drasalio.simba.qaldbench.hierarchical.Agglomerative;
import org.drasalio.simba.qaldbench.hybrid.DbscanAndKMeansPluPlus;
import org.drasalio.simba.qaldbench.random.RandomSelection;
import org.drasalio.simba.qaldbench.rdf.PrintBenchmark;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openrdf.query.BindingSet;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQueryResult;

/**
 * The generator's programs against Fuseki at localhost:8890, which the test command starts with
 * QALDRDFizer's output for the sample dataset and the LSQ queries of stubs/fuseki.
 */
public class BenchmarkProgramsTest {

	private static final String ENDPOINT = "http://localhost:8890/sparql";
	/**
	 * The same query file goes to every generator and to assertBenchmark, so the recomputed scores
	 * are based on the vectors the generator used.
	 */
	private static final String QUERY_FILE = "stubs/QALDBench-Generator/personalized-query.txt";
	/**
	 * Stripped from question URIs to get bare ids such as "7", which are the keys of the
	 * feature-vector map.
	 */
	private static final String QUESTION = "http://qald-gen.drasalio.org/question#";
	private static final String VOCAB = "http://qald-gen.drasalio.org/vocab#";

	/**
	 * JUnit makes a new folder before each test and deletes it afterwards, so output files never
	 * carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The same name always gives the same path, so a test can write a file and then read it back.
	 */
	private String output(String name) {
		return new File(folder.getRoot(), name).getPath();
	}

	/**
	 * Checks that the benchmark holds the selected questions' triples and the method, and that its
	 * error and diversity are those of the questions it holds; returns their ids.
	 */
	private static Set<String> assertBenchmark(String file, String method) throws Exception {
		// The language is given explicitly, so a file named ".txt", as the agglomerative test
		// writes, is still parsed as N-Triples.
		Model model = RDFDataMgr.loadModel(file, org.apache.jena.riot.Lang.NTRIPLES);
		// This URI must be spelled exactly as the generators write it; otherwise getProperty finds
		// nothing and getString fails.
		Resource benchmark = model.createResource("http://qald-gen.drasalio.org/benchamrk");
		Property text = model.createProperty(VOCAB + "text");
		Set<String> ids = new HashSet<>();
		// Any subject with a text value counts as a question, and each must also have a SPARQL
		// query.
		for (ResIterator questions = model.listSubjectsWithProperty(text); questions.hasNext();) {
			Resource question = questions.next();
			assertTrue(model.contains(question, model.createProperty(VOCAB + "sparqlQuery")));
			// The set removes duplicates, so a question that appears twice still counts once in
			// the size checks.
			ids.add(question.getURI().replace(QUESTION, ""));
		}
		assertEquals(method, model.getProperty(benchmark, model.createProperty(VOCAB + "wasGeneratedUsing")).getString());

		// The vectors are fetched again from the endpoint. Scores stored as string literals must
		// match the recomputed ones to 1e-12.
		Map<String, Double[]> vectors = FeatureVector.getNormalizedFeaturesVectors(ENDPOINT, QUERY_FILE);
		assertEquals(Similarity.getSimilarityScore(vectors, ids),
				Double.valueOf(model.getProperty(benchmark, model.createProperty(VOCAB + "hasSimilarityError")).getString()), 1e-12);
		assertEquals(Similarity.getDiversityScore(vectors, ids),
				Double.valueOf(model.getProperty(benchmark, model.createProperty(VOCAB + "hasDiversityScore")).getString()), 1e-12);
		return ids;
	}

	@Test
	public void feasibleClusteringWritesFifteenPrototypicalQuestions() throws Exception {
		FEASIBLEClustering.runFeasible(15, ENDPOINT, QUERY_FILE, output("feasible.ttl"));
		// Exactly fifteen questions are expected, one for each requested cluster.
		assertEquals(15, assertBenchmark(output("feasible.ttl"), "FEASIBLE").size());
	}

	@Test
	public void feasibleExemplarsWritesFifteenExemplars() throws Exception {
		FeasibleExemplars.runFeasibleExemplars(15, ENDPOINT, QUERY_FILE, output("exemplars.ttl"));
		assertEquals(15, assertBenchmark(output("exemplars.ttl"), "FEASIBLE-Exemplars").size());
	}

	@Test
	public void agglomerativeWritesOneQuestionPerSingleLinkCluster() throws Exception {
		Agglomerative.runAgglomerative(5, ENDPOINT, QUERY_FILE, output("agglomerative.txt"));
		assertEquals(5, assertBenchmark(output("agglomerative.txt"), "Agglomerative").size());
	}

	@Test
	public void dbscanAndKMeansWritesTheCentroidQuestionOfEachCluster() throws Exception {
		// The number of questions depends on how many clusters the run produces, so only the range
		// one to two is asserted.
		DbscanAndKMeansPluPlus.runDBPlusKmeanPlusPlus(1, 1, 2, 10, 10, ENDPOINT, QUERY_FILE, output("dbscan.ttl"));
		Set<String> ids = assertBenchmark(output("dbscan.ttl"), "DBSCAN+KMeansPlusPlus");
		assertTrue(ids.size() >= 1 && ids.size() <= 2);
	}

	@Test
	public void randomSelectionWritesFifteenQuestions() throws Exception {
		RandomSelection.getRandomQueries(15, ENDPOINT, QUERY_FILE, output("random.ttl"));
		assertEquals(15, assertBenchmark(output("random.ttl"), "RandomSelection").size());
	}

	@Test
	public void containmentTestsPairEachChosenQueryWithItsSubQueries() throws Exception {
		Map<String, Double[]> vectors = FeatureVector.getNormalizedFeaturesVectors(ENDPOINT, QUERY_FILE);
		// The LinkedHashSet keeps questions 0 and 14 in this order.
		PrintBenchmark.getRDFSQCFramework(new LinkedHashSet<>(Arrays.asList("0", "14")), output("sqc.ttl"), ENDPOINT,
				"picked", 0.25, 3, vectors, 0.5);

		Model model = RDFDataMgr.loadModel(output("sqc.ttl"));
		String sqc = "http://sqc-framework.drasalio.org/vocab#";
		// Test 2 is the one formed from q-14 and its sub-query q-114.
		Resource test = model.createResource("http://sqc-framework.drasalio.org/test#2");
		assertEquals("http://lsq.drasalio.org/res/q-14", model.getProperty(test, model.createProperty(sqc + "superQuery")).getResource().getURI());
		assertEquals("http://lsq.drasalio.org/res/q-114", model.getProperty(test, model.createProperty(sqc + "subQuery")).getResource().getURI());
		// q-14's link to itself gives no test
		assertEquals(2, model.listObjectsOfProperty(model.createProperty(sqc + "hasTest")).toList().size());
		// the features are given back unnormalized: question 0 has 6 words
		String features = model.getProperty(model.createResource("http://lsq.drasalio.org/res/q-0"),
				model.createProperty("http://lsq.drasalio.org/vocab#supQueryProps")).getString();
		assertTrue(features, features.startsWith("#Sub-queries: 6.0, "));
	}

	@Test
	public void benchmarkQueriesAreWrittenWithTheirStatistics() throws Exception {
		// Each entry holds a "Question:" line and a "Query String:" line, and the directory ends
		// with a separator.
		Agglomerative.printBenchmarkQueries(new LinkedHashSet<>(Arrays.asList(
				"Question: Who is the mayor of Berlin?\nQuery String: SELECT ?uri WHERE { <http://dbpedia.org/resource/Berlin> <http://dbpedia.org/ontology/mayor> ?uri }",
				"Question: Is it?\nQuery String: ASK WHERE { ?s ?p ?o }")), folder.getRoot().getPath() + File.separator);

		// queries.txt keeps only the query strings, each after a dashed line, and drops the
		// question text.
		assertEquals(Arrays.asList("#-------------------------------------------------------",
				"SELECT ?uri WHERE { <http://dbpedia.org/resource/Berlin> <http://dbpedia.org/ontology/mayor> ?uri }",
				"#-------------------------------------------------------", "ASK WHERE { ?s ?p ?o }"),
				Files.readAllLines(new File(folder.getRoot(), "queries.txt").toPath()));
		// Statistics count queries from 1 and give the query type. The query string is
		// form-encoded: a space becomes "+", "{" becomes "%7B", "?" becomes "%3F" and "}" becomes
		// "%7D".
		String stats = new String(Files.readAllBytes(new File(folder.getRoot(), "queries-stats.txt").toPath()));
		assertTrue(stats, stats.contains("Query No: 2\nQuery Type: ASK\nQuestion: Is it?\nQuery String: ASK+WHERE+%7B+%3Fs+%3Fp+%3Fo+%7D\n"));
		// The file ends on the end marker with no newline after it.
		assertTrue(stats.startsWith("#----") && stats.endsWith("#--end---"));
	}

	@Test
	public void aSingleTriplePatternQueryIsFlaggedOnlyUnderAnAllVariableSuperQuery() throws Exception {
		// initializeRepo must run first, because it sets the shared static connection that the
		// next line uses.
		FeatureVector.initializeRepo(ENDPOINT);
		// A query with several entailment links comes back once per link. Later rows overwrite
		// earlier ones in the map, so only the last flag per query is kept.
		TupleQueryResult result = FeatureVector.con.prepareTupleQuery(QueryLanguage.SPARQL,
				"PREFIX lsq: <http://lsq.drasalio.org/vocab#> SELECT ?q ?sup ?tps WHERE { ?q lsq:isEntailed ?sup ; lsq:tps ?tps }")
				.evaluate();
		Map<String, Boolean> flagged = new HashMap<>();
		while (result.hasNext()) {
			BindingSet bset = result.next();
			// The key is the local name, so q-0 stands for the resource ending in q-0.
			flagged.put(bset.getValue("q").stringValue().replace("http://lsq.drasalio.org/res/", ""),
					FeatureVector.isSingleTpSPOQuery(bset));
		}
		// q-0's super-query is ?s ?p ?o; q-1 has one pattern too, under a pattern with a constant
		assertTrue(flagged.get("q-0"));
		assertFalse(flagged.get("q-1"));
		assertFalse(flagged.get("q-100"));
		// Twenty-four distinct queries have at least one entailment link and a pattern count.
		assertEquals(24, flagged.size());
	}
}
