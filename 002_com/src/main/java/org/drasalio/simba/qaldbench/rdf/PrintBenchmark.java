/*
 * Exports a selected benchmark as RDF along two independent paths. getRDF fetches every triple
 * whose subject is a chosen question IRI from the SPARQL endpoint with a Jena CONSTRUCT. It then
 * adds metadata triples for method, time, similarity error and diversity score and writes
 * N-Triples. getRDFSQCFramework instead fills an in-memory Sesame store through the static conn
 * and factory. For each chosen query, it asks the endpoint's sqcbench repository for queries
 * entailed by it, records one containment test per answer row, and saves the store as Turtle. The
 * write helpers depend on initializeRepo having run first.
 */
package org.drasalio.simba.qaldbench.rdf;

import info.aduna.iteration.Iterations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;

import org.drasalio.simba.qaldbench.featurevectors.FeatureVector;
import org.apache.jena.query.Query;
import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QueryExecutionFactory;
import org.apache.jena.query.QueryFactory;
import org.openrdf.model.Model;
import org.openrdf.model.Statement;
import org.openrdf.model.URI;
import org.openrdf.model.ValueFactory;
import org.openrdf.model.impl.LinkedHashModel;
import org.openrdf.query.BindingSet;
import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.RepositoryResult;
import org.openrdf.repository.http.HTTPRepository;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.rio.RDFFormat;
import org.openrdf.rio.RDFHandlerException;
import org.openrdf.rio.Rio;
import org.openrdf.sail.memory.MemoryStore;

/**
 * Creates RDF description of the selected benchmark
 * 
 */
public class PrintBenchmark {
	/**
	 * Connection to the in-memory store shared by every write helper. It is opened by
	 * initializeRepo and closed at the end of getRDFSQCFramework, so the helpers work only between
	 * those two points.
	 */
	public static RepositoryConnection conn = null;
	public static String sqcf = "http://sqc-framework.drasalio.org/testsuite#";
	/**
	 * Namespace for benchmark properties and classes such as hasTest and ContainmentTest.
	 */
	public static String vocab = "http://sqc-framework.drasalio.org/vocab#";
	/**
	 * Namespace for test resources; writeTest appends the test number, so test 3 is this prefix
	 * followed by 3.
	 */
	public static String sqcfr = "http://sqc-framework.drasalio.org/test#";
	public static Repository rep;
	public static ValueFactory factory;

	/**
	 * Each call starts from a fresh memory store, so no statements carry over between calls.
	 * Metadata literals here are typed (long seconds, double scores), unlike the plain strings
	 * getRDF writes.
	 */
	public static void getRDFSQCFramework(Set<String> queriesIds, String outputFile, String endpointURL, String method, Double similarityScore,
			long exeTime, Map<String, Double[]> normalizedVectors, Double diversityScore) throws IOException, RepositoryException, MalformedQueryException, QueryEvaluationException, RDFHandlerException {
		
		initializeRepo();

		// Creating resource name
		conn.add(factory.createURI("http://sqc-framework.drasalio.org/benchamrk"), factory.createURI(vocab, "wasGeneratedUsing"), factory.createLiteral(method));
		
		conn.add(factory.createURI("http://sqc-framework.drasalio.org/benchamrk"), factory.createURI(vocab, "hasGenerationTimeSec"), factory.createLiteral(exeTime));
		
		conn.add(factory.createURI("http://sqc-framework.drasalio.org/benchamrk"), factory.createURI(vocab, "hasSimilarityError"), factory.createLiteral(similarityScore.doubleValue()));
		
		conn.add(factory.createURI("http://sqc-framework.drasalio.org/benchamrk"), factory.createURI(vocab, "hasDiversityScore"), factory.createLiteral(diversityScore.doubleValue()));
		
		// Separate HTTP connection to the sqcbench repository, used only for the entailment
		// lookups and shut down before the file is written.
		Repository repo = new HTTPRepository(
				endpointURL, "sqcbench");
		repo.initialize();
		RepositoryConnection con = repo.getConnection();
		int testNo = 1;
		for(String queryid: queriesIds) {
			// Bracketed form so the IRI can be spliced directly into the query text.
			String supQueryURI = "<http://lsq.drasalio.org/res/q-"+queryid+">";
			String supQryFeat = getSupQryFeat(queryid, normalizedVectors);
			
			// Lists every query ?sub linked by lsq:isEntailed to this query, with both texts; the
			// FILTER excludes the query itself.
			String queryString = "Prefix lsq: <http://lsq.drasalio.org/vocab#> \n"
					+ "SELECT DISTINCT ?supText ?sub ?subText \n"
					+ " { \n?sub  lsq:isEntailed "+ supQueryURI + " . \n"+supQueryURI
					+" lsq:text ?supText .  \n"
					+ "?sub lsq:text ?subText . \n"
					+ "FILTER (?sub != "+supQueryURI+" ) \n}" ;
			
			TupleQuery tupleQuery = con.prepareTupleQuery(QueryLanguage.SPARQL, queryString);

			TupleQueryResult result = tupleQuery.evaluate();
			// The first row is handled before the loop, and only this step rewrites supQueryURI
			// from the bracketed form to a plain IRI, which later rows reuse.
			BindingSet bset = result.next();
			// Newlines become spaces so each query text is stored as a single-line literal.
			String supQueryText = bset.getBinding("supText").getValue().stringValue().replace("\n", " ");
			String subQueryText = bset.getBinding("subText").getValue().stringValue().replace("\n", " ");
			String subQueryURI = bset.getBinding("sub").getValue().toString();
			String subQueryNo = subQueryURI.replace("http://lsq.drasalio.org/res/q-", "");
			supQueryURI = "http://lsq.drasalio.org/res/q-"+queryid;
			// Each answer row yields one test from the running counter; queries with 3 and 2 rows
			// give tests 1 to 5, and 5 is printed. writeSupQuery repeats per row, but the exported
			// model is a set, so repeated statements appear once.
			writeTest(testNo, supQueryURI, subQueryURI);
			writeSupQuery(queryid, supQueryText, supQryFeat);
			writeSubQuery(subQueryNo, subQueryText);
			testNo++;
			while(result.hasNext()) {
				bset = result.next();
				supQueryText = bset.getBinding("supText").getValue().stringValue().replace("\n", " ");
				subQueryText = bset.getBinding("subText").getValue().stringValue().replace("\n", " ");
				subQueryURI = bset.getBinding("sub").getValue().toString();
				subQueryNo = subQueryURI.replace("http://lsq.drasalio.org/res/q-", "");

				writeTest(testNo, supQueryURI, subQueryURI);
				writeSupQuery(queryid, supQueryText, supQryFeat);
				writeSubQuery(subQueryNo, subQueryText);
				testNo++;
			}
			result.close();
			
		}
		con.close();
		repo.shutDown();
		System.out.println("Total query containment tests: "+(testNo-1));
		// Runs before conn is closed, since it reads all statements through that connection.
		writeModelSQCFrameWork(outputFile);
		conn.close();
		rep.shutDown();

	}
	
	/**
	 * Links the benchmark resource to a new test resource typed ContainmentTest, labelled with its
	 * number, given the literal result true, and pointing to both query IRIs.
	 */
	public static void writeTest(int testNo, String supQueryURI, String subQueryURI) throws RepositoryException {
		String tstNo = ""+testNo;
		URI sbj = factory.createURI(sqcfr, tstNo);
		conn.add(factory.createURI("http://sqc-framework.drasalio.org/benchamrk"),  factory.createURI(vocab, "hasTest"), sbj);
		
		conn.add(sbj, factory.createURI("http://www.w3.org/1999/02/22-rdf-syntax-ns#type"), 
				factory.createURI(vocab, "ContainmentTest"));
		
		conn.add(sbj, factory.createURI("http://www.w3.org/2000/01/rdf-schema#label"), 
				factory.createLiteral("SQCFramework test#"+tstNo));
		
		conn.add(sbj, factory.createURI(vocab, "result"), factory.createLiteral("true"));
		
		conn.add(sbj, factory.createURI(vocab, "superQuery"), 
				factory.createURI(supQueryURI));
		
		conn.add(sbj, factory.createURI(vocab, "subQuery"), 
				factory.createURI(subQueryURI));
	}
	
	/**
	 * Adds type, the label q- plus the id, and the text; writeSupQuery adds the same three
	 * statements plus a features literal.
	 */
	public static void writeSubQuery(String queryId, String queryText) throws RepositoryException {
		
		URI queryURI = factory.createURI("http://lsq.drasalio.org/res/q-"+queryId);
		
		conn.add(queryURI, factory.createURI("http://www.w3.org/1999/02/22-rdf-syntax-ns#type"), 
				factory.createURI("http://lsq.drasalio.org/vocab#Query"));
		
		conn.add(queryURI, factory.createURI("http://www.w3.org/2000/01/rdf-schema#label"), 
				factory.createLiteral("q-"+queryId));
		
		conn.add(queryURI, factory.createURI("http://lsq.drasalio.org/vocab#text"), 
				factory.createLiteral(queryText));
	}
	
	public static void writeSupQuery(String queryId, String queryText, String features) throws RepositoryException {
		
		URI queryURI = factory.createURI("http://lsq.drasalio.org/res/q-"+queryId);
		
		conn.add(queryURI, factory.createURI("http://www.w3.org/1999/02/22-rdf-syntax-ns#type"), 
				factory.createURI("http://lsq.drasalio.org/vocab#Query"));
		
		conn.add(queryURI, factory.createURI("http://www.w3.org/2000/01/rdf-schema#label"), 
				factory.createLiteral("q-"+queryId));
		
		conn.add(queryURI, factory.createURI("http://lsq.drasalio.org/vocab#text"), 
				factory.createLiteral(queryText));
		
		// The features literal is the readable string built by getSupQryFeat.
		conn.add(queryURI, factory.createURI("http://lsq.drasalio.org/vocab#supQueryProps"), 
				factory.createLiteral(features));
	}
	
	public static void writeModelSQCFrameWork(String outputFile) throws RepositoryException, IOException, RDFHandlerException {
		// Null subject, predicate and object match every statement, with inferred ones included.
		// Iterations.addAll drains them all into the model that is written.
		RepositoryResult<Statement> statements = conn.getStatements(null, null, null, true);
		Model model = Iterations.addAll(statements, new LinkedHashModel());
		OutputStream output = new FileOutputStream(new File(outputFile));
		Rio.write(model, output, RDFFormat.TURTLE);
		output.close();
		System.out.println("Done! Benchmark saved to "+outputFile);
	}
	
	/**
	 * FileWriter replaces any existing file at outputFile; Jena writes the model in N-Triples
	 * syntax.
	 */
	public static void writeModel(org.apache.jena.rdf.model.Model model, String outputFile) throws RepositoryException, RDFHandlerException, IOException
	{
		
		FileWriter output = new FileWriter(outputFile);
		model.write(output, "N-Triples");
		System.out.println("Done! Benchmark saved to "+outputFile);
		output.close();
	}
	
	public static String getSupQryFeat(String key, Map<String, Double[]> normalizedVectors)
	{
		// Each normalized feature is multiplied by FeatureVector.maxIndexVal at the same index to
		// report it on its original scale; 0.5 with a maximum of 8 gives 4.0. The key must be in
		// the map and its vector must hold at least nine values.
		Double[] features = normalizedVectors.get(key);
		/* 0: "#Sub-queries",
			1: "#Projection Vars", 
			2: "#BGPs",
			3: "#Triple Patterns", 
			4: "#Join Vertices", 
			5: "Max. BGP Triples",
			6: "Min BGP Triples ", 
			7: "Mean Join Vertex Degree", 
			8: "#SPARQL Features " */
		String props = "#Sub-queries: "+features[0]*FeatureVector.maxIndexVal[0];
		props += ", #Projection Vars = "+features[1]*FeatureVector.maxIndexVal[1];
		props += ", #BGPs = "+features[2]*FeatureVector.maxIndexVal[2];
		props += ", #Triple Patterns = "+features[3]*FeatureVector.maxIndexVal[3];
		props += ", #Join Vertices = "+features[4]*FeatureVector.maxIndexVal[4];
		props += ", Max. BGP Triples = "+features[5]*FeatureVector.maxIndexVal[5];
		props += ", Min BGP Triples  = "+features[6]*FeatureVector.maxIndexVal[6];
		props += ", Mean Join Vertex Degree = "+features[7]*FeatureVector.maxIndexVal[7];
		props += ", #SPARQL Features  = "+features[8]*FeatureVector.maxIndexVal[8];
		
		return props;
	}
	
	private static void initializeRepo() throws RepositoryException {
		// A fresh memory store on every call; factory comes from this repository, so created IRIs
		// and literals belong to it.
		rep = new SailRepository(new MemoryStore());
		rep.initialize();
		factory = rep.getValueFactory();
		conn = rep.getConnection();
	}

	public static void getRDF(Set<String> queryIds, String outputFile, String endpointURL, String method, Double similarityScore,
			long exeTime, Map<String, Double[]> normalizedVectors, Double diversityScore) throws RepositoryException, RDFHandlerException, IOException {
		
		String values = getValues(queryIds);
		// VALUES limits ?s to the chosen question IRIs, so the CONSTRUCT copies every triple with
		// one of them as subject. With no ids the block is empty and only the four metadata
		// triples are written.
		Query consQ = QueryFactory.create("Construct {?s ?p ?o} WHERE { ?s ?p ?o values ?s { "+values+"} }");
		QueryExecution qe= QueryExecutionFactory.sparqlService(endpointURL, consQ);
		org.apache.jena.rdf.model.Model model = qe.execConstruct();
		qe.close();
	
		// Creating resource name
		model.add(model.createResource("http://qald-gen.drasalio.org/benchamrk"),
					model.createProperty("http://qald-gen.drasalio.org/vocab#wasGeneratedUsing"), model.createLiteral(method));

		// Values are stored as plain string literals; a time of 2 seconds becomes the literal "2".
		model.add(model.createResource("http://qald-gen.drasalio.org/benchamrk"),
				model.createProperty("http://qald-gen.drasalio.org/vocab#hasGenerationTime"), model.createLiteral(""+exeTime+""));

		model.add(model.createResource("http://qald-gen.drasalio.org/benchamrk"),
				model.createProperty("http://qald-gen.drasalio.org/vocab#hasSimilarityError"), model.createLiteral(""+similarityScore+""));
		
		model.add(model.createResource("http://qald-gen.drasalio.org/benchamrk"),
				model.createProperty("http://qald-gen.drasalio.org/vocab#hasDiversityScore"), model.createLiteral(""+diversityScore+""));
		
		writeModel(model, outputFile);
		
	}

	private static String getValues(Set<String> queryIds) {
		// Ids {12, 7} give two bracketed question IRIs ending in #12 and #7, each followed by a
		// space, in the set's iteration order.
		String values = "";
		for(String id: queryIds) {
			values += "<http://qald-gen.drasalio.org/question#"+id+"> ";
		}
		return values;
	}

}
