// Stand-in for the host tool's kinds of plan nodes.
package org.jkiss.dbeaver.model.exec.plan;

public enum DBCPlanNodeKind {
    DEFAULT, SELECT, TABLE_SCAN, INDEX_SCAN, JOIN, HASH, UNION, FILTER, AGGREGATE, SORT, RESULT, SET, MERGE, GROUP, MATERIALIZE, FUNCTION, MODIFY
}
