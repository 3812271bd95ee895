/*
 * Turns a tab-separated file of annotated questions into RDF and saves it as Turtle. getRDFModel
 * skips the header, then gives each data row a question URI built from a running counter. It adds
 * one literal triple per column it reads to an in-memory repository, and parses the SPARQL column
 * with Jena to record the query kind and the number of distinct triple patterns found by
 * getTpsCount. Finally it copies every statement into a standalone model and shuts the repository
 * down, so writeModel can serialise that model later. main chains the two with fixed file names
 * resolved against the working directory.
 */
package org.drasalio.simba.qaldbench.rdf;

import info.aduna.iteration.Iterations;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.jena.query.Query;
import org.apache.jena.query.QueryFactory;
import org.apache.jena.sparql.core.TriplePath;
import org.apache.jena.sparql.syntax.ElementPathBlock;
import org.apache.jena.sparql.syntax.ElementVisitorBase;
import org.apache.jena.sparql.syntax.ElementWalker;
import org.openrdf.model.Model;
import org.openrdf.model.Statement;
import org.openrdf.model.URI;
import org.openrdf.model.ValueFactory;
import org.openrdf.model.impl.LinkedHashModel;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.RepositoryResult;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.rio.RDFFormat;
import org.openrdf.rio.RDFHandlerException;
import org.openrdf.rio.Rio;
import org.openrdf.sail.memory.MemoryStore;

public class QALDRDFizer {

	/**
	 * Reads annotated-dataset.txt and writes output.ttl; any exception from either step propagates
	 * out of main unhandled.
	 */
	public static void main(String[] args) throws FileNotFoundException, IOException, RepositoryException,
			RDFHandlerException {

		String annotatedFile = "annotated-dataset.txt";
		Model model = getRDFModel(annotatedFile);
		String outputFile = "output.ttl";
		writeModel(model, outputFile);
	}

	/**
	 * Each data row must have at least 73 tab-separated fields, because index 72 is read; a
	 * shorter row throws ArrayIndexOutOfBoundsException, and non-numeric text in a numeric column
	 * throws NumberFormatException, either of which aborts the whole conversion.
	 */
	public static Model getRDFModel(String annotatedFile)
			throws FileNotFoundException, IOException, RepositoryException {

		// Subjects are this prefix plus the row counter, so the first data row becomes
		// ...question#0; predicates are built from the vocab prefix plus a local name.
		String res = "http://qald-gen.drasalio.org/question#";
		String vocab = "http://qald-gen.drasalio.org/vocab#";

		// The repository must be initialized before a connection or value factory is taken from
		// it; the memory store keeps everything in RAM only.
		Repository rep = new SailRepository(new MemoryStore());
		rep.initialize();
		ValueFactory factory = rep.getValueFactory();
		RepositoryConnection conn = rep.getConnection();

		try (BufferedReader br = new BufferedReader(new FileReader(annotatedFile))) {
			String line;
			// Counts data rows, not file lines, so the skipped header never receives a number.
			int question = 0;

			// skip header
			br.readLine();

			// If the file is empty, the header read returns null, this loop never runs, and an
			// empty model is returned.
			while ((line = br.readLine()) != null) {
				// use split with tab
				String[] prts = line.split("\t");

				URI instanceURI = factory.createURI(res + question);

				// String columns become plain literals, while the int, double and boolean
				// overloads of createLiteral produce typed literals.
				conn.add(instanceURI, factory.createURI(vocab, "text"), factory.createLiteral(prts[2]));
				conn.add(instanceURI, factory.createURI(vocab, "length"), factory.createLiteral(Integer.parseInt(prts[3])));
				conn.add(instanceURI, factory.createURI(vocab, "totalEntities"), factory.createLiteral(Integer.parseInt(prts[4])));
				conn.add(instanceURI, factory.createURI(vocab, "entity1"), factory.createLiteral(prts[5]));
				// Any nonzero integer becomes true and only a value equal to zero becomes false,
				// so "2" gives true and "0" gives false; columns 7, 11, 17, 21, 27 and 31 are
				// skipped between these groups.
				Boolean bol = true;
				if (Integer.parseInt(prts[6]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "isExplicitEntity1"), factory.createLiteral(bol));
				conn.add(instanceURI, factory.createURI(vocab, "totalWordsEntity1"), factory.createLiteral(Integer.parseInt(prts[8])));
				conn.add(instanceURI, factory.createURI(vocab, "entity2"), factory.createLiteral(prts[9]));
				bol = true;
				if (Integer.parseInt(prts[10]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "isExplicitEntity2"), factory.createLiteral(bol));
				conn.add(instanceURI, factory.createURI(vocab, "totalWordsEntity2"), factory.createLiteral(Integer.parseInt(prts[12])));
				conn.add(instanceURI, factory.createURI(vocab, "avgEntitiesWords"), factory.createLiteral(Double.parseDouble(prts[13])));
				conn.add(instanceURI, factory.createURI(vocab, "totalRelations"), factory.createLiteral(Integer.parseInt(prts[14])));
				conn.add(instanceURI, factory.createURI(vocab, "relation1"), factory.createLiteral(prts[15]));
				bol = true;
				if (Integer.parseInt(prts[16]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "isExplicitRelation1"), factory.createLiteral(bol));
				conn.add(instanceURI, factory.createURI(vocab, "totalWordsRelation1"), factory.createLiteral(Integer.parseInt(prts[18])));
				conn.add(instanceURI, factory.createURI(vocab, "relation2"), factory.createLiteral(prts[19]));
				bol = true;
				if (Integer.parseInt(prts[20]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "isExplicitRelation2"), factory.createLiteral(bol));
				conn.add(instanceURI, factory.createURI(vocab, "totalWordsRelation2"), factory.createLiteral(Integer.parseInt(prts[22])));
				conn.add(instanceURI, factory.createURI(vocab, "avgRelationsWords"), factory.createLiteral(Double.parseDouble(prts[23])));
				conn.add(instanceURI, factory.createURI(vocab, "totalClasses"), factory.createLiteral(Integer.parseInt(prts[24])));
				conn.add(instanceURI, factory.createURI(vocab, "class1"), factory.createLiteral(prts[25]));
				bol = true;
				if (Integer.parseInt(prts[26]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "isExplicitClass1"), factory.createLiteral(bol));
				conn.add(instanceURI, factory.createURI(vocab, "totalWordsClass1"), factory.createLiteral(Integer.parseInt(prts[28])));
				conn.add(instanceURI, factory.createURI(vocab, "class2"), factory.createLiteral(prts[29]));
				bol = true;
				if (Integer.parseInt(prts[30]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "isExplicitClass2"), factory.createLiteral(bol));
				conn.add(instanceURI, factory.createURI(vocab, "totalWordsClass2"), factory.createLiteral(Integer.parseInt(prts[32])));
				conn.add(instanceURI, factory.createURI(vocab, "avgClassesWords"), factory.createLiteral(Double.parseDouble(prts[33])));
				conn.add(instanceURI, factory.createURI(vocab, "nouns"), factory.createLiteral(prts[34]));
				conn.add(instanceURI, factory.createURI(vocab, "totalNounds"), factory.createLiteral(Integer.parseInt(prts[35])));
				conn.add(instanceURI, factory.createURI(vocab, "adjectives"), factory.createLiteral(prts[36]));
				conn.add(instanceURI, factory.createURI(vocab, "totalAdjectives"), factory.createLiteral(Integer.parseInt(prts[37])));
				conn.add(instanceURI, factory.createURI(vocab, "verbs"), factory.createLiteral(prts[38]));
				conn.add(instanceURI, factory.createURI(vocab, "totalVerbs"), factory.createLiteral(Integer.parseInt(prts[39])));
				conn.add(instanceURI, factory.createURI(vocab, "questionType"), factory.createLiteral(prts[40]));
				conn.add(instanceURI, factory.createURI(vocab, "answerType"), factory.createLiteral(prts[41]));
				// Columns 42 to 44 are not read; columns 45 to 65 map in order to the 21 boolean
				// predicates below, each using the same zero-versus-nonzero rule.
				bol = true;
				if (Integer.parseInt(prts[45]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "IN"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[46]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "JJ"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[47]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "JJR"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[48]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "JJS"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[49]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "NN"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[50]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "NNS"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[51]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "NNP"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[52]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "NNPS"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[53]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "PRP"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[54]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "RB"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[55]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "RBR"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[56]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "RBS"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[57]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "VB"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[58]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "VBD"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[59]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "VBG"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[60]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "VBN"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[61]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "VBP"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[62]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "VBZ"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[63]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "WDT"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[64]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "WP"), factory.createLiteral(bol));
				bol = true;
				if (Integer.parseInt(prts[65]) == 0)
					bol = false;
				conn.add(instanceURI, factory.createURI(vocab, "SYM"), factory.createLiteral(bol));
				// Column 72 holds the query text, stored verbatim; printing it before parsing puts
				// the offending query on the console just ahead of any parse exception.
				conn.add(instanceURI, factory.createURI(vocab, "sparqlQuery"), factory.createLiteral(prts[72]));
				System.out.println(prts[72]);
				// Invalid SPARQL makes QueryFactory.create throw, which ends the method for the
				// whole file, not only for this row.
				Query query = QueryFactory.create(prts[72]);

				// Only SELECT is labelled "Select"; every other query form, including CONSTRUCT
				// and DESCRIBE, falls into the "Ask" branch.
				if (query.getQueryType() == Query.QueryTypeSelect) {
					conn.add(instanceURI, factory.createURI(vocab, "sparqlQueryType"), factory.createLiteral("Select"));
				}

				else {
					conn.add(instanceURI, factory.createURI(vocab, "sparqlQueryType"), factory.createLiteral("Ask"));
				}
				conn.add(instanceURI, factory.createURI(vocab, "tps"), factory.createLiteral(getTpsCount(query)));
				// Echoes the whole raw row as progress output once all of its triples have been
				// added.
				System.out.println(line);
				// Incremented only after a row succeeds, so numbering stays dense for the rows
				// that make it into the model.
				question++;
			}
		}
		// Null subject, predicate and object match every statement; the result has to be drained
		// before the connection closes.
		RepositoryResult<Statement> statements = conn.getStatements(null, null, null, true);
		// LinkedHashModel keeps statements in the order they were returned, and it stays usable
		// after the repository is shut down.
		Model model = Iterations.addAll(statements, new LinkedHashModel());
		conn.close();
		rep.shutDown();

		return model;
	}

	/**
	 * ElementWalker visits every element of the query pattern, including nested groups, OPTIONAL
	 * and UNION blocks, and this visitor gathers the triple paths of each path block. Collecting
	 * them in a set means an identical pattern appearing twice, for example the same triple in
	 * both UNION branches, counts once.
	 */
	public static int getTpsCount(Query q) {
		Set<TriplePath> tps = new HashSet<TriplePath>();
		ElementWalker.walk(q.getQueryPattern(), new ElementVisitorBase() {
			public void visit(ElementPathBlock el) {
				Iterator<TriplePath> triples = el.patternElts();
				while (triples.hasNext()) {
					tps.add(triples.next());
				}
			}
		});
		// Returns the number of distinct patterns, which is zero when no path block was visited.
		return tps.size();
	}

	/**
	 * Creating the FileOutputStream truncates any existing file with that name before Rio writes
	 * the model as Turtle.
	 */
	public static void writeModel(Model model, String outputFile)
			throws RepositoryException, IOException, RDFHandlerException {

		OutputStream output = new FileOutputStream(new File(outputFile));

		Rio.write(model, output, RDFFormat.TURTLE);
		output.close();
		// The message is printed only after the write and the close have both returned normally.
		System.out.println("Done! Benchmark saved to " + outputFile);
	}
}
