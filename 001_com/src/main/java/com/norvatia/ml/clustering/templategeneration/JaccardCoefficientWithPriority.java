/*
 * Computes a priority-weighted Jaccard score for two token rows compared position by position. A
 * matching position adds its weight once to the numerator and once to the denominator. A differing
 * position adds its weight twice to the denominator only.
 */
package com.norvatia.ml.clustering.templategeneration;

public class JaccardCoefficientWithPriority {
	 public static double  similarity(String[] x, String[] y, int[] priority) { 
	        double   num = 0.0;
	        double   den = 0.0;
	        int i = 0;

	        if ( x == null || y == null || (x.length <= 0 && y.length <= 0 ) ) { 

	            throw new IllegalArgumentException ("The arguments x and y must be not NULL and either x or y must be non-empty.");
	        }

	        // The loop runs over priority, so x and y need at least priority.length entries.
	        // Example: priorities {1,2} with only the first position matching gives 1/(1+4) = 0.2.
	        // An empty priority array gives 0/0, which is NaN.
	        for ( i = 0; i < priority.length; i++ ) { 
	        
	                den += (priority[i]*2);
	                if ( x[i].equals(y[i]) ) { 
	                
	                        num += priority[i];
	                        /* avoid double counting the matching elements */
	                        den -= priority[i];
	            }
	            }

	        return ( (  num/den ));
	    } // similarity
}
