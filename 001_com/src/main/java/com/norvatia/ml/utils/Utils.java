package com.norvatia.ml.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * File helpers for the clusterer's models: reading rows, making model directories and storing
 * objects with Java serialization.
 */
public class Utils {

	/**
	 * Returns the lines of the file, one entry per line.
	 */
	public static List<String> convertFileToList(String filePath) throws IOException {
		// Each line becomes one entry without its line break. Bytes that are not valid UTF-8 make
		// this throw.
		return Files.readAllLines(Paths.get(filePath), StandardCharsets.UTF_8);
	}

	/**
	 * Creates a new, unused subdirectory of the given directory (creating that one too when it is
	 * missing) and returns the subdirectory's name, which serves as the model id.
	 */
	public static String createModelDirectory(String modelDirectoryPath) throws IOException {
		// Each call gets a new directory named "model" plus generated characters, so two models
		// never share one.
		return Files.createTempDirectory(Files.createDirectories(Paths.get(modelDirectoryPath)), "model")
				.getFileName().toString();
	}

	public static void writeObjectIntoDisk(Object object, String filePath) throws IOException {
		// An existing file at the path is overwritten.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filePath))) {
			out.writeObject(object);
		}
	}

	/**
	 * The caller casts the result. A class changed incompatibly since the object was written fails
	 * here.
	 */
	public static Object readObjectFromDisk(String filePath) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(filePath))) {
			return in.readObject();
		}
	}
}
