/*
 * Maps one product JSON entry to a Product. The category comes from the caller rather than the
 * JSON, and two values that the JSON may leave empty get defaults. Integer fields are read with
 * getInteger and text fields with getString.
 */
package com.taltetor.datasource.factory;

import com.taltetor.datasource.model.Product;
import com.taltetor.utility.JSON;
import com.taltetor.utility.StringUtility;

public class ProductFactory {

	public static Product createFromJson(JSON json, String category) {
		Product product = new Product();
		product.setCategory(category);
		product.setClientId(json.getInteger("client_id"));
		product.setProductName(json.get("product_name"));
		product.setProductOrder(json.getInteger("order"));

		product.setInternalName(json.getString("internal_name"));
		product.setProductCategory(json.getString("product_category"));
		product.setProductCategoryOrder(json.getInteger("product_category_order"));

		product.setProductCategoryNumberOfLines(json.getInteger("product_category_number_of_lines"));
		product.setShoppingListCategory(json.getString("shopping_list_category"));

		// set number of lines to default value of 2 if blank
		if (product.getProductCategoryNumberOfLines() == 0) {
			product.setProductCategoryNumberOfLines(2);
		}

		String bucket = json.getString("image_bucket");
		// An image_bucket that fails isValidString is replaced by the fixed default bucket name.
		if (StringUtility.isValidString(bucket)) {
			product.setImageBucket(bucket);
		} else {
			product.setImageBucket("taltetor-partner-data");
		}
		product.setImageTilePath(json.getString("image_tile_path"));

		return product;
	}

};
