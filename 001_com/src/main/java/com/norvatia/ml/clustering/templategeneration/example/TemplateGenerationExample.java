package com.norvatia.ml.clustering.templategeneration.example;

import com.norvatia.ml.clustering.templategeneration.Cluster;
import com.norvatia.ml.clustering.templategeneration.FeatureClusterer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Example of the template-generation clusterer: creates a model from train.csv and one from a
 * list, re-clusters the first from update.csv and assigns the rows of query.csv to its clusters.
 * Arguments: the folder holding the three files (default: this example's folder) and the folder
 * the models are written to (default: models).
 */
public class TemplateGenerationExample {

	public static void main(String[] args) throws Exception {
		// Relative default folders are resolved against the working directory.
		String dataDir = args.length > 0 ? args[0]
				: "001_com/src/main/java/com/norvatia/ml/clustering/templategeneration/example";
		String modelDir = args.length > 1 ? args[1] : "models";
		double similarityThreshold = 0.6;
		// method, path, status, agent: the path weighs most
		int[] priorities = {2, 4, 2, 1};

		FeatureClusterer clusterer = new FeatureClusterer();

		// With a null list the rows come from the file. The returned id is the name of the model's
		// own new directory under modelDir.
		String modelId = clusterer.createModel(null, dataDir + File.separator + "train.csv", modelDir,
				similarityThreshold, priorities);
		System.out.println("Model created from train.csv: " + modelId);
		print(clusterer);

		List<String> rows = Arrays.asList("GET,index.html,200,firefox", "POST,login,302,chrome");
		// This second model gets a directory of its own. The clusterer now holds its clusters, so
		// print shows these two rows.
		System.out.println("Model created from a list: "
				+ clusterer.createModel(rows, null, modelDir, similarityThreshold, priorities));
		print(clusterer);

		// Re-clusters update.csv and replaces the clusters saved under the first model's id.
		clusterer.updateModel(null, dataDir + File.separator + "update.csv", modelDir, modelId,
				similarityThreshold, priorities);
		System.out.println("Model " + modelId + " updated from update.csv");
		print(clusterer);

		// Reads the saved model back and gives one cluster index per query row.
		List<Integer> indices = clusterer.runModel(null, dataDir + File.separator + "query.csv", modelDir, modelId);
		System.out.println("Clusters of the rows of query.csv: " + indices);
	}

	private static void print(FeatureClusterer clusterer) {
		for (Cluster cluster : clusterer.getClusters().getClusters())
			System.out.println("  " + cluster);
		System.out.println("  row clusters: " + clusterer.getClusters().getClusterIndices());
	}
}
