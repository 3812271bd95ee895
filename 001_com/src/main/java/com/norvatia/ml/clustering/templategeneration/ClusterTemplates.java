package com.norvatia.ml.clustering.templategeneration;

import java.io.Serializable;
import java.util.List;

/**
 * A clustering model as FeatureClusterer stores it in clusters.ser: the clusters with their
 * templates, the cluster index of each row, and the field priorities.
 */
public class ClusterTemplates implements Serializable {

	private static final long serialVersionUID = 1L;
	private double similarityThreshold;
	private List<Cluster> clusters;
	/**
	 * One entry per clustered row, in row order: the position of that row's cluster in clusters.
	 */
	private List<Integer> clusterIndices;
	private int[] priorities;

	/**
	 * Clusters, indices and priorities stay null until their setters are called.
	 */
	public ClusterTemplates(double similarityThreshold) {
		this.similarityThreshold = similarityThreshold;
	}

	/**
	 * @return the clusters
	 */
	public List<Cluster> getClusters() {
		return clusters;
	}

	/**
	 * @param clusters the clusters to set
	 */
	public void setClusters(List<Cluster> clusters) {
		this.clusters = clusters;
	}

	/**
	 * @return the clusterIndices
	 */
	public List<Integer> getClusterIndices() {
		return clusterIndices;
	}

	/**
	 * @param clusterIndices the clusterIndices to set
	 */
	public void setClusterIndices(List<Integer> clusterIndices) {
		this.clusterIndices = clusterIndices;
	}

	/**
	 * @return the priorities
	 */
	public int[] getPriorities() {
		return priorities;
	}

	/**
	 * @param priorities the priorities to set
	 */
	public void setPriorities(int[] priorities) {
		// Stores the caller's array itself, so later changes to that array show in the model.
		this.priorities = priorities;
	}
}
