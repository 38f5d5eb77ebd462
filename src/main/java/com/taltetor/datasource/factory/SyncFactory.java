/*
 * Converts between Sync records and JSON. createFromJson and toJSON use the same seven flat keys
 * plus a nested details node, converting details between a JSON node and the string that the Sync
 * holds.
 */
package com.taltetor.datasource.factory;

import com.taltetor.api.cloudsync.CloudSyncConstants;
import com.taltetor.datasource.model.Sync;
import com.taltetor.utility.JSON;
import com.taltetor.utility.StringUtility;

public class SyncFactory implements CloudSyncConstants {

	/*
	 * Convert JSON into Sync - Note: Non-Persistent
	 */
	public static Sync createFromJson(JSON json) {
		String userName = json.get("user");
		String timeStamp = json.get("timestamp");
		String category = json.get("category");
		String action = json.get("action");
		String entityId = json.get("entityId");
		String menuId = json.get("menuId");
		String device = json.get("device");
		// details stays an empty string when the JSON has no details node; otherwise the node is
		// stored in its toString form.
		String details = "";
		JSON d = json.getNode("details");
		if (d != null) {
			details = d.toString();
		}

		Sync sync = new Sync();
		sync.setUserName(userName);
		sync.setTimeStamp(timeStamp);
		sync.setCategory(category);
		sync.setAction(action);
		sync.setEntity(entityId);
		sync.setMenuId(menuId);
		sync.setDevice(device);
		sync.setDetails(details);
		return sync;
	}

	/*
	 * Convert Sync into JSON
	 */
	public static JSON toJSON(Sync sync) {

		// A null Sync gives null instead of an empty object.
		if (sync != null) {
			JSON syncJSON = new JSON();
			syncJSON.put("user", sync.getUserName());
			syncJSON.put("category", sync.getCategory());
			syncJSON.put("action", sync.getAction());
			syncJSON.put("timestamp", sync.getTimeStamp());
			syncJSON.put("device", sync.getDevice());
			syncJSON.put("entityId", sync.getEntity());
			syncJSON.put("menuId", sync.getMenuId());

			// The details node is always created, even when empty, and is filled from the stored
			// string only when isValidString accepts that string.
			JSON details = syncJSON.createNode("details");
			String detailsValue = sync.getDetails();
			if (StringUtility.isValidString(detailsValue)) {
				details.addChildrenFromString(detailsValue);
			}

			return syncJSON;
		}
		return null;
	}

};
