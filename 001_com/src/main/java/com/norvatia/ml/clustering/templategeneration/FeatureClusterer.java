package com.norvatia.ml.clustering.templategeneration;

import com.norvatia.ml.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FeatureClusterer {

	private static final Logger LOGGER = Logger.getLogger(FeatureClusterer.class.getName());
	
	private ClusterTemplates clusters;
	
	public ClusterTemplates getClusters() {
		return clusters;
	}

	/**
	 * Greedy single pass in input order: each line joins the best existing cluster or starts a new
	 * one, so reordering data can change the result. Returns one cluster index per input line.
	 */
	public List<Integer> cluster(List<String> data, double similarityThreshold, int[] priorities) {
		
		List<Integer> clusterIndexList = new ArrayList<Integer>();
		
		clusters = new ClusterTemplates(similarityThreshold);
		List<Cluster> clusterList = new ArrayList<Cluster>();
		 
		Cluster cluster = null;
		String line = null;
		 
		for(int i=0; i<data.size(); i++) {
			line = data.get(i);
			
			if(i==0) {
				// assume that the first line will be considered the initial cluster
				cluster = new Cluster(clusterList.size(), line);
				clusterList.add(cluster);
				clusterIndexList.add(clusterList.size()-1);	
				
				if(priorities==null) {
					// Default priorities give every field of the first line weight 1; later lines
					// with fewer fields fail at values[k].
					priorities = new int[line.split(",").length];
					 for(int j=0; j<priorities.length; j++) priorities[j] = 1;
				}
			} else {
				
				String[] values = line.split(",");
				
				// calculate similarity of cluster templates with the given line
				double bestSimilarity = 0;
				int bestCluster = 0;
				double bestMatch = 0;
				
				// Maximum reachable score, used to normalise similarity to 0..1; all-zero
				// priorities make it 0 and sim becomes NaN or infinity.
				int length = 0;
				for(int k=0; k<priorities.length; k++)
					length += priorities[k];
				
				for(int j=0; j<clusterList.size(); j++) {
					
					cluster = clusterList.get(j);
					String[] tokens = cluster.getTokens();
					double similarity = 0;
					
					for (int k=0; k<tokens.length; k++) {
						String[] tokenValues = tokens[k].split("/");
						for(String tokenValue:tokenValues) {
							if(tokenValue.equals(values[k])) {
								// a match adds its share of the field's priority
								similarity += (double)priorities[k]/tokenValues.length;
								break;
							}
						}
					}
					
					double sim = similarity / length;
					
					// Uses >, so on ties the earliest cluster wins, as in runModel.
					if (sim > bestSimilarity ) {
						bestSimilarity = sim;
						bestCluster = j;
						bestMatch = similarity;
					}
				}//for(j<clusterList)
				
				if(bestSimilarity >= similarityThreshold) {		
					clusterIndexList.add(bestCluster);
					// Only widen the template when the match was not already perfect.
					if(bestMatch < length) {
						// Remove then reinsert at the same position so cluster indices already
						// handed out stay valid.
						cluster = clusterList.remove(bestCluster);
						cluster.addTemplate(values);
						clusterList.add(bestCluster, cluster);
					}
				}
				else {
					cluster = new Cluster(clusterList.size(), line);
					clusterList.add(cluster);
					clusterIndexList.add(clusterList.size()-1);
				}
				
			}//(i>0)
			
		}//for(i<data)
		
		clusters.setClusters(clusterList);
		clusters.setClusterIndices(clusterIndexList);
		clusters.setPriorities(priorities);
		
		LOGGER.log(Level.INFO, "Clustering completed successfully.");
		
		return clusterIndexList;
	}
	
	/**
	 * Either trainSequences or trainingDataPath must be non-null; the list wins when both are
	 * given. Priorities stored are the ones cluster() used, its defaults when the caller's are null.
	 */
	public String createModel(List<String> trainSequences,String trainingDataPath, String modelDirectoryPath, double similarityThreshold, int[] priorities) throws Exception {
		/***
		 * steps: 
		 * 1. reads the training sequences.
		 * 2. performs clustering to form template pattern and cluster indices.
		 * 3. creates the model directory.
		 * 4. stores the pattern and cluster indices along with the priorities.
		 * 5. returns the modelID.
		 */
		if(trainSequences==null) {
			if(trainingDataPath != null)
				trainSequences = Utils.convertFileToList(trainingDataPath);
			else
				throw new Exception("Both training sequences and training data path cannot be null!!");
		}
		
		cluster(trainSequences, similarityThreshold, priorities);
		
		if(this.clusters.getClusterIndices()==null || this.clusters.getClusters()==null)
			throw new Exception("Error during clustering! Model could not be created!");
		
		String modelId = Utils.createModelDirectory(modelDirectoryPath);
		String modelPath = modelDirectoryPath + File.separator + modelId;
		LOGGER.log(Level.INFO,"Creating model with id {0}", modelId);
		Utils.writeObjectIntoDisk(this.clusters, modelPath + File.separator + "clusters.ser");
		
		return modelId;
	}
	
	/**
	 * Re-clusters only the update sequences and overwrites clusters.ser; earlier clusters in the
	 * model are not merged in.
	 */
	public void updateModel(List<String> updateSequences, String updateFilePath, String modelDirectoryPath, String modelId, double similarityThreshold, int[] priorities) throws Exception {
		/***
		 * steps: 
		 * 1. reads the update sequences.
		 * 2. performs clustering to form template pattern and cluster indices.
		 * 3. stores the pattern and cluster indices along with the priorities in the model directory.
		 */
		if(updateSequences==null) {
			if(updateFilePath != null)
				updateSequences = Utils.convertFileToList(updateFilePath);
			else
				throw new Exception("Both updateSequences and updateFilePath are null!!");
		}
		
		cluster(updateSequences, similarityThreshold, priorities);
		
		if(this.clusters.getClusterIndices()==null || this.clusters.getClusters()==null)
			throw new Exception("Error during clustering! Model could not be updated!");
			
		String modelPath = modelDirectoryPath + File.separator + modelId;
		
		LOGGER.log(Level.INFO, "Updating model with id {0}",modelId);
				
		Utils.writeObjectIntoDisk(this.clusters, modelPath + File.separator + "clusters.ser");
		
	}

	/**
	 * Loads the model before reading queries, so a missing model fails first. Returns index 0 when
	 * no cluster scores above zero.
	 */
	public List<Integer> runModel(List<String> querySequences, String queryFilePath, String modelDirectoryPath, String modelId) throws Exception {
		/***
		 * steps: 
		 * 1. reads the model objects and query sequences.
		 * 2. loads the cluster
		 * 3. form clusterIndices.
		 * 4. returns the cluster indices.
		 */
		String modelObjectPath = modelDirectoryPath + File.separator + modelId + File.separator + "clusters.ser";
		clusters = (ClusterTemplates)Utils.readObjectFromDisk(modelObjectPath);
		
		if(querySequences==null) {
			if(queryFilePath != null)
				querySequences = Utils.convertFileToList(queryFilePath);
			else
				throw new Exception("Both querySequences and queryFilePath are null!!");
		}
		
		List<Cluster> clusterList = clusters.getClusters();
		
		if(clusterList == null || clusterList.size() == 0) {
			throw new Exception("There are no clusters found in " + modelId);
		}
		
		List<Integer> clusterIndices = new ArrayList<Integer>();
		
		Cluster cluster = null;
		// Priorities come from the model.
		int[] priorities = clusters.getPriorities();
		int length = 0;
		for(int k=0; k<priorities.length; k++)
			length += priorities[k];
		
		for(String query:querySequences) {
			
			double bestSimilarity = 0;
			int bestCluster = 0;
			String[] values = query.split(",");
			for(int j=0; j<clusterList.size(); j++) {
								
				cluster = clusterList.get(j);
				String[] tokens = cluster.getTokens();
				double similarity = 0;
				
				for (int k=0; k<tokens.length; k++) {
					String[] tokenValues = tokens[k].split("/");
					for(String tokenValue:tokenValues) {
						if(tokenValue.equals(values[k])) {
							similarity += (double)priorities[k]/tokenValues.length;
							break;
						}
					}
				}
				
				double sim = similarity / length;
				
				if (sim > bestSimilarity ) {
					bestSimilarity = sim;
					bestCluster = j;
				}
			}//for(j<clusterList)
			
			clusterIndices.add(bestCluster);
		}//for(query:querySequences)
			
		return clusterIndices;
	}
}
