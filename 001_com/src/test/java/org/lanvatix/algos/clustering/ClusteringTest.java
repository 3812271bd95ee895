/*
 * Tests the row clusters over a LinkMatrix and the single-link hierarchy: templates, containment,
 * copies and intra-cluster similarity of clusters; the priority-weighted Jaccard values of the
 * matrix; how SingleLinkAlgorithm reads its triangular table; and which groups Dendrogram.print
 * returns for each k.
 */
package org.lanvatix.algos.clustering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.lanvatix.algos.clustering.hierarchical.Dendrogram;
import org.lanvatix.algos.clustering.hierarchical.SingleLinkAlgorithm;
import org.lanvatix.algos.clustering.model.Cluster;
import org.lanvatix.algos.clustering.model.DataPoint;
import org.lanvatix.algos.clustering.rock.LinkMatrix;

public class ClusteringTest {

    private static final double DELTA = 1e-9;

    private final List<String> rows = Arrays.asList("GET,index,200,firefox", "GET,index,200,chrome",
	    "GET,index,404,chrome", "POST,login,302,chrome", "POST,login,401,firefox");
    /**
     * With priorities 2, 4, 2 and 1 each row weighs 9, and the expected values score two rows as
     * their shared weight over 18 minus it: rows 0 and 1 share 8, giving 8/10.
     */
    private final LinkMatrix matrix = new LinkMatrix(rows, new int[] {2, 4, 2, 1});

    /** Single-link clustering as Agglomerative runs it, on a table built the way it builds one. */
    private static Dendrogram singleLink(double[] positions) {
	DataPoint[] points = new DataPoint[positions.length];
	Map<Integer, double[]> table = new HashMap<Integer, double[]>();
	for (int i = 0; i < positions.length; i++) {
	    double[] row = new double[positions.length - i];
	    for (int j = i; j < positions.length; j++) {
		row[j - i] = Math.abs(positions[j] - positions[i]);
	    }
	    table.put(i, row);
	    points[i] = new DataPoint("q" + i, row);
	}
	return new SingleLinkAlgorithm(points, table).cluster();
    }

    @Test
    public void clustersOfRowsMergeAndReadBackTheirTemplateAndSimilarity() {
	Cluster first = new Cluster(rows.get(0), matrix);
	Cluster index = new Cluster(rows.subList(1, 3), matrix);
	Cluster logins = new Cluster("logins", rows.subList(3, 5), matrix);
	// A one-row template is the row with a trailing comma.
	assertEquals("GET,index,200,firefox,", first.getTemplateAsString());
	assertEquals("logins", logins.getLabel());
	assertEquals("POST,login,401/302,firefox/chrome,", logins.getTemplateAsString());

	Cluster merged = new Cluster(first, index, matrix);
	// Elements are the rows' matrix indices.
	assertEquals(new LinkedHashSet<Integer>(Arrays.asList(0, 1, 2)), merged.getElements());
	assertEquals("GET,index,404/200,chrome/firefox,", merged.getTemplateAsString());
	// 8/10 + 6/12 + 7/11
	assertEquals(0.8 + 0.5 + 7.0 / 11, merged.getIntraclusterSimilarity(), DELTA);
	assertTrue(merged.contains(index));
	assertFalse(merged.contains(logins));

	Cluster copy = merged.copy();
	// The copy equals the merged cluster but is separate: adding row 3 to it leaves the merged
	// cluster without row 3 and with its template unchanged.
	assertEquals(merged, copy);
	copy.add(3, matrix);
	assertTrue(copy.contains(3));
	assertFalse(merged.contains(3));
	// Row 3 adds its similarity to each member: 0 to row 0, and 1/17 each to rows 1 and 2, with
	// which it shares only chrome (weight 1, over 18 - 1).
	assertEquals(0.8 + 0.5 + 7.0 / 11 + 0 + 1.0 / 17 + 1.0 / 17, copy.getIntraclusterSimilarity(), DELTA);
	assertEquals("GET,index,404/200,chrome/firefox,", merged.getTemplateAsString());
    }

    @Test
    public void aMergedTemplateHoldsEachAlternativeOnce() {
	// A single priority over rows of one, two and three fields; the merged template still keeps
	// the third field of the longer row.
	LinkMatrix rowsOfManyLengths = new LinkMatrix(Arrays.asList("GET,index", "POST,login,302", "a"), new int[] {1});
	assertEquals("POST/GET,login/index,302,",
		new Cluster(Arrays.asList("GET,index", "POST,login,302"), rowsOfManyLengths).getTemplateAsString());
	assertEquals("a,", new Cluster("a", rowsOfManyLengths).getTemplateAsString());
    }

    @Test
    public void singleLinkGroupsPointsIntoKClusters() {
	Dendrogram dendrogram = singleLink(new double[] {0, 1, 5, 6, 20});
	// Gaps are 1, 4, 1 and 14, so the two gaps of 1 merge first and then the gap of 4.
	assertArrayEquals(new String[] {"{q0,q1}", "{q2,q3}", "{q4}"}, dendrogram.print(3));
	assertArrayEquals(new String[] {"{q0,q1,q2,q3}", "{q4}"}, dendrogram.print(2));
    }

    @Test
    public void theMatrixHoldsThePriorityWeightedJaccardSimilarity() {
	double[][] similarity = new LinkMatrix(Arrays.asList("a,x,1", "a,y,1", "b,y,2", "a,x,1"), new int[] {3, 1, 1})
		.getPointSimilarityMatrix();
	// the repeated row is held once
	assertEquals(3, similarity.length);
	assertEquals(1.0, similarity[0][0], DELTA);
	// a and 1 match: (3+1) / (10-4)
	assertEquals(4.0 / 6, similarity[0][1], DELTA);
	assertEquals(similarity[0][1], similarity[1][0], DELTA);
	// only y matches: 1 / (10-1)
	assertEquals(1.0 / 9, similarity[1][2], DELTA);
	assertEquals(0.0, similarity[0][2], DELTA);
    }

    @Test
    public void intraClusterSimilarityGrowsByEachNewMembersLinks() {
	double[][] similarity = matrix.getPointSimilarityMatrix();
	// A one-row cluster has no pairs, so its similarity is 0.
	Cluster cluster = new Cluster(rows.get(1), matrix);
	assertEquals(0.0, cluster.getIntraclusterSimilarity(), DELTA);
	cluster.add(2, matrix);
	assertEquals(similarity[1][2], cluster.getIntraclusterSimilarity(), DELTA);
	// Adding an index already present changes nothing.
	cluster.add(2, matrix);
	assertEquals(similarity[1][2], cluster.getIntraclusterSimilarity(), DELTA);
	// Row 0 adds its links to both existing members.
	cluster.add(0, matrix);
	assertEquals(similarity[1][2] + similarity[0][1] + similarity[0][2], cluster.getIntraclusterSimilarity(), DELTA);
    }

    @Test
    public void theTriangularTableIsReadByRowAndOffset() {
	// d(0,2) stands in row 0 at 2 and d(1,2) in row 1 at 1: q0 and q2 are nearest
	Map<Integer, double[]> table = new HashMap<Integer, double[]>();
	table.put(0, new double[] {0, 9, 1});
	table.put(1, new double[] {0, 5});
	table.put(2, new double[] {0});
	// Values are null because the algorithm reads only the distance table.
	DataPoint[] points = {new DataPoint("q0", null), new DataPoint("q1", null), new DataPoint("q2", null)};
	assertArrayEquals(new String[] {"{q0,q2}", "{q1}"}, new SingleLinkAlgorithm(points, table).cluster().print(2));
    }

    @Test
    public void theLevelForKRunsFromOneClusterToEveryPointAlone() {
	Dendrogram dendrogram = singleLink(new double[] {0, 1, 5, 6, 20});
	assertArrayEquals(new String[] {"{q0,q1,q2,q3,q4}"}, dendrogram.print(1));
	assertArrayEquals(new String[] {"{q0}", "{q1}", "{q2}", "{q3}", "{q4}"}, dendrogram.print(5));
	// A k above the number of points is clamped, giving every point alone.
	assertArrayEquals(new String[] {"{q0}", "{q1}", "{q2}", "{q3}", "{q4}"}, dendrogram.print(15));
	// single link chains: 0-4-8 join before the gap of 5 is bridged
	assertArrayEquals(new String[] {"{q0,q1,q2}", "{q3}"}, singleLink(new double[] {0, 4, 8, 13}).print(2));
    }
}
