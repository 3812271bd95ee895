/*
 * Builds a link matrix over five request rows, then makes clusters of those rows from one row,
 * from a sublist and from a labelled sublist, merges two of them, checks containment and grows a
 * copy. It then builds a triangular distance table for five points on a line, runs single-link
 * clustering over it and prints every level of the dendrogram.
 */
package org.lanvatix.algos.clustering.example;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lanvatix.algos.clustering.hierarchical.Dendrogram;
import org.lanvatix.algos.clustering.hierarchical.SingleLinkAlgorithm;
import org.lanvatix.algos.clustering.model.Cluster;
import org.lanvatix.algos.clustering.model.DataPoint;
import org.lanvatix.algos.clustering.rock.LinkMatrix;

/**
 * Example of the clustering library: clusters of rows over a link matrix, then single-link
 * clustering of points on a line.
 */
public class ClusteringExample {

    public static void main(String[] args) {
	// method, path, status, agent: the path weighs most
	List<String> rows = Arrays.asList("GET,index,200,firefox", "GET,index,200,chrome", "GET,index,404,chrome",
		"POST,login,302,chrome", "POST,login,401,firefox");
	LinkMatrix matrix = new LinkMatrix(rows, new int[] {2, 4, 2, 1});

	Cluster first = new Cluster(rows.get(0), matrix);
	Cluster index = new Cluster(rows.subList(1, 3), matrix);
	Cluster logins = new Cluster("logins", rows.subList(3, 5), matrix);
	print("first row", first);
	print("rows 2 and 3", index);
	print(logins.getLabel(), logins);

	Cluster merged = new Cluster(first, index, matrix);
	print("first merged with rows 2 and 3", merged);
	System.out.println("  contains rows 2 and 3: " + merged.contains(index) + ", contains the logins: "
		+ merged.contains(logins));
	Cluster copy = merged.copy();
	System.out.println("  its copy equals it: " + copy.equals(merged));
	// add takes the row's matrix index, so the row string is first looked up in the matrix's
	// mapping.
	copy.add(matrix.getObjToIndexMapping().getIndex(rows.get(3)), matrix);
	print("the copy with row 4 added", copy);

	// points on a line at 0, 1, 5, 6 and 20
	double[] positions = {0, 1, 5, 6, 20};
	DataPoint[] points = new DataPoint[positions.length];
	Map<Integer, double[]> distanceTable = new HashMap<Integer, double[]>();
	for (int i = 0; i < positions.length; i++) {
	    // Row i holds the distances from point i to points i..n-1, so it has n-i entries; for i =
	    // 2, at position 5, it is {0, 1, 15}.
	    double[] row = new double[positions.length - i];
	    for (int j = i; j < positions.length; j++) {
		row[j - i] = Math.abs(positions[j] - positions[i]);
	    }
	    distanceTable.put(i, row);
	    points[i] = new DataPoint("p" + (int) positions[i], row);
	}
	Dendrogram dendrogram = new SingleLinkAlgorithm(points, distanceTable).cluster();
	// Runs from five clusters down to one; with gaps of 1, 4, 1 and 14 between the points, k = 3
	// gives {p0,p1} {p5,p6} {p20}.
	for (int k = points.length; k >= 1; k--) {
	    System.out.println(k + " clusters: " + String.join(" ", dendrogram.print(k)));
	}
    }

    private static void print(String name, Cluster cluster) {
	System.out.println(name + ": elements " + cluster.getElements() + ", template " + cluster.getTemplateAsString()
		+ ", intra-cluster similarity " + cluster.getIntraclusterSimilarity());
    }
}
