package com.taltetor.utility;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.Map;

/**
 * JSON tree helpers for the menu that the serverless API returns.
 */
public class JsonHandler {

	/**
	 * The serverless API lists a recipe's ingredients and instructions as arrays, while the menu
	 * files (and RecipeFactory, which reads both) hold them as objects keyed by their order
	 * number, "1" to "n". convertJson gives the menu in the menu files' form.
	 */
	public static class JsonConverter {

		public static JsonNode convertJson(JsonNode node) {
			if (node instanceof ObjectNode) {
				ObjectNode object = (ObjectNode) node;
				Iterator<Map.Entry<String, JsonNode>> fields = object.fields();
				while (fields.hasNext()) {
					Map.Entry<String, JsonNode> field = fields.next();
					JsonNode value = field.getValue();
					if (value instanceof ArrayNode && (field.getKey().equals("ingredients") || field.getKey().equals("instructions"))) {
						ObjectNode numbered = object.objectNode();
						for (int i = 0; i < value.size(); i++) {
							numbered.set(String.valueOf(i + 1), value.get(i));
						}
						field.setValue(numbered);
					} else {
						convertJson(value);
					}
				}
			} else if (node instanceof ArrayNode) {
				for (JsonNode element : node) {
					convertJson(element);
				}
			}
			return node;
		}
	}
}
