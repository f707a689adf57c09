// Stand-in for the host tool's plan, read from PostgreSQL's JSON plan.
package org.jkiss.dbeaver.model.exec.plan;

import com.google.gson.*;

import java.util.*;

/**
 * Built from JSON here; DBeaver's DBCPlan is an interface.
 */
public class DBCPlan {
    private final List<DBCPlanNode> planNodes = new ArrayList<>();
    private final Map<String, Object> features = new HashMap<>();

    public DBCPlan(String json) {
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            planNodes.add(new DBCPlanNode(element.getAsJsonObject().getAsJsonObject("Plan"), features));
        }
    }

    public List<DBCPlanNode> getPlanNodes() { return planNodes; }
    public Object getPlanFeature(String feature) { return features.get(feature); }
}
