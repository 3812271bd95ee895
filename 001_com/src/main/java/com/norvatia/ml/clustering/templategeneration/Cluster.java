package com.norvatia.ml.clustering.templategeneration;

import java.io.Serializable;
import java.util.Arrays;

public class Cluster implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private int clusterId;
	private String template;
	
	public Cluster(int clusterId, String template) {
		this.clusterId = clusterId;
		this.template = template;
	}
	
	/**
	 * @return the clusterId
	 */
	public int getClusterId() {
		return clusterId;
	}

	/**
	 * @param clusterId the clusterId to set
	 */
	public void setClusterId(int clusterId) {
		this.clusterId = clusterId;
	}

	/**
	 * @return the template
	 */
	public String getTemplate() {
		return template;
	}

	/**
	 * @param template the template to set
	 */
	public void setTemplate(String template) {
		this.template = template;
	}

	public String[] getTokens() {
		// Tokens are comma-separated; a trailing comma gives no empty last token, since split
		// drops trailing empty strings.
		return this.getTemplate().split(",");
	}
	
	// update the tokens with the given list
	public void addTemplate(String[] newTemplate) {
		String[] tokens = getTokens();
		StringBuffer str = new StringBuffer("");
		
		for(int i=0; i<tokens.length; i++) {
			str.append(tokens[i]);
			// Compares with the position's alternatives one by one. newTemplate must have at least
			// as many entries as tokens.
			if(!Arrays.asList(tokens[i].split("/")).contains(newTemplate[i]))
				str.append("/" + newTemplate[i]);
			str.append(",");
		}
		
		this.setTemplate(str.toString());
	}
	
	/**
	 * Counts every alternative in every position, e.g. "a/b,c," gives 3.
	 */
	public int getLength() {
		
		int length = 0;
		String[] tokens = this.getTokens();
		 
		for(String token:tokens) {
			String[] tokenValues = token.split("/");
			length += tokenValues.length;
		}
		
		return length;
	}
	
	@Override
	public String toString() {
		return "{Cluster Id = " + this.clusterId + ", tmeplate = " + this.template +"}";
	}
}
