/*
 * Tests FeatureClusterer on rows of method, path, status and agent: making a model from a list or
 * a CSV file, updating it, running it on query rows and clustering rows directly. Models are
 * written under a JUnit temporary folder, and each test checks the cluster index of each row, the
 * template of each cluster or the message of the exception raised.
 */
package com.norvatia.ml.clustering.templategeneration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FeatureClustererTest {

	/**
	 * Each row weighs 9 in all and the path alone 4, so two rows sharing only method and path
	 * score 6 of 9.
	 */
	private static final int[] PRIORITIES = {2, 4, 2, 1};

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final FeatureClusterer clusterer = new FeatureClusterer();

	/**
	 * Models go into the temporary folder's root, which JUnit deletes after each test.
	 */
	private String models() {
		return folder.getRoot().getPath();
	}

	/**
	 * Writes the rows as the lines of a new file in the temporary folder and returns its path;
	 * each name can be used only once per test.
	 */
	private String file(String name, String... rows) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), Arrays.asList(rows));
		return file.getPath();
	}

	private List<String> templates() {
		List<String> templates = new ArrayList<String>();
		for (Cluster cluster : clusterer.getClusters().getClusters())
			templates.add(cluster.getTemplate());
		return templates;
	}

	@Test
	public void createModelFromFileSavesTheClusters() throws Exception {
		String rows = file("train.csv", "GET,index,200,firefox", "GET,index,200,chrome", "POST,login,302,chrome");
		String modelId = clusterer.createModel(null, rows, models(), 0.6, PRIORITIES);

		// The model id is the name of the model's subdirectory, which holds clusters.ser.
		assertTrue(new File(new File(models(), modelId), "clusters.ser").isFile());
		assertEquals(Arrays.asList(0, 0, 1), clusterer.getClusters().getClusterIndices());
		// A template merged from several rows lists the differing values with a slash and ends in
		// a comma, while a one-row template is the row itself.
		assertEquals(Arrays.asList("GET,index,200,firefox/chrome,", "POST,login,302,chrome"), templates());
	}

	@Test
	public void createModelTakesTheListBeforeTheFile() throws Exception {
		String rows = file("train.csv", "GET,index,200,firefox");
		// Given both a list and a file path, the list wins: the file's GET row appears in no
		// template.
		String first = clusterer.createModel(Arrays.asList("PUT,upload,201,wget"), rows, models(), 0.6, PRIORITIES);
		String second = clusterer.createModel(Arrays.asList("PUT,upload,201,wget"), null, models(), 0.6, PRIORITIES);

		assertEquals(Arrays.asList("PUT,upload,201,wget"), templates());
		assertTrue("each model gets a directory of its own", !first.equals(second));
	}

	@Test
	public void updateModelReplacesTheSavedClusters() throws Exception {
		String modelId = clusterer.createModel(Arrays.asList("GET,index,200,firefox"), null, models(), 0.6, PRIORITIES);
		String update = file("update.csv", "DELETE,item,204,curl", "DELETE,item,404,curl");
		clusterer.updateModel(null, update, models(), modelId, 0.6, PRIORITIES);

		// A new FeatureClusterer holds no clusters, so this reads the updated model back from
		// disk.
		List<Integer> indices = new FeatureClusterer().runModel(Arrays.asList("GET,index,200,firefox", "DELETE,item,500,curl"),
				null, models(), modelId);
		// Only the update's cluster is left, so both query rows, the unmatched GET row included,
		// go to cluster 0.
		assertEquals(Arrays.asList("DELETE,item,204/404,curl,"), templates());
		assertEquals(Arrays.asList(0, 0), indices);
	}

	@Test
	public void runModelAssignsRowsToTheSavedModelsClusters() throws Exception {
		String modelId = clusterer.createModel(
				Arrays.asList("GET,index,200,firefox", "POST,login,302,chrome", "GET,logo,404,curl"), null, models(),
				0.6, PRIORITIES);
		String queries = file("query.csv", "GET,logo,404,wget", "POST,login,401,chrome", "PUT,upload,201,safari");

		// The logo row joins the cluster of the third training row and the login row that of the
		// second.
		List<Integer> indices = new FeatureClusterer().runModel(null, queries, models(), modelId);

		// a row that matches no cluster at all goes to cluster 0
		assertEquals(Arrays.asList(2, 1, 0), indices);
	}

	@Test
	public void aRowBelowTheThresholdStartsANewCluster() {
		// method and status match: 4 of 9, under 0.5; method and path match: 6 of 9, over it
		List<Integer> indices = clusterer.cluster(
				Arrays.asList("GET,index,200,firefox", "GET,about,200,chrome", "GET,about,404,chrome"), 0.5, PRIORITIES);

		// The second row starts cluster 1 and the third joins it, widening that cluster's status
		// to 200/404.
		assertEquals(Arrays.asList(0, 1, 1), indices);
		assertEquals(Arrays.asList("GET,index,200,firefox", "GET,about,200/404,chrome,"), templates());
	}

	@Test
	public void aWidenedTemplateStillMatchesEachOfItsAlternatives() {
		List<Integer> indices = clusterer.cluster(Arrays.asList("GET,index,200,firefox", "GET,index,200,chrome",
				"GET,index,200,firefox", "GET,index,200,chrome"), 0.8, PRIORITIES);

		// The repeated rows still score at least 0.8 against the widened template, so no second
		// cluster is made.
		assertEquals(Arrays.asList(0, 0, 0, 0), indices);
		assertEquals(Arrays.asList("GET,index,200,firefox/chrome,"), templates());
	}

	@Test
	public void aMatchScoresItsShareAndTiesAndAlternativesAreKeptApart() {
		int[] ones = {1, 1, 1, 1};
		// the third row scores (0 + 1/2 + 1) / 3, just the threshold
		assertEquals(Arrays.asList(0, 0, 0),
				clusterer.cluster(Arrays.asList("a,x,p", "a,y,p", "b,x,p"), 0.5, new int[] {1, 1, 1}));
		// the third row scores 1/2 against both clusters and stays with the earlier one
		assertEquals(Arrays.asList(0, 1, 0), clusterer.cluster(Arrays.asList("a,b,p,q", "c,d,r,s", "a,b,r,s"), 0.5, ones));
		// index is a part of index.html, not one of its alternatives
		clusterer.cluster(Arrays.asList("GET,index.html,200,firefox", "GET,index,200,firefox"), 0.6, ones);
		assertEquals(Arrays.asList("GET,index.html/index,200,firefox,"), templates());
	}

	@Test
	public void aModelMadeWithTheDefaultPrioritiesCanBeRun() throws Exception {
		// Null priorities still give a model that can be saved, loaded and run.
		String modelId = clusterer.createModel(Arrays.asList("a,x", "a,y"), null, models(), 0.5, null);
		assertEquals(Arrays.asList(0), new FeatureClusterer().runModel(Arrays.asList("a,x"), null, models(), modelId));
	}

	@Test
	public void errorsWhenRowsAreMissingOrTheModelIsEmpty() throws Exception {
		try {
			clusterer.createModel(null, null, models(), 0.6, PRIORITIES);
			fail();
		} catch (Exception ex) {
			assertEquals("Both training sequences and training data path cannot be null!!", ex.getMessage());
		}
		try {
			clusterer.updateModel(null, null, models(), "model", 0.6, PRIORITIES);
			fail();
		} catch (Exception ex) {
			assertEquals("Both updateSequences and updateFilePath are null!!", ex.getMessage());
		}

		// An empty row list still yields a model id; running it on query rows fails with a message
		// naming that id.
		String modelId = clusterer.createModel(new ArrayList<String>(), null, models(), 0.6, PRIORITIES);
		try {
			// With no query rows the null-input message is expected here, not the empty-model one.
			clusterer.runModel(null, null, models(), modelId);
			fail();
		} catch (Exception ex) {
			assertEquals("Both querySequences and queryFilePath are null!!", ex.getMessage());
		}
		try {
			clusterer.runModel(Arrays.asList("GET,index,200,firefox"), null, models(), modelId);
			fail();
		} catch (Exception ex) {
			assertEquals("There are no clusters found in " + modelId, ex.getMessage());
		}
	}
}
