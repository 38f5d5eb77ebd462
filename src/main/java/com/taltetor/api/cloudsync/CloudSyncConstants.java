/*
 * Holds the string keys and values used to build and read cloud sync records, kept in one place so
 * every writer and reader spells them the same way. Fields of an interface are implicitly public
 * static final, so any class can read them as CloudSyncConstants.NAME. A class that implements the
 * interface can also use them unqualified.
 */
package com.taltetor.api.cloudsync;

public interface CloudSyncConstants {
    /**
     * Key for the action of a record; the CS_ACTION_* constants after it hold the action values
     * under the same prefix.
     */
    String CS_ACTION = "action";
    String CS_ACTION_ADD = "add";
    String CS_ACTION_REMOVE = "remove";
    String CS_ACTION_MODIFY = "modify";
    String CS_ACTION_CHECK = "check";
    String CS_ACTION_UNCHECK = "uncheck";
    String CS_ACTION_HISTORY = "history";
    /**
     * Key for the details part of a record; the CS_DETAILS_* constants name the entries found
     * under it.
     */
    String CS_DETAILS = "details";
    String CS_DETAILS_CATEGORY = "category";
    String CS_DETAILS_NEW_NAME = "newName";
    String CS_DETAILS_NAME = "name";
    String CS_DETAILS_PARSE_NAME = "parsed_name";
    String CS_DETAILS_NEW_BRANDEDNAME = "newBrandedName";
    String CS_DETAILS_SUBITEM = "subItem";
    String CS_DETAILS_PLAN_BUCKET = "planBucket";
    /**
     * CS_CATEGORY and CS_DETAILS_CATEGORY share the value "category", so a lookup by either
     * constant matches the same key.
     */
    String CS_CATEGORY = "category";
    String CS_CATEGORY_LIST = "list";
    String CS_CATEGORY_MEAL = "meal";
    String CS_CATEGORY_MENU = "menu";
    String CS_TIMESTAMP = "timestamp";
    String CS_QUANTITY = "quantity";
    String CS_QUANTITY_NUMBER = "quantity_number";
    String CS_QUANTITY_FRACTION = "quantity_fraction";
    String CS_UNITS = "units";
    String CS_UNITS_PLURAL = "units_plural";
    String CS_SIZE = "size";
    String CS_SIZE_UNITS = "size_units";
    /**
     * The Java names here differ from their string values (entityId, user, adId), so match on the
     * value when reading raw data.
     */
    String CS_ENTITY = "entityId";
    String CS_USERNAME = "user";
    String CS_ADID = "adId";
    String CS_DEVICE = "device";
    String CS_DETAILS_PLAN_EXPIRES = "planExpires";
    String CS_DETAILS_MENU_FROM_DATE = "menuFromDate";
    String CS_DETAILS_MENU_TO_DATE = "menuToDate";
    String CS_DETAILS_MENU_JSON_PATH = "menuJsonPath";
    String CS_DETAILS_PLAN_ID = "planId";
    String CS_DETAILS_MENU_JSON_MD5 = "menuJsonMd5";
    String CS_DETAILS_PLAN_JSON_PATH = "planJsonPath";
    String CS_DETAILS_PLAN_MD5_PATH = "planMd5Path";
    String CS_DETAILS_MENU_CUSTOM = "customMenu";
    String CS_MENUID = "menuId";
    String CS_DETAILS_MENU_CREATED = "createdDate";
    String CS_DETAILS_MENU_NEW_ID = "menuNewId";
    /**
     * The MAESTRO_HISTORY_* group reuses some strings from above: MAESTRO_HISTORY_DETAILS equals
     * CS_DETAILS and MAESTRO_HISTORY_TIMESTAMP equals CS_TIMESTAMP.
     */
    String MAESTRO_HISTORY_USERNAME = "username";
    String MAESTRO_HISTORY_MENU_ID = "id";
    String MAESTRO_HISTORY_TITLE = "title";
    String MAESTRO_HISTORY_DETAILS = "details";
    String MAESTRO_HISTORY_UPDATED_AT = "update_at";
    String MAESTRO_HISTORY_IMAGE = "image";
    String MAESTRO_HISTORY_WEEK_NUMBER = "week_number";
    String MAESTRO_HISTORY_SUMMARY = "summary";
    String MAESTRO_HISTORY_FROM = "from";
    String MAESTRO_HISTORY_TO = "to";
    String MAESTRO_HISTORY_INTRO = "intro";
    String MAESTRO_HISTORY_PUBLISH_DATE = "publish_date";
    String MAESTRO_HISTORY_TIMESTAMP = "timestamp";
    String MAESTRO_HISTORY_SERVINGS = "servings";
    String MAESTRO_HISTORY_JSON_PATH = "json_path";
    String MAESTRO_HISTORY_JSON_MD5 = "json_md5";
}
