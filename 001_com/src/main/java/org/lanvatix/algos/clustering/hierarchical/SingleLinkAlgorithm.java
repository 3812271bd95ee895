package org.lanvatix.algos.clustering.hierarchical;

import java.util.Map;

import org.lanvatix.algos.clustering.model.DataPoint;

/**
 * Single-link agglomerative clustering: starts with one cluster per element and repeatedly merges
 * the two clusters whose closest members are nearest, until one cluster is left.
 */
public class SingleLinkAlgorithm {

    private final DataPoint[] elements;
    private final Map<Integer, double[]> distanceTable;

    /**
     * @param elements
     *            the elements to cluster
     * @param distanceTable
     *            upper triangular distances: row i holds d(i,i), d(i,i+1), ..., d(i,n-1), so
     *            d(i,j) for i &lt;= j stands in row i at j-i
     */
    public SingleLinkAlgorithm(DataPoint[] elements, Map<Integer, double[]> distanceTable) {
	this.elements = elements;
	this.distanceTable = distanceTable;
    }

    /**
     * Clusters the elements.
     * 
     * @return the dendrogram holding every level, from every element alone to one cluster
     */
    public Dendrogram cluster() {
	int n = elements.length;
	// distance between the clusters that elements i and j stand for
	double[][] distance = new double[n][n];
	for (int i = 0; i < n; i++) {
	    for (int j = i; j < n; j++) {
		// Row i must exist and hold at least n - i entries, or this throws.
		distance[i][j] = distanceTable.get(i)[j - i];
		distance[j][i] = distance[i][j];
	    }
	}

	boolean[] merged = new boolean[n];
	Dendrogram dendrogram = new Dendrogram(elements);
	// Makes n - 1 merges, and none when there are fewer than two elements.
	for (int level = 1; level < n; level++) {
	    int a = -1, b = -1;
	    for (int i = 0; i < n; i++) {
		// A merged element's row and column are no longer used; its cluster lives on under a.
		if (merged[i]) {
		    continue;
		}
		for (int j = i + 1; j < n; j++) {
		    // On ties, strict < keeps the first closest pair found: the lowest i, then the lowest
		    // j. a is always below b.
		    if (!merged[j] && (a < 0 || distance[i][j] < distance[a][b])) {
			a = i;
			b = j;
		    }
		}
	    }
	    // b joins a; the merged cluster is as near to each other cluster as its nearer part
	    merged[b] = true;
	    for (int i = 0; i < n; i++) {
		distance[a][i] = Math.min(distance[a][i], distance[b][i]);
		distance[i][a] = distance[a][i];
	    }
	    dendrogram.merge(a, b);
	}
	return dendrogram;
    }
}
