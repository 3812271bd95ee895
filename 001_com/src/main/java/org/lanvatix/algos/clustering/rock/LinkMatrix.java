package org.lanvatix.algos.clustering.rock;

import java.util.List;

import org.lanvatix.algos.clustering.utils.ObjectToIndexMapping;

import com.norvatia.ml.clustering.templategeneration.JaccardCoefficientWithPriority;

/**
 * Holds the rows to be clustered, comma-separated token strings, and the similarity of each pair
 * of them: the Jaccard coefficient of their tokens, weighted by the field priorities.
 */
public class LinkMatrix {

    private final ObjectToIndexMapping<String> objToIndexMapping;
    private final double[][] pointSimilarityMatrix;

    /**
     * @param rows
     *            the rows, e.g. "GET,index,200"; a repeated row is held once
     * @param priorities
     *            the weight of each field
     */
    public LinkMatrix(List<String> rows, int[] priorities) {
	// Repeated rows share one index, so the matrix is as large as the number of distinct rows.
	objToIndexMapping = new ObjectToIndexMapping<String>(rows);
	int n = objToIndexMapping.size();
	pointSimilarityMatrix = new double[n][n];
	for (int i = 0; i < n; i++) {
	    // split drops trailing empty fields and trims nothing. So "a,b," has two tokens, and " a"
	    // differs from "a".
	    String[] x = objToIndexMapping.getObject(i).split(",");
	    // j starts at i to fill the diagonal. Each pair is computed once and then mirrored.
	    for (int j = i; j < n; j++) {
		String[] y = objToIndexMapping.getObject(j).split(",");
		double similarity = JaccardCoefficientWithPriority.similarity(x, y, priorities);
		pointSimilarityMatrix[i][j] = similarity;
		pointSimilarityMatrix[j][i] = similarity;
	    }
	}
    }

    /**
     * @return the mapping between rows and their indices in the matrix
     */
    public ObjectToIndexMapping<String> getObjToIndexMapping() {
	return objToIndexMapping;
    }

    /**
     * @return the similarity of each pair of rows, by their indices
     */
    public double[][] getPointSimilarityMatrix() {
	// Returns the internal array itself, so writes by the caller change it.
	return pointSimilarityMatrix;
    }
}
