/*
 * Turns the annotated question dataset into an RDF model and writes it as Turtle. The file is then
 * parsed back with Rio, and the test checks subject counts and typed literal values of sample
 * questions. A second test checks how getTpsCount counts triple patterns across nested groups,
 * OPTIONAL, UNION and FILTER.
 */
package org.drasalio.simba.qaldbench.rdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.jena.query.QueryFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openrdf.model.Literal;
import org.openrdf.model.Model;
import org.openrdf.model.Resource;
import org.openrdf.model.impl.URIImpl;
import org.openrdf.rio.RDFFormat;
import org.openrdf.rio.Rio;

import java.io.FileInputStream;

public class QALDRDFizerTest {

	private static final String QUESTION = "http://qald-gen.drasalio.org/question#";
	private static final String VOCAB = "http://qald-gen.drasalio.org/vocab#";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The cast lets callers use typed accessors such as intValue and booleanValue. It throws if
	 * the object is not a literal.
	 */
	private static Literal value(Model model, Resource question, String property) {
		return (Literal) model.filter(question, new URIImpl(VOCAB + property), null).objectValue();
	}

	@Test
	public void theAnnotatedDatasetBecomesTurtleUnderTheGeneratorsNamespaces() throws Exception {
		Model model = QALDRDFizer.getRDFModel("stubs/QALDBench-Generator/annotated-dataset.txt");
		File output = new File(folder.getRoot(), "output.ttl");
		QALDRDFizer.writeModel(model, output.getPath());

		// The base URI is empty, so every subject must be written as an absolute URI for the parse
		// to succeed.
		Model written = Rio.parse(new FileInputStream(output), "", RDFFormat.TURTLE);
		// Twenty-one distinct subjects are expected in the written file.
		assertEquals(21, written.subjects().size());
		Resource first = new URIImpl(QUESTION + "0");
		assertEquals("Who is the mayor of Berlin?", value(written, first, "text").stringValue());
		// Length is the word count: "Who is the mayor of Berlin?" has 6 words.
		assertEquals(6, value(written, first, "length").intValue());
		assertEquals(true, value(written, first, "isExplicitEntity1").booleanValue());
		assertEquals(false, value(written, first, "isExplicitEntity2").booleanValue());
		assertEquals(true, value(written, first, "WP").booleanValue());
		assertEquals("Select", value(written, first, "sparqlQueryType").stringValue());
		assertEquals(1, value(written, first, "tps").intValue());
		// Question 4 holds an ASK query, and its type is written as "Ask".
		Resource ask = new URIImpl(QUESTION + "4");
		assertEquals("Ask", value(written, ask, "sparqlQueryType").stringValue());
		assertTrue(value(written, ask, "sparqlQuery").stringValue().contains("ASK WHERE"));
	}

	@Test
	public void triplePatternsAreCountedOnceAcrossNestedGroups() {
		// "?s a ?c ; ?p ?o" gives 2 patterns and the OPTIONAL adds 1; the FILTER adds none, for a
		// total of 3.
		assertEquals(3, QALDRDFizer.getTpsCount(QueryFactory.create(
				"SELECT * WHERE { ?s a ?c ; ?p ?o OPTIONAL { ?o ?q ?r } FILTER(?o != ?s) }")));
		// "?s a ?c" appears in both branches but counts once, plus "?s ?p ?o", for a total of 2.
		assertEquals(2, QALDRDFizer.getTpsCount(QueryFactory.create(
				"SELECT * WHERE { { ?s a ?c . ?s ?p ?o } UNION { ?s a ?c } }")));
		// A query with only a FILTER has no triple patterns, so the count is 0.
		assertEquals(0, QALDRDFizer.getTpsCount(QueryFactory.create("ASK WHERE { FILTER(1 = 1) }")));
	}
}
