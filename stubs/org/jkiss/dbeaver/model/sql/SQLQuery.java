// Stand-in for the host tool's SQL query.
package org.jkiss.dbeaver.model.sql;

public class SQLQuery {
    private final String text;

    public SQLQuery(String text) { this.text = text; }
}
