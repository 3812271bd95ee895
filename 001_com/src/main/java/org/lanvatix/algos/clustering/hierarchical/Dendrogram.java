package org.lanvatix.algos.clustering.hierarchical;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lanvatix.algos.clustering.model.DataPoint;

/**
 * The levels of an agglomerative clustering, kept as the merges in the order they were made:
 * level 0 has every element alone, and each merge gives the next level one cluster fewer.
 */
public class Dendrogram {

    private final DataPoint[] elements;
    // each merge joins the clusters of two elements
    private final List<int[]> merges = new ArrayList<int[]>();

    public Dendrogram(DataPoint[] elements) {
	this.elements = elements;
    }

    /**
     * Records that the clusters holding elements a and b were merged.
     */
    void merge(int a, int b) {
	merges.add(new int[] {a, b});
    }

    /**
     * Returns the clusters of the level that has k clusters (every element alone when k is at least
     * the number of elements, one cluster when k is 1 or less), each as the labels of its elements,
     * e.g. "{a,b}".
     */
    public String[] print(int k) {
	// The union-find is rebuilt on every call, so each k is printed independently of earlier
	// calls.
	int[] root = new int[elements.length];
	for (int i = 0; i < root.length; i++) {
	    root[i] = i;
	}
	// Applies the first n - k merges, clamped. With 5 elements, k = 3 applies 2 merges, k = 15
	// applies none and k = 0 applies all 4.
	int levels = Math.min(merges.size(), Math.max(0, elements.length - k));
	for (int m = 0; m < levels; m++) {
	    root[find(root, merges.get(m)[1])] = find(root, merges.get(m)[0]);
	}

	// Insertion order keeps clusters in order of their lowest element, and the labels within a
	// cluster in index order.
	Map<Integer, StringBuilder> clusters = new LinkedHashMap<Integer, StringBuilder>();
	for (int i = 0; i < elements.length; i++) {
	    int clusterRoot = find(root, i);
	    StringBuilder cluster = clusters.get(clusterRoot);
	    if (cluster == null) {
		clusters.put(clusterRoot, new StringBuilder("{").append(elements[i].getLabel()));
	    } else {
		cluster.append(",").append(elements[i].getLabel());
	    }
	}
	String[] printed = new String[clusters.size()];
	int c = 0;
	for (StringBuilder cluster : clusters.values()) {
	    printed[c++] = cluster.append("}").toString();
	}
	return printed;
    }

    /**
     * There is no path compression, so each call walks a chain in full.
     */
    private static int find(int[] root, int i) {
	while (root[i] != i) {
	    i = root[i];
	}
	return i;
    }
}
