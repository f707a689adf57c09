// Stand-in for the host tool's plan node, from PostgreSQL's JSON plan.
package org.jkiss.dbeaver.model.exec.plan;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A class built from JSON here, while DBeaver's DBCPlanNode is an interface.
 */
public class DBCPlanNode {
    private static final String[] KINDS = {"Index", "INDEX_SCAN", "Join", "JOIN", "Nested Loop", "JOIN", "Function", "FUNCTION", "Subquery", "SELECT",
        "Scan", "TABLE_SCAN", "Merge Append", "MERGE", "Append", "UNION", "Hash", "HASH", "Agg", "AGGREGATE", "Sort", "SORT", "Result", "RESULT",
        "SetOp", "SET", "Group", "GROUP", "Unique", "GROUP", "Materialize", "MATERIALIZE", "Modify", "MODIFY", "Limit", "FILTER"};

    private final JsonObject source;
    private final List<DBCPlanNode> nested = new ArrayList<>();

    DBCPlanNode(JsonObject source, Map<String, Object> features) {
        this.source = source;
        for (String[] feature : new String[][] {{"plan.cost", "Total Cost"}, {"plan.rows", "Plan Rows"}, {"plan.duration", "Actual Total Time"}}) {
            if (source.has(feature[1])) {
                features.put(feature[0], Boolean.TRUE);
            }
        }
        for (JsonElement child : source.has("Plans") ? source.getAsJsonArray("Plans") : List.<JsonElement>of()) {
            nested.add(new DBCPlanNode(child.getAsJsonObject(), features));
        }
    }

    private String get(String... keys) {
        for (String key : keys) {
            if (source.has(key)) {
                return source.get(key).getAsString();
            }
        }
        return null;
    }

    private double getNumber(String... keys) { return get(keys) == null ? 0 : Double.parseDouble(get(keys)); }

    public List<DBCPlanNode> getNested() { return nested; }
    public String getNodeType() { return get("Node Type"); }
    public String getNodeName() { return get("Relation Name", "Index Name"); }
    public String getNodeCondition() { return get("Hash Cond", "Merge Cond", "Index Cond", "Recheck Cond", "Join Filter", "Filter"); }
    public String getNodeDescription() { return get("Alias"); }
    public double getNodeCost() { return getNumber("Total Cost"); }
    public long getNodeRowCount() { return (long) getNumber("Actual Rows", "Plan Rows"); }
    public double getNodeDuration() { return getNumber("Actual Total Time"); }

    // the first kind whose word the node type holds
    public DBCPlanNodeKind getNodeKind() {
        for (int i = 0; i < KINDS.length; i += 2) {
            if (String.valueOf(getNodeType()).contains(KINDS[i])) {
                return DBCPlanNodeKind.valueOf(KINDS[i + 1]);
            }
        }
        return DBCPlanNodeKind.DEFAULT;
    }
}
