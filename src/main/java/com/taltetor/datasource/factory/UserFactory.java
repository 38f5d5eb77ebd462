/*
 * Builds a User from a login JSON. The password comes from the caller rather than the JSON, and
 * the login and update times are set locally.
 */
package com.taltetor.datasource.factory;

import com.taltetor.datasource.model.User;
import com.taltetor.utility.DateUtility;
import com.taltetor.utility.JSON;

import java.util.Date;

public class UserFactory {
	public static User createFromJson(String password, JSON json) {
		User user = new User();
		user.setUsername(json.getString("username"));
		user.setPassword(password);
		user.setMemberId(json.getLong("memberId"));
		user.setUpdateFrequency(json.getInteger("update_frequency"));
		user.setUpdateFrequencyPushTriggers(json.getInteger("update_frequency_push_triggers"));
		user.setAuthenticationFrequency(json.getInteger("authentication_frequency"));
		user.setLastLogin(new Date());
		// lastLogin is set to the current time, while lastUpdate starts at epoch zero.
		user.setLastUpdate(new Date(0));
		user.setWeeksToKeep(json.getInteger("weeks_to_keep"));
		user.setWeeksToLoad(json.getInteger("weeks_to_load"));
		String expiredDate = json.getString("latest_expiration");
		// latest_expiration is parsed through DateUtility as a year-month-day string.
		user.setLatestExpiration(DateUtility.stringToDate(expiredDate, "yyyy-MM-dd"));
		user.setMemberType(json.getInteger("memberType"));
		user.setEmail(json.getString("memberEmail"));
		return user;
	}

};
