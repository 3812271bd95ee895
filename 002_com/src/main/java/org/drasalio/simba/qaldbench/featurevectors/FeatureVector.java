/*
 * Turns the rows of a SPARQL feature query into per-question numeric vectors and returns them
 * normalized. getNormalizedFeaturesVectors opens a connection with initializeRepo and reads the
 * query text with getQuery. It builds one vector per result row while tracking each column's
 * maximum, then closes the connection. The connection lives in the static con field, so
 * isSingleTpSPOQuery works only after initializeRepo and before that connection is closed.
 */
package org.drasalio.simba.qaldbench.featurevectors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.drasalio.simba.benchmark.log.operations.CleanQueryReader;
import org.openrdf.query.BindingSet;
import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.query.algebra.StatementPattern;
import org.openrdf.query.algebra.TupleExpr;
import org.openrdf.query.algebra.helpers.StatementPatternCollector;
import org.openrdf.query.parser.ParsedQuery;
import org.openrdf.query.parser.sparql.SPARQLParser;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.http.HTTPRepository;

public class FeatureVector {
	public static RepositoryConnection con;
	/**
	 * Largest value seen per feature column in the last call, starting from 0.0, so a column of
	 * only negative values keeps 0.0 as its maximum.
	 */
	public static Double maxIndexVal[];

	public static void main(String args[]) {

	}

	/**
	 * Get normalized features
	 * 
	 * @throws MalformedQueryException
	 * @throws RepositoryException
	 * @throws QueryEvaluationException
	 * @throws IOException
	 */
	public static Map<String, Double[]> getNormalizedFeaturesVectors(String endpointURL, String queryFile)
			throws RepositoryException, MalformedQueryException, QueryEvaluationException, IOException {
		initializeRepo(endpointURL);
		String queryString = getQuery(queryFile);

		Map<String, Double[]> vectors = new HashMap<>();

		TupleQuery tupleQuery = con.prepareTupleQuery(QueryLanguage.SPARQL, queryString);
		TupleQueryResult result = tupleQuery.evaluate();

		// Every binding except qId is a feature, so a query selecting qId and four measures gives
		// vectors of length 4.
		int vectorLength = result.getBindingNames().size() - 1;// -1 because of qId

		maxIndexVal = new Double[vectorLength];
		for (int i = 0; i < vectorLength; i++) {
			maxIndexVal[i] = 0.0;
		}

		while (result.hasNext()) {
			BindingSet bset = result.next();

			// The key is the qId value with a fixed namespace prefix removed, leaving the local
			// question id.
			String key = bset.getBinding("qId").getValue().toString().replace("http://qald-gen.drasalio.org/question#", "");

			Set<String> bindings = bset.getBindingNames();

			Double vector[] = new Double[vectorLength];
			int i = 0;

			// A feature's position is its rank among the non-qId names in this row's binding-name
			// set, and maxIndexVal is indexed by that same position.
			for (String binding : bindings) {
				if (!binding.equals("qId")) {

					vector[i] = getDoubleValue(bset, binding);

					if (maxIndexVal[i] < vector[i]) {
						maxIndexVal[i] = vector[i];
					}

					i++;
				}
			}
			vectors.put(key, vector);
		}

		con.close();

		// The raw vectors and the per-column maxima are handed to CleanQueryReader, whose result
		// is returned.
		return CleanQueryReader.getNormalizedVectors(vectors, maxIndexVal);
	}

	/**
	 * Initialize the repository connection to the given endpoint
	 * 
	 * @param endpointURL 
	 * 
	 * @throws RepositoryException
	 */
	public static void initializeRepo(String endpointURL) throws RepositoryException {
		Repository repo = new HTTPRepository(endpointURL, "sqcbench");
		repo.initialize();
		con = repo.getConnection();
	}

	/**
	 * Returns true only when tps is 1 and the query text linked from sup, fetched over con and
	 * parsed, has a triple pattern whose subject, predicate and object are all variables. It
	 * expects sup to have at least one lsq:text value.
	 */
	public static boolean isSingleTpSPOQuery(BindingSet bset)
			throws RepositoryException, MalformedQueryException, QueryEvaluationException {

		if (getIntValue(bset, "tps") == 1) {

			String supQueryURI = "<" + bset.getBinding("sup").getValue().stringValue() + ">";

			String queryString = "Prefix lsq: <http://lsq.drasalio.org/vocab#> \nSELECT DISTINCT  ?supText \n { \n"
					+ supQueryURI + " lsq:text ?supText .  \n}";

			TupleQuery tupleQuery = con.prepareTupleQuery(QueryLanguage.SPARQL, queryString);
			TupleQueryResult result = tupleQuery.evaluate();

			String supQryStr = result.next().getBinding("supText").getValue().stringValue();
			result.close();

			SPARQLParser parser = new SPARQLParser();

			ParsedQuery parsedQuery = parser.parseQuery(supQryStr, null);
			TupleExpr query = parsedQuery.getTupleExpr();
			List<StatementPattern> patterns = StatementPatternCollector.process(query);

			for (StatementPattern stmt : patterns) {
				if (stmt.getSubjectVar().getValue() == null && stmt.getObjectVar().getValue() == null
						&& stmt.getPredicateVar().getValue() == null) {
					return true;
				}
			}

		}
		return false;
	}

	private static Double getDoubleValue(BindingSet bset, String binding) {
		String value = bset.getBinding(binding).getValue().toString();
		// Splits the literal's string form on quotes and parses the part between the first two, so
		// a literal printed as "0.75" followed by a datatype yields 0.75.
		String prts[] = value.split("\"");
		return Double.parseDouble(prts[1]);
	}

	private static int getIntValue(BindingSet bset, String binding) {
		String value = bset.getBinding(binding).getValue().toString();
		String prts[] = value.split("\"");
		return Integer.parseInt(prts[1]);
	}

	public static String getQuery(String fileStr) throws IOException {

		File qryFile = new File(fileStr);

		String query = "";

		BufferedReader br = new BufferedReader(new FileReader(qryFile));
		String line;
		while ((line = br.readLine()) != null) {
			// Each line is kept with a trailing newline, so an empty file yields an empty string.
			query = query + line + "\n";
		}
		br.close();

		return query;
	}

}
