/*
 * Loads every tax rate reachable from one object's tax matrix reference with a single SQL join and
 * groups the rates into a TaxMatrix. create must run first: it replaces the JdbcTemplate field
 * with one from the factory for the given key, and getTaxMatrix queries through that template. The
 * setter passed in fills the single placeholder.
 */
package com.epages.metadata.product.tax;

import com.epages.dao.springdata.jdbctemplate.JdbcTemplateFactory;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;

final class TaxMatrixDAOJdbcTemplate implements TaxMatrixDAO {

    private final JdbcTemplateFactory jdbcTemplateFactory;
    /**
     * Null until create runs. create mutates and returns this, so the binding lasts until the next
     * create.
     */
    private JdbcTemplate jdbcTemplate;

	@Inject
	public TaxMatrixDAOJdbcTemplate(JdbcTemplateFactory jdbcTemplateFactory) {
        this.jdbcTemplateFactory = jdbcTemplateFactory;
	}

	@Override
	public TaxMatrix getTaxMatrix(PreparedStatementSetter pstSetter) {
		return new TaxMatrix(jdbcTemplate.query(SQL, pstSetter, ROW_MAPPER));
	}

	/**
	 * Each row is one class and area pair. The matrix is linked through referenceattribute, and
	 * taxrate must match both the class and the area, so inner joins drop pairs that have no rate.
	 */
	private static final String SQL = new StringBuilder()
			.append(" SELECT tc.taxclassid, o.alias, tr.rate ")
			.append(" FROM referenceattribute ra ")
			.append(" JOIN taxmatrix tm ON tm.taxmatrixid = ra.referencedobjectid ")
			.append(" JOIN taxclass  tc ON tc.taxmatrixid = tm.taxmatrixid ")
			.append(" JOIN taxarea   ta ON ta.taxmatrixid = tm.taxmatrixid ")
			.append(" JOIN object    o  ON o.objectid = ta.taxareaid ")
			.append(" JOIN taxrate   tr ON tr.taxclassid  = tc.taxclassid AND tr.taxareaid = ta.taxareaid ")
            .append(" WHERE ra.objectid = ? ")
            .toString();

	private static final RowMapper<TaxRate> ROW_MAPPER = new RowMapper<TaxRate>() {
		@Override
		public TaxRate mapRow(ResultSet rs, int rowNum) throws SQLException {
			// The area is taken from the object alias, which becomes the TaxRate area and later
			// the Price tax area.
			String taxArea = rs.getString("alias");
			int taxClassID = rs.getInt("taxclassid");
			double taxRate = rs.getDouble("rate");
			return new TaxRate(taxArea, taxClassID, taxRate);
		}
	};

    @Override
    public TaxMatrixDAO create(String dbKey) {
        this.jdbcTemplate = jdbcTemplateFactory.create(dbKey);
        return this;
    }
}
