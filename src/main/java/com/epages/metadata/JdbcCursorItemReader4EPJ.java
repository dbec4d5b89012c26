/*
 * Base JDBC cursor reader whose constructor fixes the Spring Batch settings for streaming reads:
 * no shared connection, no saved restart state, no cursor-position check, and warnings ignored. It
 * also sets a fetch size of Integer.MIN_VALUE, which the MySQL driver treats as a request to
 * stream rows. Subclasses supply a row mapper, then call the three-argument setReader to pick the
 * data source, statement setter and SQL before opening.
 */
package com.epages.metadata;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.ClassUtils;

public abstract class JdbcCursorItemReader4EPJ<T> extends JdbcCursorItemReader<T> implements EPJItemStreamReader<T>{

	private DataSourceLookup dsLookup;
	
	public JdbcCursorItemReader4EPJ(final DataSourceLookup dsLookup, final RowMapper<T> rowMapper) {
		super();
		this.dsLookup = dsLookup;
		setName(ClassUtils.getShortName(getClass()));
		setUseSharedExtendedConnection(false); // Default true
		setSaveState(false); // Default true
		setVerifyCursorPosition(false); // Default true
		setIgnoreWarnings(true); // default, set again for now
		setFetchSize(Integer.MIN_VALUE); // would propagate to Statement and ResultSet 
		// This only logs, as an error, when this reader's logger is at DEBUG; it does not stop
		// construction.
		checkForSqlWarnings();
		setRowMapper(rowMapper); // prescriptive row mapper
	}

	/**
	 * Final, so subclasses cannot switch warning checks on; passing false throws, which keeps
	 * getWarnings calls off a connection with an open streaming result set.
	 */
	@Override
	public final void setIgnoreWarnings(final boolean ignoreWarnings) {
		if (!ignoreWarnings) {
			throw new UnsupportedOperationException(SQL_WARNINGS_ERRMSG);
		}
		super.setIgnoreWarnings(ignoreWarnings);
	}

	private void checkForSqlWarnings() {
		if (log.isDebugEnabled()) {
			log.error(SQL_WARNINGS_ERRMSG);
		}
	}
	
	private static final String SQL_WARNINGS_ERRMSG =
		"please set this logger log level to INFO or ERROR. DEBUG level calls stmt.getWarnings() on MYSQL and "
			+ "no statements may be issued when any streaming result sets are open and in use on a given connection";
	
	
	/**
	 * Example: a row with superproductid 17 and productid 42 yields 42, and a row with
	 * superproductid 0 yields 0; the result set must have both columns.
	 */
	protected static int getVariationId(final ResultSet rs) throws SQLException {
		if (rs.getInt("superproductid") > 0) {
			return rs.getInt("productid");
		} else {
			return 0;
		}
	}

	/* (non-Javadoc)
	 * @see com.epages.metadata.EPJItemStreamReader#setReader(java.lang.String, com.epages.metadata.product.ProductReaderPreparedStatementSetter, java.lang.String)
	 */
	@Override
	public void setReader(final String dsName, final ProductReaderPreparedStatementSetter pstSetter, final String sql) {
		setDataSource(dsLookup.get(dsName));
		setPreparedStatementSetter(pstSetter);
		setSql(sql);
	}

	/* (non-Javadoc)
	 * @see com.epages.metadata.EPJItemStreamReader#setReader(java.lang.String, com.epages.metadata.product.ProductReaderPreparedStatementSetter)
	 */
	@Override
	public void setReader(final String dsName, final ProductReaderPreparedStatementSetter pstSetter) {
		// Subclasses that use the two-argument form must override it, since no SQL is supplied
		// here.
		throw new UnsupportedOperationException("please override");
	}
	
}
