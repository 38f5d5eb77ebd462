/*
 * Builds a PlanPreview by copying string fields from a plan JSON object, one setter per snake_case
 * key, and turning two nested nodes into attribute collections. The whole method is a single
 * static pass with no shared state.
 */
package com.taltetor.datasource.factory;

import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.utility.JSON;

public class PlanPreviewFactory {

	public static PlanPreview createFromJson(JSON json) {
		PlanPreview plan = new PlanPreview();

		plan.setName(json.get("name"));
		plan.setShortName(json.get("short_name"));
		plan.setIntro(json.get("intro"));
		plan.setDescription(json.get("description"));
		plan.setTitleTag(json.get("title_tag"));
		plan.setPlanType(json.get("plan_type"));
		plan.setStyleGroup(json.get("style_group"));

		plan.setStyleGroupOrder(json.get("style_group_order"));
		plan.setPlanFlatSortOrder(json.get("plan_flat_sort_order"));
		plan.setPlanBucket(json.get("plan_bucket"));
		plan.setPlanTilePath(json.get("plan_tile_path"));
		plan.setPlanIndexPath(json.get("plan_index_path"));

		plan.setPlanIndexMD5Path(json.get("plan_index_md5_path"));
		plan.setFor2PlanIndexPath(json.get("for2_plan_index_path"));
		plan.setFor2PlanIndexMD5Path(json.get("for2_plan_index_md5_path"));
		plan.setFor2PlanTilePath(json.get("for2_plan_tile_path"));

		// The family_plan and for2_plan children are read as nodes and passed through
		// extractAttributes on the parent JSON, so the plan holds their attributes rather than
		// nested JSON.
		plan.setFamilyPlan(json.extractAttributes(json.getNode("family_plan")));
		plan.setFor2Plan(json.extractAttributes(json.getNode("for2_plan")));

		return plan;
	}

};
