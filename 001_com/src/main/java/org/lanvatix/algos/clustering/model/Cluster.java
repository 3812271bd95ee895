package org.lanvatix.algos.clustering.model;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.lanvatix.algos.clustering.rock.LinkMatrix;
import org.lanvatix.algos.clustering.utils.ObjectToIndexMapping;

/**
 * This class represents a {@code Cluster} of objects. Functionality of the
 * class:
 * <p>
 * <ol>
 * <li>Label the cluster</li>
 * <li>Hold objects (represented by their index values) that are in the
 * cluster.</li>
 * <li>Hold information about intra and inter cluster similarity</li>
 * </ol>
 */
public class Cluster {

    private String      label;
    private Set<Integer> elements; // list of index positions of elements
    						 //(i,e objects) in the cluster
    							
    private String[] 		template;
    
    private double intraclusterSimilarity = 0;
    private double interclusterSimilarity = 0;

    /**
     * Create a cluster without labeling it and without adding elements to it.
     */
    public Cluster() {
	init("");
    }

    /**
     * Create a cluster to merge two clusters.
     * 
     * @param c1
     *            cluster 1
     * @param c2
     *            cluster 2
     * @param matrix
     *            link matrix.
     */
    public Cluster(Cluster c1, Cluster c2, LinkMatrix matrix) {
	init("");

	add(c1, matrix);
	add(c2, matrix);
    }

    /**
     * Create a cluster without labeling it but adding elements to it.
     * 
     * @param elements
     *            elements to be added to the cluster
     * @param matrix
     *            link matrix
     */
    public Cluster(Collection<String> elements, LinkMatrix matrix) {

	init("");

	// Elements are stored by their index in the link matrix; the string itself is only used to
	// update the template.
	ObjectToIndexMapping<String> objMap = matrix.getObjToIndexMapping();

	for (String e : elements) {

	    int index = objMap.getIndex(e);
	    
	    // Set.add returns false for duplicates, so a repeated element adds no similarity twice,
	    // though its tokens are still merged into the template.
	    if (this.elements.add(index)) {
		intraclusterSimilarity += this.getTotalSimilarity(
				matrix.getPointSimilarityMatrix(), index);
	    }
	    
	    // update the template
	    String[] newTokens = e.split(",");
	    // mergeTemplate may modify newTokens in place and return it, so the template can share
	    // that array.
	    this.template = mergeTemplate(this.template, newTokens);
	}
    }

    /**
     * Create a single element cluster.
     * 
     * @param element
     *            element to be added to the cluster
     * @param matrix
     *            link matrix
     */
    public Cluster(String element, LinkMatrix matrix) {

	init("");

	ObjectToIndexMapping<String> objMap = matrix.getObjToIndexMapping();
	int index = objMap.getIndex(element);
	
	if (this.elements.add(index)) {
		intraclusterSimilarity += this.getTotalSimilarity(
				matrix.getPointSimilarityMatrix(), index);
	}
	
	 // update the template
    String[] newTokens = element.split(",");
    this.template = mergeTemplate(this.template, newTokens);
    }

    /**
     * Create a cluster with a label and adding elements to it.
     * 
     * @param label
     *            label
     * @param elements
     *            elements to be added to the cluster
     * @param matrix
     *            link matrix
     */
    public Cluster(String label, Collection<String> elements, LinkMatrix matrix) {

	init(label);

	ObjectToIndexMapping<String> objMap = matrix.getObjToIndexMapping();

	for (String e : elements) {

	    int index = objMap.getIndex(e);
	    
	    if (this.elements.add(index)) {
		intraclusterSimilarity += this.getTotalSimilarity(
				matrix.getPointSimilarityMatrix(), index);
	    }
	    
	    // update the template
	    String[] newTokens = e.split(",");
	    this.template = mergeTemplate(this.template, newTokens);
	}

    }

    /**
     * Get the label for this cluster.
     * 
     * @return a string label
     */
    public String getLabel() {
	return label;
    }

    /**
     * Set the elements of this cluster.
     * 
     * @param elements
     *            elements to set
     */
    public void setElements(Set<Integer> elements) {
	this.elements = elements;
    }

    /**
     * Get elements of this cluster.
     * 
     * @return a copy of the elements
     */
    public Set<Integer> getElements() {
	return new LinkedHashSet<Integer>(elements);
    }
    
    /**
     * Set the templates
     * @param template the templates array
     */
    public void setTemplate(String[] template) {
    	this.template = template;
    }
    
    /**
     * Fetch all the templates
     * @return the templates array
     */
    public String[] getTemplate() {
    	return this.template;
    }
    
    /**
     * Get the intra cluster similarity for this cluster. Intra-cluster
     * similarity is the sum of similarities of all pairs of points in a cluster
     * 
     * @return intra-cluster similarity
     */
    public double getIntraclusterSimilarity() {
	return intraclusterSimilarity;
    }

    /**
     * Set intra cluster similarity for this cluster.
     * 
     * @param intraclusterSimilarity
     *            intra-cluster similarity
     */
    public void setIntraclusterSimilarity(double intraclusterSimilarity) {
	this.intraclusterSimilarity = intraclusterSimilarity;
    }

    /**
     * Get the inter cluster similarity for this cluster. Inter-cluster
     * similarity is the sum of similarities of points between two clusters.
     * 
     * @return inter-cluster similarity
     */
    public double getInterclusterSimilarity() {
	return interclusterSimilarity;
    }

    /**
     * Set the inter cluster similarity for this cluster. Inter-cluster
     * similarity is the sum of similarities of points between two clusters.
     * 
     * @param interclusterSimilarity
     *            inter-cluster similarity
     */
    public void setInterclusterSimilarity(double interclusterSimilarity) {
	this.interclusterSimilarity = interclusterSimilarity;
    }

    /**
     * Compute the total similarity sum for a point represented by its index.
     * 
     * @param pointSimilarityMatrix
     *            point similarity matrix
     * @param index
     *            index of a point in the matrix
     * @return the total similarity sum
     */
    public double getTotalSimilarity(double[][] pointSimilarityMatrix,
	    int index) {

	// Sums similarity between the point and every other member, skipping itself, so the running
	// intra-cluster total grows by each new point's links.
	double sim = 0;

	for (Integer i : elements) {
	    if (index != i)
		sim += pointSimilarityMatrix[index][i];
	}

	return sim;
    }
    
    /**
     * Combines a template with a new row position by position, joining alternatives with "/". The
     * first call starts from an empty template, so the new row is taken over.
     */
    private String[] mergeTemplate(String[] tokens, String[] newTokens) {
    	
    	if(tokens == null) {
    		tokens = new String[0];
    	}
    	
    	// When the new row is longer, positions beyond the old template come from the new row
    	// unchanged.
    	if(tokens.length < newTokens.length) {
    		for(int i=0; i<tokens.length; i++) {
    			boolean match = false;
    			String[] token = tokens[i].split("/");
    			for(String t:token){
    				if(t.equals(newTokens[i])) {
    					match = true;
    					break;
    				}
    			}
    			if(!match)
    				newTokens[i] = newTokens[i] + "/" + tokens[i];
    		}
    		tokens = newTokens.clone();
    	}
    	else {
    		// Assumes tokens has at least newTokens.length entries; extra old positions are kept
    		// as they are.
    		for(int i=0; i<newTokens.length; i++) {
    			boolean match = false;
    			String[] token = tokens[i].split("/");
    			for(String t:token) {
    				if(t.equals(newTokens[i])) {
    					match = true;
    					break;
    				}
    			}
    			if(!match)
    				tokens[i] = newTokens[i] + "/" + tokens[i];
    		}
    	}
    	
    	return tokens;
    }

    /**
     * Add all the elements of a cluster to this instance.
     * 
     * @param c
     *            cluster
     * @param matrix
     *            link matrix
     */
    public void add(Cluster c, LinkMatrix matrix) {
	ObjectToIndexMapping<String> objMap = matrix.getObjToIndexMapping();

	// Iterates a copy of c's elements, so adding c to itself does not hit concurrent modification.
	for (Integer e : c.getElements()) {
	    if (this.elements.add(e)) {
		intraclusterSimilarity += this.getTotalSimilarity(
			matrix.getPointSimilarityMatrix(), e);
	    }
	    
	    // updating the template
	    template = mergeTemplate(template, objMap.getObject(e).split(","));
	}
    }

    /**
     * Add an element to this cluster.
     * 
     * @param e
     *            element
     * @param matrix
     *            link matrix
     */
    public void add(Integer e, LinkMatrix matrix) {
	ObjectToIndexMapping<String> objMap = matrix.getObjToIndexMapping();

	if (elements.add(e)) {
	    intraclusterSimilarity += this.getTotalSimilarity(
		    matrix.getPointSimilarityMatrix(), e);
	}
	
	// updating the template
	template = mergeTemplate(template, objMap.getObject(e).split(","));
    }

    /**
     * Test if the elements of this cluster contain the elements of another
     * cluster.
     * 
     * @param c
     *            second cluster
     * @return true of the elements of this cluster contain the elements of
     *         another cluster, false - otherwise
     */
    public boolean contains(Cluster c) {

	boolean result = true;

	for (Integer e : c.getElements()) {
	    if (!contains(e)) {
		result = false;
		break;
	    }
	}

	return result;
    }

    /**
     * Test if the elements of this cluster contain particular element.
     * 
     * @param e
     * @return true of the elements of this cluster contain a particular element
     */
    public boolean contains(Integer e) {
	return elements.contains(e);
    }

    /**
     * Create a copy of a cluster.
     * 
     * @return copy of the object
     */
    public Cluster copy() {

	Cluster copy = new Cluster();

	copy.setElements(new LinkedHashSet<Integer>(elements));
	// Template must be set before copying; a cluster still holding a null template throws here.
	String[] newTemplate = new String[this.template.length];
	for(int i=0; i<this.template.length; i++) {
		newTemplate[i] = this.template[i];
	}
	copy.setTemplate(newTemplate);
	copy.setInterclusterSimilarity(interclusterSimilarity);
	copy.setIntraclusterSimilarity(intraclusterSimilarity);

	return copy;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object) Equality of clusters is
     * based on equality of elements. Two different cluster object may be
     * equivalent if they contain equivalent elements.
     */
    @Override
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	if (obj == null)
	    return false;
	if (getClass() != obj.getClass())
	    return false;
	Cluster other = (Cluster) obj;
	if (elements == null) {
	    if (other.elements != null)
		return false;
	} else if (!elements.equals(other.elements))
	    return false;
	return true;
    }
    
    /**
     * Always ends with a trailing comma, matching the format split(",") reads back without an
     * empty last token.
     */
    public String getTemplateAsString() {
    	StringBuffer buf = new StringBuffer("");
    	for (String token:this.template)
    		buf.append(token + ",");
    	return buf.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result
		+ ((elements == null) ? 0 : elements.hashCode());
	return result;
    }

    private void init(String label) {

	this.label = label;
	this.elements = new LinkedHashSet<Integer>();
    }

    /**
     * Get the size of a cluster (i.e. the number of elements in it).
     * 
     * @return number of elements this cluster has
     */
    public int size() {
	return elements.size();
    }
}
