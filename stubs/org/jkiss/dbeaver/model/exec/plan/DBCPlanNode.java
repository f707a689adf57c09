// Stand-in for the host tool's plan node, from PostgreSQL's JSON plan.
package org.jkiss.dbeaver.model.exec.plan;

import com.google.gson.*;

import java.util.*;

public class DBCPlanNode {
    private static final String[] CONDITION_KEYS = {"Hash Cond", "Merge Cond", "Index Cond", "Recheck Cond", "Join Filter", "Filter"};

    private final JsonObject source;
    private final List<DBCPlanNode> nested = new ArrayList<>();

    DBCPlanNode(JsonObject source, Map<String, Object> features) {
        this.source = source;
        for (String[] feature : new String[][] {{"plan.cost", "Total Cost"}, {"plan.rows", "Plan Rows"}, {"plan.duration", "Actual Total Time"}}) {
            if (source.has(feature[1])) {
                features.put(feature[0], Boolean.TRUE);
            }
        }
        if (source.has("Plans")) {
            for (JsonElement child : source.getAsJsonArray("Plans")) {
                nested.add(new DBCPlanNode(child.getAsJsonObject(), features));
            }
        }
    }

    private String getString(String key) { return source.has(key) ? source.get(key).getAsString() : null; }
    private double getNumber(String key) { return source.has(key) ? source.get(key).getAsDouble() : 0; }

    public List<DBCPlanNode> getNested() { return nested; }
    public String getNodeType() { return getString("Node Type"); }
    public String getNodeName() { return source.has("Relation Name") ? getString("Relation Name") : getString("Index Name"); }
    public String getNodeDescription() { return getString("Alias"); }
    public double getNodeCost() { return getNumber("Total Cost"); }
    public long getNodeRowCount() { return (long) getNumber(source.has("Actual Rows") ? "Actual Rows" : "Plan Rows"); }
    public double getNodeDuration() { return getNumber("Actual Total Time"); }

    public String getNodeCondition() {
        for (String key : CONDITION_KEYS) {
            if (source.has(key)) {
                return getString(key);
            }
        }
        return null;
    }

    public DBCPlanNodeKind getNodeKind() {
        String type = String.valueOf(getNodeType());
        if (type.endsWith("Join") || type.equals("Nested Loop")) {
            return DBCPlanNodeKind.JOIN;
        }
        return type.contains("Index") ? DBCPlanNodeKind.INDEX_SCAN : switch (type) {
            case "Seq Scan", "Bitmap Heap Scan", "CTE Scan" -> DBCPlanNodeKind.TABLE_SCAN;
            case "Subquery Scan" -> DBCPlanNodeKind.SELECT;
            case "Hash" -> DBCPlanNodeKind.HASH;
            case "Append" -> DBCPlanNodeKind.UNION;
            case "Merge Append" -> DBCPlanNodeKind.MERGE;
            case "Aggregate", "WindowAgg" -> DBCPlanNodeKind.AGGREGATE;
            case "Sort", "Incremental Sort" -> DBCPlanNodeKind.SORT;
            case "Result" -> DBCPlanNodeKind.RESULT;
            case "SetOp" -> DBCPlanNodeKind.SET;
            case "Group", "Unique" -> DBCPlanNodeKind.GROUP;
            case "Materialize", "Memoize" -> DBCPlanNodeKind.MATERIALIZE;
            case "Function Scan", "ProjectSet" -> DBCPlanNodeKind.FUNCTION;
            case "ModifyTable", "LockRows" -> DBCPlanNodeKind.MODIFY;
            case "Limit" -> DBCPlanNodeKind.FILTER;
            default -> DBCPlanNodeKind.DEFAULT;
        };
    }
}
