package com.elsatix.fedx.evaluation;

import com.elsatix.fedx.algebra.FilterValueExpr;
import com.elsatix.fedx.structures.QueryType;

import info.aduna.iteration.CloseableIteration;

import org.openrdf.model.Resource;
import org.openrdf.model.Statement;
import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.query.BindingSet;
import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.query.algebra.StatementPattern;
import org.openrdf.query.algebra.TupleExpr;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

/**
 * Abstraction over one repository connection; each call takes the connection to evaluate against
 * and returns results as closeable iterations that the caller has to close.
 */
public interface TripleSource {

	/**
	 * Evaluates an algebra expression against the connection, using the given bindings and an
	 * optional filter applied to the results.
	 */
	public CloseableIteration<BindingSet, QueryEvaluationException> getStatements(TupleExpr tupleExpr, 
			RepositoryConnection conn, BindingSet bindings, FilterValueExpr filterExpr) throws RepositoryException, MalformedQueryException, QueryEvaluationException;

	/**
	 * Evaluates an already prepared query string rather than an algebra tree, with the same
	 * bindings and filter handling as the other overloads.
	 */
	public CloseableIteration<BindingSet, QueryEvaluationException> getStatements(String preparedQuery, 
			RepositoryConnection conn, BindingSet bindings, FilterValueExpr filterExpr) throws RepositoryException, MalformedQueryException, QueryEvaluationException;
	
	/**
	 * Runs a prepared query of the stated query type with no extra bindings or filter, so the
	 * query string must be complete on its own.
	 */
	public CloseableIteration<BindingSet, QueryEvaluationException> getStatements(String preparedQuery, 
	        RepositoryConnection conn, QueryType preparedQueryType) throws RepositoryException, MalformedQueryException, QueryEvaluationException;

	
	/**
	 * Evaluates a single statement pattern, with variables bound from the given bindings and
	 * results optionally restricted by the filter.
	 */
	public CloseableIteration<BindingSet, QueryEvaluationException> getStatements(StatementPattern stmt, 
			RepositoryConnection conn, BindingSet bindings, FilterValueExpr filterExpr) throws RepositoryException, MalformedQueryException, QueryEvaluationException;
	
		/**
		 * Get all statements with the specified subject, predicate and object in the
		 * specified contexts.
		 * 
		 * @param subj
		 * @param pred
		 * @param obj
		 * @param contexts
		 * @return An iterator over all matching statements.
		 * @throws RepositoryException
		 * @throws MalformedQueryException
		 * @throws QueryEvaluationException
		 */
	public CloseableIteration<Statement, QueryEvaluationException> getStatements(RepositoryConnection conn,
			Resource subj, URI pred, Value obj, Resource... contexts)
			throws RepositoryException, MalformedQueryException, QueryEvaluationException;

		/**
		 * Determine if a statement with the specified subject, predicate and object
		 * exists in the specified contexts.
		 *
		 * @param stmt  the statement pattern
		 * @param bindings  bindings to be used in the query
		 * @return true if such a statement exists, false otherwise.
		 * @throws RepositoryException
		 * @throws MalformedQueryException
		 * @throws QueryEvaluationException
		 */
	public boolean hasStatements(StatementPattern stmt, RepositoryConnection conn, BindingSet bindings)
			throws RepositoryException, MalformedQueryException, QueryEvaluationException;
	

		/**
		 * Determine if a statement with the specified subject, predicate and object
		 * exists in the specified contexts.
		 * 
		 * @param subj
		 * @param pred
		 * @param obj
		 * @param contexts
		 * @return true if such a statement exists, false otherwise.
		 * @throws RepositoryException
		 */
	public boolean hasStatements(RepositoryConnection conn, Resource subj, URI pred, Value obj, Resource... contexts)
			throws RepositoryException;

		/**
		 * Determine if a statement with the specified subject, predicate and object
		 * exists in the specified contexts
		 * 
		 * @param query
		 * @param bindings  the (optional) bindings to be used in the query
		 * @return true if such a statement exists, false otherwise.
		 * @throws RepositoryException
		 * @throws MalformedQueryException
		 * @throws QueryEvaluationException
		 */
	public boolean hasStatements(String query, RepositoryConnection conn, BindingSet bindings)
				throws RepositoryException, MalformedQueryException, QueryEvaluationException;
		
		/**
		 * Whether this source evaluates queries as prepared queries.
		 * 
		 * @return true if prepared queries are used
		 */
	public boolean usePreparedQuery();


}
