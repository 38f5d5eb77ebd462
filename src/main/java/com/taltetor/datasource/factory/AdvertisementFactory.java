package com.taltetor.datasource.factory;

import com.taltetor.datasource.model.Advertisement;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.utility.JSON;

import java.util.ArrayList;

public class AdvertisementFactory {
		/**
		 * Creates a new Advertisement object using the passed in data.
		 * 
		 * @param json
		 *            the {@link JSON} object containing the advertisement data.
		 * @param menu
		 *            the menu the advertisement items belong to.
		 * @param meal
		 *            the meal for which to create the advertisement;
		 */
		public static Advertisement createFromJSON(JSON json, Menu menu, Meal meal)
		{
			Advertisement advertisement = new Advertisement();
			
			advertisement.setId(json.getInteger("id"));

			advertisement.setMealId(meal.getId());
			
			// json "promotion" is the header of the ad
			advertisement.setPromotion(json.getString("promotion"));

			// json "product_name" is the name of the advertised product
			advertisement.setProductName(json.getString("product_name"));
			
			advertisement.setPromotionType(json.getString("type"));
			
			advertisement.setClientId(json.getInteger("client_id"));
			
			// whether the ad is added to the meal automatically
			advertisement.setAutoAdded(json.getBoolean("auto_add"));
			
			// whether the ad uses the large image view
			advertisement.setLargeView(json.getBoolean("large_view"));
			
			// image location of the ad
			advertisement.setImageBucket(json.getString("bucket"));
			advertisement.setImagePathThumb(json.getString("thumb_path"));
			advertisement.setImagePathLarge(json.getString("retina_path"));
			
			// create the ad items
			Item item;
			ArrayList<JSON> adItems = json.getArray("items");
			for (JSON adItem : adItems)
			{
				item = ItemFactory.createAdItemFromJson(adItem, menu, json.getInteger("id"));
				if (item != null)
				{
					advertisement.addItem(item);
				}
			}

			return advertisement;
		}

}
