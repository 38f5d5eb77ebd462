package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltetor.api.AnalyticsAPI;
import com.taltetor.datasource.model.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * Class that manages the CRUD operations for the user table in the Taltetor database.
 * Provides functionality to create, retrieve and update a user.
 * Inherits from the DataSource class for functionality common to all tables.
 *  
 */

public class UserDataSource extends DataSource {
	
	 private static final String KEY_USERNAME = "username";
	 private static final String KEY_PASSWORD = "password";
	 private static final String KEY_AUTHENTICATION_FREQUENCY = "authentication_frequency";
	 private static final String KEY_LAST_LOGIN = "last_login";
	 private static final String KEY_LAST_UPDATE = "last_update";
	 private static final String KEY_UPDATE_FREQUENCY = "update_frequency"; 
	 private static final String KEY_UPDATE_FREQUENCY_PUSH_TRIGGERS = "update_frequency_push_triggers";
	 private static final String KEY_WEEKS_TO_KEEP = "weeks_to_keep";		
	 private static final String KEY_WEEKS_TO_LOAD = "weeks_to_load";		
	 private static final String KEY_AUTOCOMPLETE_VERSION = "autocomplete_version";
	 private static final String KEY_LATEST_EXPIRATION = "latest_expiration"; 
	 private static final String KEY_EMAIL = "email"; 
	 private static final String KEY_MEMEBER_TYPE = "member_type";
	 private static final String KEY_MEMBER_ID = "member_id";
	 
	 static final String TABLE_USER = "user";

	 /**
		* The SQL query used to create the "user" table in the Taltetor database.
		*/
	static String CREATE_USER_TABLE_QUERY = "CREATE TABLE " + TABLE_USER + "("
			 										+ KEY_USERNAME + " TEXT,"
			 										+ KEY_PASSWORD + " TEXT,"
			 										+ KEY_AUTHENTICATION_FREQUENCY + " INTEGER,"
			 										+ KEY_LAST_LOGIN + " TEXT,"
			 										+ KEY_LAST_UPDATE + " TEXT,"
			 										+ KEY_UPDATE_FREQUENCY + " INTEGER,"
			 										+ KEY_UPDATE_FREQUENCY_PUSH_TRIGGERS + " INTEGER,"
			 										+ KEY_WEEKS_TO_KEEP + " INTEGER,"
			 										+ KEY_WEEKS_TO_LOAD + " INTEGER,"
			 										+ KEY_AUTOCOMPLETE_VERSION + " DOUBLE,"
			 										+ KEY_LATEST_EXPIRATION + " TEXT,"
			 										+ KEY_EMAIL + " TEXT,"
			 										+ KEY_MEMEBER_TYPE + " INTEGER,"
			 										+ KEY_MEMBER_ID + " INTEGER)";
	 
	  /**
		 * The SQL query used to alter a "user" table that doesnt have a KEY_EMAIL column.
		 */
	 static String USER_DB_ALTER_QUERY1 = "ALTER TABLE " + TABLE_USER + " ADD COLUMN " + KEY_EMAIL + " TEXT";
	 
	 static String USER_DB_ALTER_QUERY2 = "ALTER TABLE " + TABLE_USER + " ADD COLUMN " + KEY_MEMEBER_TYPE + " INTEGER";
	 
	 static String USER_DB_ALTER_QUERY3 = "ALTER TABLE " + TABLE_USER + " ADD COLUMN " + KEY_MEMBER_ID + " INTEGER";
	 
	 static String USER_DB_ALTER_QUERY4 = "ALTER TABLE " + TABLE_USER + " ADD COLUMN " + KEY_UPDATE_FREQUENCY_PUSH_TRIGGERS + " INTEGER";
	 
	 
	 /**
	  *  Constructor for the UserDataSource class. Calls the constructor of the DataSource 
	  * 	superclass.
	  * 
	  * @param context
	  * 		The context in which this DataSource is being created.
	  */
	public UserDataSource(Context context) {
		super(context);
	}
	
	/**
	 * Builds a {@link User} object from the current position of a
	 * {@link Cursor} object.
	 * <p>
	 * This method assumes that the cursor was moved to a valid position, and
	 * does no validation of the cursor object itself.
	 * 
	 * @param cursor
	 *            the given {@link Cursor} object.
	 */
	private User cursorToUser(Cursor cursor) 
	{
		User user = null;
		try
		{
			 SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);  
			 user = new User();

			 user.setUsername(cursor.getString(cursor.getColumnIndex(KEY_USERNAME)));
			 user.setPassword(cursor.getString(cursor.getColumnIndex(KEY_PASSWORD)));
			 user.setAuthenticationFrequency(cursor.getInt(cursor.getColumnIndex(KEY_AUTHENTICATION_FREQUENCY)));
			 user.setLastLogin(sdf.parse(cursor.getString(cursor.getColumnIndex(KEY_LAST_LOGIN))));
			 user.setLastUpdate(sdf.parse(cursor.getString(cursor.getColumnIndex(KEY_LAST_UPDATE))));
			 user.setUpdateFrequency(cursor.getInt(cursor.getColumnIndex(KEY_UPDATE_FREQUENCY)));
			 
			 try
			 {
				 user.setUpdateFrequencyPushTriggers(cursor.getInt(cursor.getColumnIndex(KEY_UPDATE_FREQUENCY_PUSH_TRIGGERS)));
				 
			 } catch (Exception up_frequency_push_triggers_errors)
			 {
					up_frequency_push_triggers_errors.printStackTrace();
					AnalyticsAPI.trackUnexpectedErrorEvent("UserDataSource.cursorToUser", "Getting the user update frequency push triggers failed");
					// fall back to 1 when the column can't be read
					user.setUpdateFrequencyPushTriggers(1);
			 }

			 user.setWeeksToKeep(cursor.getInt(cursor.getColumnIndex(KEY_WEEKS_TO_KEEP))); 
			 user.setWeeksToLoad(cursor.getInt(cursor.getColumnIndex(KEY_WEEKS_TO_LOAD))); 
			 user.setAutocompleteVersion(cursor.getDouble(cursor.getColumnIndex(KEY_AUTOCOMPLETE_VERSION)));		
			 
			 // the expiration column may be empty, since createUser skips a missing expiration
			 String expiration_string = cursor.getString(cursor.getColumnIndex(KEY_LATEST_EXPIRATION));
			 if (expiration_string != null)
			 {
				 user.setLatestExpiration(sdf.parse(expiration_string));
			 }
			 
			 user.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));	
			 
			 user.setMemberType(cursor.getInt(cursor.getColumnIndex(KEY_MEMEBER_TYPE))); 
			 user.setMemberId(cursor.getInt(cursor.getColumnIndex(KEY_MEMBER_ID))); 
			 
			 user.setInDatabase(true);
			 user.setModified(false);
			 
		} catch (ParseException e) 
		{
			e.printStackTrace();
			return null;
		}
		return user;
	 }

	 /**
	 * Method that inserts a new row into the "user" table in the database with
	 * the specified attributes.
	 * 
	 * @param user
	 *            the {@link User} object representing the row passed in by the
	 *            caller.
	 */
	public void createUser(User user)
	{
			this.open();
			ContentValues values = new ContentValues();

			values.put(KEY_USERNAME, user.getUsername());
			values.put(KEY_PASSWORD, user.getPassword());
			values.put(KEY_AUTHENTICATION_FREQUENCY, user.getAuthenticationFrequency());
			values.put(KEY_LAST_LOGIN, user.getLastLogin().toString());
			values.put(KEY_LAST_UPDATE, user.getLastUpdate().toString());
			values.put(KEY_UPDATE_FREQUENCY, user.getUpdateFrequency());
			values.put(KEY_UPDATE_FREQUENCY_PUSH_TRIGGERS, user.getUpdateFrequencyPushTriggers());
			values.put(KEY_WEEKS_TO_KEEP, user.getWeeksToKeep());
			values.put(KEY_WEEKS_TO_LOAD, user.getWeeksToLoad());
			values.put(KEY_AUTOCOMPLETE_VERSION, user.getAutocompleteVersion());
			Date latest_expiration = user.getLatestExpiration();
			if(latest_expiration != null)
			{
				values.put(KEY_LATEST_EXPIRATION, latest_expiration.toString());
			}
			values.put(KEY_EMAIL, user.getEmail());
			values.put(KEY_MEMEBER_TYPE, user.getMemberType());
			values.put(KEY_MEMBER_ID, user.getMemberId());

			database.insert(TABLE_USER, null, values);
			
			user.setInDatabase(true); // make sure the user model is flagged to show its now in the db
			 user.setModified(false);

	}

	 /**
	 * Returns a {@link User} object containing data retrieved from the db.
	 * 
	 * 
	 * 
	 * @return the {@link User} object retrieved from the db.
	 */
	public User getUser() 
	{
		this.open();
		User user = null;
		String selectQuery = "SELECT  * FROM " + TABLE_USER;
		
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    cursor.moveToFirst();
	    
	    // read the first row, if there is one
	    if (cursor.moveToFirst()) 
	    {
	    	user = this.cursorToUser(cursor);	
	    }
	     
	    // close cursor
	    cursor.close();
	     
		return user;

	}
	
	 /**
	 * Returns a {@link User} object containing data retrieved from the db.
	 * 
	 * 
	 * 
	 * @return the {@link User} object retrieved from the db.
	 */
	public User getUserByUserName(String username) 
	{
		this.open();
		User user = null;
		String selectQuery = "SELECT  * FROM " + TABLE_USER + " WHERE  " + KEY_USERNAME + " = ?";
		
	    Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(username)});
	    cursor.moveToFirst();
	    
	    // read the first row, if there is one
	    if (cursor.moveToFirst()) 
	    {
	    	user = this.cursorToUser(cursor);	
	    }
	     
	    // close cursor
	    cursor.close();
	     
		return user;

	}
	
	/**
	 * This method updates an existing row in the "user" table based on the
	 * {@code user} passed by the caller.
	 * 
	 * @param user
	 *            the {@link User} object passed by the caller.
	 */
	public void updateUser(User user)
	{
		this.open();

		try
		{

			ContentValues values = new ContentValues();
			values.put(KEY_USERNAME, user.getUsername());
			values.put(KEY_PASSWORD, user.getPassword());
			values.put(KEY_AUTHENTICATION_FREQUENCY, user.getAuthenticationFrequency());
			values.put(KEY_LAST_LOGIN, user.getLastLogin().toString());
			values.put(KEY_LAST_UPDATE, user.getLastUpdate().toString());
			values.put(KEY_UPDATE_FREQUENCY, user.getUpdateFrequency());
			values.put(KEY_UPDATE_FREQUENCY_PUSH_TRIGGERS, user.getUpdateFrequencyPushTriggers());
			values.put(KEY_WEEKS_TO_KEEP, user.getWeeksToKeep());
			values.put(KEY_WEEKS_TO_LOAD, user.getWeeksToLoad());
			values.put(KEY_AUTOCOMPLETE_VERSION, user.getAutocompleteVersion());
			Date latest_expiration = user.getLatestExpiration();
			if(latest_expiration != null)
			{
				values.put(KEY_LATEST_EXPIRATION, latest_expiration.toString());
			}
			values.put(KEY_EMAIL, user.getEmail());
			values.put(KEY_MEMEBER_TYPE, user.getMemberType());
			values.put(KEY_MEMBER_ID, user.getMemberId());

			// update row
			database.update(TABLE_USER, values, KEY_USERNAME + " = ?", new String[]{user.getUsername()});
			
			user.setInDatabase(true); // make sure the user model is flagged to show its now in the db
			 user.setModified(false);
			
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}



}
