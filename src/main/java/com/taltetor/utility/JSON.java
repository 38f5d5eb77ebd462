package com.taltetor.utility;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps either a JSONObject or a JSONArray as the root. Most accessors act only on an object root.
 * For an array or null root they return a default (null, false, 0 or an empty list). The put
 * methods instead append to an array root.
 */
public class JSON implements Parcelable {

	/**
	 * The root object of the JSON class. This object can be a JSONObject or a
	 * JSONArray.
	 */
	private Object root;

	/**
	 * Default constructor
	 * <p>
	 * Creates a new empty JSONObject for the JSON object
	 * </p>
	 */
	public JSON() {
		// An empty object root, so isValid() is true and the put methods store keys directly.
		root = new JSONObject();
	}

	/**
	 * Constructs a JSON object based on specified JSONObject
	 *
	 * @param object
	 *            The root JSONObject
	 */
	public JSON(final JSONObject object) {
		root = object;
	}

	/**
	 * Constructs a JSON object based on specified JSONArray
	 *
	 * @param object
	 *            The root JSONArray
	 */
	public JSON(final JSONArray object) {
		root = object;
	}

	/**
	 * Constructs a JSON object based on specified JSON string object
	 *
	 * @param object
	 *            The JSON string value
	 */
	public JSON(final String object) {
		try {
			// On an invalid string or a parse failure the root stays null, so isValid() reports
			// false rather than the constructor throwing.
			if (StringUtility.isValidString(object)) {
				// Only a first character of '[' selects the array parser. Anything else, including
				// whitespace before '[', goes to the object parser.
				if (object.charAt(0) == '[') {
					// The string passed in is an array of JSON objects
					root = new JSONArray(object);
				} else {
					root = new JSONObject(object);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructs a JSON object from parcel
	 * <p>
	 * Required by {@link Parcelable} interface
	 * </p>
	 */
	public JSON(final Parcel in) {
		root = new JSON(in.readString()).root;
	}

	/**
	 * Determines if the root object of the JSON object is valid
	 *
	 * @return True if the root object is valid or false otherwise
	 */
	public boolean isValid() {
		return (root instanceof JSONArray || root instanceof JSONObject);
	}

	/**
	 * Determines if the specified attribute is available
	 *
	 * @param name
	 *            The name of the attribute to check
	 * @return True if the attribute is available or false otherwise
	 */
	public boolean isValid(final String name) {
		if (root instanceof JSONObject) {
			final JSONObject thisNode = (JSONObject) root;
			try {
				// get throws for a missing key, which lands in the catch and yields false.
				final Object o = thisNode.get(name);
				// A JSON null and a string whose text is "null" in any letter case both count as
				// absent.
				return thisNode.has(name) && !o.toString().equalsIgnoreCase(
						"null");
			} catch (final JSONException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Puts a string value into the JSON object
	 *
	 * @param name
	 *            The name of the attribute to add
	 * @param value
	 *            The value of the attribute to add
	 * @return True if the put was successful or false otherwise
	 */
	public boolean put(final String name, final String value) {
		try {
			// Returns true whenever no JSONException is thrown, including when the root is null
			// and nothing is stored.
			if (root instanceof JSONObject) {
				((JSONObject) root).put(name, value);
			} else if (root instanceof JSONArray) {
				// On an array root each put appends a new one-key object and never updates an
				// existing element. For example, put("id", "7") twice gives
				// [{"id":"7"},{"id":"7"}].
				final JSONArray array = (JSONArray) root;
				final JSONObject child = new JSONObject();
				child.put(name, value);
				array.put(child);
			}
			return true;
		} catch (final JSONException e) {
			return false;
		}
	}

	/**
	 * Puts a long value into the JSON object
	 *
	 * @param name
	 *            The name of the attribute to add
	 * @param value
	 *            The value of the attribute to add
	 * @return True if the put was successful or false otherwise
	 */
	public boolean put(final String name, final long value) {
		try {
			if (root instanceof JSONObject) {
				((JSONObject) root).put(name, value);
			} else if (root instanceof JSONArray) {
				final JSONArray array = (JSONArray) root;
				final JSONObject child = new JSONObject();
				child.put(name, value);
				array.put(child);
			}
			return true;
		} catch (final JSONException e) {
			return false;
		}
	}

	/**
	 * Puts an int value into the JSON object
	 *
	 * @param name
	 *            The name of the attribute to add
	 * @param value
	 *            The value of the attribute to add
	 * @return True if the put was successful or false otherwise
	 */
	public boolean put(final String name, final int value) {
		try {
			if (root instanceof JSONObject) {
				((JSONObject) root).put(name, value);
			} else if (root instanceof JSONArray) {
				final JSONArray array = (JSONArray) root;
				final JSONObject child = new JSONObject();
				child.put(name, value);
				array.put(child);
			}
			return true;
		} catch (final JSONException e) {
			return false;
		}
	}

	/**
	 * Puts a JSON object into the JSON object
	 *
	 * @param name
	 *            The name of the attribute to add
	 * @param value
	 *            The JSON object value of the attribute to add
	 * @return True if the put was successful or false otherwise
	 */
	public boolean put(final String name, final JSON value) {
		try {
			if (root instanceof JSONObject) {
				((JSONObject) root).put(name, value != null ? value.root : null);
			} else if (root instanceof JSONArray) {
				final JSONArray array = (JSONArray) root;
				final JSONObject child = new JSONObject();
				child.put(name, value != null ? value.root : null);
				array.put(child);
			}
			return true;
		} catch (final JSONException e) {
			return false;
		}
	}

	/**
	 * Puts a boolean value into the JSON object
	 *
	 * @param name
	 *            The name of the attribute to add
	 * @param value
	 *            The value of the attribute to add
	 * @return True if the put was successful or false otherwise
	 */
	public boolean put(final String name, final boolean value) {
		try {
			if (root instanceof JSONObject) {
				((JSONObject) root).put(name, value);
			} else if (root instanceof JSONArray) {
				final JSONArray array = (JSONArray) root;
				final JSONObject child = new JSONObject();
				child.put(name, value);
				array.put(child);
			}
			return true;
		} catch (final JSONException e) {
			return false;
		}
	}

	/**
	 * Puts a JSON object into the root JSON object. This method is only valid
	 * when the root is a JSONArray
	 *
	 * @param value
	 *            The JSON object value to the added
	 * @return True if the put was successful or false otherwise
	 */
	public boolean put(final JSON value) {
		// Only an object-rooted value can be appended, and only to an array root. Anything else is
		// refused with false.
		if (root instanceof JSONArray && value.root instanceof JSONObject) {
			((JSONArray) root).put((JSONObject) value.root);
			return true;
		}
		return false;
	}

	/**
	 * Generates a JSON object from a name/value pair
	 *
	 * @param name
	 *            The attribute name
	 * @param value
	 *            The raw JSON string value of the attribute
	 * @return The generated JSON object
	 */
	public static JSON jsonifyString(final String name, final String value) {
		// Neither part is escaped, so value must already be valid JSON text. For example, name
		// "array" and value "[1,2]" give {"array":[1,2]}.
		final String jsonString = "{\"" + name + "\":" + value + "}";
		return new JSON(jsonString);
	}

	/**
	 * Loads a JSON file from an input stream
	 *
	 * @param inputStream
	 *            The input stream of the JSON file
	 * @return The root JSON object
	 */
	public static JSON loadJSON(final InputStream inputStream) {
		final StringBuilder jsonString = new StringBuilder();
		BufferedReader reader = null;
		try {
			// Decodes with the platform default charset.
			reader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			// readLine drops line terminators and the lines are joined with nothing between them.
			// Tokens separated only by a line break run together, e.g. "1\n2" becomes "12".
			while ((line = reader.readLine()) != null) {
				jsonString.append(line);
			}
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					// Closing the reader also closes the caller's input stream.
					reader.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}

		// After an IOException the text read so far is still parsed.
		return new JSON(jsonString.toString());
	}

	/**
	 * Parses a JSON string value into a JSON object. Unlike the JSON
	 * constructor, this does not modify the string.
	 *
	 * @param rawJSONString
	 *            The JSON string value
	 * @return If the string is valid, a JSON object representing the value.
	 *         Otherwise null.
	 */
	public static JSON parse(final String rawJSONString) {
		if (StringUtility.isValidString(rawJSONString)) {
			try {
				// Only object text is accepted. Array text throws here and the method returns
				// null.
				final JSONObject jsonObject = new JSONObject(rawJSONString);
				return new JSON(jsonObject);

			} catch (final JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Parses a JSON string value into a JSON object. The difference between
	 * this and {@link #parse(String)} is that this method also strips some
	 * escape characters out of the string.
	 *
	 * @param rawJSONString
	 *            The JSON string value
	 * @return If the string is valid, A JSON object representing the value.
	 *         Otherwise null.
	 */
	public static JSON parseRaw(final String rawJSONString) {
		if (StringUtility.isValidString(rawJSONString)) {
			String jsonString = StringUtility
					.removeEscapeCharacters(rawJSONString);

			// Drops one pair of enclosing quotes, so a quoted "{}" becomes {} before parsing.
			if (jsonString.charAt(0) == '"'
					&& jsonString.charAt(jsonString.length() - 1) == '"') {
				jsonString = jsonString.substring(1, jsonString.length() - 1);
			}

			// Parsing goes through parse, so array text also yields null here.
			return JSON.parse(jsonString);
		}

		return null;
	}

	/**
	 * Adds multiple children to the root JSON object based on a JSON string
	 * value.
	 *
	 * @param jsonString
	 *            The JSON string value
	 */
	public void addChildrenFromString(final String jsonString) {
		final JSON json = new JSON(jsonString);

		if (root instanceof JSONObject && json.root instanceof JSONObject) {
			final Iterator<String> itr = ((JSONObject) json.root).keys();
			while (itr.hasNext()) {
				final String key = itr.next();
				put(key, json.getString(key));
			}
		}
	}

	/**
	 * Creates a new JSONArray in the JSON object
	 *
	 * @param name
	 *            The name of the new JSONArray
	 * @return The newly created JSON object
	 */
	public JSON createArray(final String name) {
		JSONArray tempNode;
		try {
			tempNode = new JSONArray();

			if (root instanceof JSONObject) {
				((JSONObject) root).put(name, tempNode);
				// The returned wrapper holds the same JSONArray that was stored under name, so
				// values put through it appear in this object.
				return new JSON(tempNode);
			}
		} catch (final JSONException e) {
		}

		return null;
	}

	/**
	 * Creates a new JSONObject in the JSON object
	 *
	 * @param name
	 *            The name of the new JSONObject
	 * @return The newly created JSON object
	 */
	public JSON createNode(final String name) {
		if (root instanceof JSONObject) {
			final JSONObject parent = (JSONObject) root;
			final JSONObject tempNode = new JSONObject();
			try {
				parent.put(name, tempNode);
				// Returns a wrapper on the stored child, so writes through it appear in this
				// object.
				return getNode(name);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	@Override
	public int describeContents() {

		// No file descriptors are placed in the parcel.
		return 0;
	}

	/**
	 * Encodes multiple attributes into the JSON object
	 *
	 * @param attributes
	 *            HashMap of attributes to add to the JSON object
	 */
	public void encodeAttributes(final HashMap<String, String> attributes) {
		if (attributes != null) {
			for (final String key : attributes.keySet()) {
				put(key, attributes.get(key));
			}
		}
	}

	/**
	 * Extracts all attributes from a JSON object and converts them to a
	 * HashMap<String,String> object
	 *
	 * @param json
	 *            The JSON object to extract from
	 * @return HashMap of extracted attributes
	 */
	public HashMap<String, String> extractAttributes(final JSON json) {
		// Reads from the argument, not from this object's root.
		final HashMap<String, String> attributes = new HashMap<String, String>();
		try {
			if (json != null && json.root instanceof JSONObject) {
				final JSONObject object = (JSONObject) json.root;
				for (final Iterator<?> iterator = object.keys(); iterator
						.hasNext();) {
					final String key = (String) iterator.next();
					// getString turns numbers and booleans into their text. A nested object or
					// array becomes its JSON text.
					attributes.put(key, object.getString(key));
				}
			}
		} catch (final JSONException e) {
			// On a JSONException the entries gathered so far are returned.
			e.printStackTrace();
		}
		return attributes;
	}

	/**
	 * Gets a String value of the specified attribute
	 *
	 * @param name
	 *            The name of the attribute to retrieve
	 * @return If available, the value of the attribute. Otherwise null
	 */
	public String get(final String name) {
		try {
			if (root instanceof JSONObject) {
				final JSONObject object = (JSONObject) root;
				if (object.has(name)) {
					return object.getString(name);
				}
			} else if (root instanceof JSONArray) {
				// On an array root the name is ignored and the whole array's JSON text is
				// returned.
				return toString();
			}
		} catch (final JSONException e) {
		}
		return null;
	}

	/**
	 * Gets an array of JSON objects from the specified attribute
	 *
	 * @param name
	 *            The name of the attribute to retrieve
	 * @return If available, An array of elements for the attribute. Otherwise
	 *         an empty array
	 */
	public ArrayList<JSON> getArray(final String name) {
		final ArrayList<JSON> array = new ArrayList<JSON>();

		if (root != null) {
			try {
				JSONArray tempArray = null;
				if (root instanceof JSONObject) {
					final JSONObject tempNode = (JSONObject) root;
					if (tempNode.has(name)) {
						// A key holding something other than an array throws. This is caught and
						// leaves the list empty.
						tempArray = ((JSONObject) root).getJSONArray(name);
					}
				} else if (root instanceof JSONArray) {
					// For an array root the name is not used for lookup, but it still becomes the
					// key of wrapped scalars.
					tempArray = (JSONArray) root;
				}

				if (tempArray != null) {
					for (int i = 0; i < tempArray.length(); i++) {
						final JSONObject element = tempArray.optJSONObject(i);
						if (element != null) {
							array.add(new JSON(element));
						} else {
							// Non-object elements are wrapped as one-key objects under name, e.g.
							// name "ids" and element 5 give {"ids"=5}. Values other than String,
							// Integer and Long, such as doubles, booleans or nested arrays, are
							// dropped.
							final Object value = tempArray.opt(i);
							if (value instanceof String) {
								final String jsonString = String.format(
										Locale.US, "{\"%s\"=%s}", name,
										JSONObject.quote((String) value));
								array.add(new JSON(jsonString));
							} else if (value instanceof Integer) {
								final String jsonString = String.format(
										Locale.US, "{\"%s\"=%d}", name,
										(Integer) value);
								array.add(new JSON(jsonString));
							} else if (value instanceof Long) {
								final String jsonString = String.format(
										Locale.US, "{\"%s\"=%d}", name,
										(Long) value);
								array.add(new JSON(jsonString));
							}
						}
					}
				}

			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}

		return array;
	}

	/**
	 * Gets an array of all attribute names available in the JSON object
	 *
	 * @return Array of attribute names
	 */
	public ArrayList<String> getAttributeNames() {
		final ArrayList<String> attributeNames = new ArrayList<String>();

		if (root == null || !(root instanceof JSONObject)) {
			return attributeNames;
		}

		final JSONObject tempNode = (JSONObject) root;
		@SuppressWarnings("unchecked")
		final Iterator<String> keyIterator = tempNode.keys();

		if (keyIterator != null) {
			while (keyIterator.hasNext()) {
				final String key = keyIterator.next();
				attributeNames.add(key);
			}
		}

		return attributeNames;
	}

	/**
	 * Gets a boolean value for the specified attribute
	 *
	 * @param name
	 *            The name of the attribute to retrieve
	 * @return If available, the boolean value of the attribute. Otherwise false
	 */
	public boolean getBoolean(final String name) {
		try {
			if (root instanceof JSONObject) {
				final JSONObject tempNode = (JSONObject) root;
				if (tempNode.has(name)) {
					// A missing key and a value that cannot be read as a boolean both give false.
					return tempNode.getBoolean(name);
				}
			}
		} catch (final JSONException e) {
		}
		return false;
	}

	/**
	 * Retrieves a Date value based on String value represented by the specified
	 * attribute
	 *
	 * @param name
	 *            The name of the attribute to retrieve
	 * @param format
	 *            The Date output format
	 * @return If available, The Date value. Otherwise null.
	 */
	public Date getDate(final String name, final String format) {
		return DateUtility.stringToDate(getString(name), format);
	}

	/**
	 * Gets a double value for the specified attribute
	 *
	 * @param name
	 *            The name of the attribute to retrieve
	 * @return If available, the double value of the attribute. Otherwise 0
	 */
	public double getDouble(final String name) {
		try {
			if (root instanceof JSONObject) {
				final JSONObject tempNode = (JSONObject) root;
				if (tempNode.has(name)) {
					// org.json coerces numeric strings, e.g. "2.5" gives 2.5. Missing or
					// non-numeric values give 0.
					return tempNode.getDouble(name);
				}
			}
		} catch (final JSONException e) {
		}

		return 0;
	}

	/**
	 * Gets a int value for the specified attribute
	 *
	 * @param name
	 *            The name of the attribute to retrieve
	 * @return If available, the int value of the attribute. Otherwise 0
	 */
	public int getInteger(final String name) {
		try {
			if (root instanceof JSONObject) {
				final JSONObject tempNode = (JSONObject) root;
				if (tempNode.has(name)) {
					// A fractional number is truncated, e.g. 3.7 gives 3.
					return tempNode.getInt(name);
				}
			}
		} catch (final JSONException e) {
		}
		return 0;
	}

	/**
	 * Gets a String value of the integer value represented by the attribute
	 *
	 * @param name
	 *            The name of the attribute to retrieve
	 * @return If available, the value of the attribute as a String. Otherwise
	 *         "0"
	 */
	public String getIntegerAsString(final String name) {
		// A missing key yields "0", the same as a stored zero.
		return Integer.toString(getInteger(name));
	}

	/**
	 * Gets a long value for the specified attribute
	 *
	 * @param name
	 *            The name of the attribute to retrieve
	 * @return If available, the long value of the attribute. Otherwise 0
	 */
	public long getLong(final String name) {
		try {
			if (root instanceof JSONObject) {
				final JSONObject tempNode = (JSONObject) root;
				if (tempNode.has(name)) {
					return tempNode.getLong(name);
				}
			}
		} catch (final JSONException e) {
		}
		return 0;
	}

	/**
	 * Gets a JSON object for the specified attribute. This can either be a
	 * JSONObject or a JSONArray
	 *
	 * @param name
	 *            The name of the attribute to retrieve
	 * @return If available, the value of the attribute as a JSON object.
	 *         Otherwise null.
	 */
	public JSON getNode(final String name) {
		if (root instanceof JSONObject) {
			final JSONObject tempNode = (JSONObject) root;
			if (tempNode.has(name)) {

				final JSONObject childObj = tempNode
						.optJSONObject(name);

				if (childObj != null) {
					return new JSON(childObj);
				}

				// A value that is neither object nor array yields a wrapper with a null root
				// rather than null. Check isValid() on the result.
				final JSONArray childArray = tempNode.optJSONArray(name);
				return new JSON(childArray);
			}
		}
		return null;
	}

	/**
	 * Gets a JSON object based on a specified path
	 *
	 * @param path
	 *            The path to the node. Ex: object.childobject.grandchild.etc
	 * @return If available, the JSON object holding the last element of the
	 *         path. Otherwise null.
	 */
	public JSON getNodeFromPath(final String path) {
		if (!(root instanceof JSONObject)) {
			return null;
		}

		JSONObject tempNode = (JSONObject) root;
		// Paths split on '.', so a key that itself contains a dot cannot be addressed.
		final String[] paths = path.split("\\.");
		JSON returnValue = null;

		for (int i = 0; i < paths.length; i++) {
			if (tempNode.has(paths[i])) {
				if (i == paths.length - 1) {
					// Returns the object that holds the last key, not its value. For example,
					// "a.b.c" gives a wrapper on a.b.
					returnValue = new JSON(tempNode);
				} else {
					tempNode = tempNode.optJSONObject(paths[i]);
					if (tempNode == null) {
						return null;
					}
				}
			} else {
				return null;
			}
		}

		return returnValue;
	}

	/**
	 * Alias of {@link JSON#get(String)}
	 *
	 * @param name
	 *            The name of the attribute to retrieve
	 * @return If available, The value of the attribute as a String. Otherwise,
	 *         null.
	 */
	public String getString(final String name) {
		return get(name);
	}

	/**
	 * Gets the value of an attribute from a specified path
	 *
	 * @param path
	 *            The path to the node. Ex: object.childobject.grandchild.etc
	 * @return If available, the value of the attribute specified by the path.
	 *         Otherwise null.
	 */
	public String getStringFromPath(final String path) {
		try {
			if (!(root instanceof JSONObject)) {
				return null;
			}

			JSONObject tempNode = (JSONObject) root;
			final String[] paths = path.split("\\.");
			String returnValue = null;

			for (int i = 0; i < paths.length; i++) {
				if (tempNode.has(paths[i])) {
					if (i == paths.length - 1) {
						returnValue = tempNode.getString(paths[i]);
					} else {
						tempNode = tempNode.optJSONObject(paths[i]);
						if (tempNode == null) {
							return null;
						}
					}
				} else {
					return null;
				}
			}

			return returnValue;
		} catch (final JSONException e) {
			return null;
		}
	}

	/**
	 * Determines if a specific attribute is contained within the JSON object
	 *
	 * @param name
	 *            The name of the attribute
	 * @return True if the attribute is available or false otherwise
	 */
	public boolean has(final String name) {
		if (root instanceof JSONObject) {
			return ((JSONObject) root).has(name);
		} else {
			return false;
		}
	}

	/**
	 * Determines if an attribute is contained within the JSON object based on
	 * the specified path
	 *
	 * @param path
	 *            The path to the node. Ex: object.childobject.grandchild.etc
	 * @return True if the attribute is available or false otherwise
	 */
	public boolean hasPath(final String path) {
		// "." or ".." split to no segments and return false. An empty path is one empty segment
		// and checks for the key "".
		final String[] paths = path.split("\\.");

		if (paths.length <= 0 || !(root instanceof JSONObject)) {
			return false;
		}

		JSONObject currentNode = (JSONObject) root;

		int counter = 0;
		for (final String element : paths) {
			counter++;
			try {
				if (counter == paths.length && currentNode.has(element)) {
					return true;
				}

				// Every segment before the last must hold an object; otherwise getJSONObject
				// throws and the result is false.
				currentNode = currentNode.getJSONObject(element);
			} catch (final JSONException e) {
				return false;
			}
		}

		return false;
	}

	/**
	 * Determines if the root object is a JSONArray
	 *
	 * @return True if the root element of the root is a JSONArray or false
	 *         otherwise
	 */
	public boolean isArray() {
		return root instanceof JSONArray;
	}

	/**
	 * Loads the root element from another JSON object
	 *
	 * @param json
	 *            The JSON object to load the root element from
	 */
	public void load(final JSON json) {
		// Shares the other instance's root rather than copying it, so later changes through either
		// instance are seen by both.
		root = json.root;
	}

	/**
	 * Removes the specified attribute from the JSON object
	 *
	 * @param name
	 *            The name of the attribute to remove
	 */
	public void removeAttribute(final String name) {
		if (root instanceof JSONObject) {
			final JSONObject tempNode = (JSONObject) root;
			if (tempNode.has(name)) {
				tempNode.remove(name);
			}
		}
	}

	/**
	 * Converts the root JSON object into an array of JSON objects. This is only
	 * valid when the root object itself is a JSONArray.
	 *
	 * @return An array of JSON objects based on the root object
	 */
	public ArrayList<JSON> toArray() {
		JSON tempObj;
		try {
			// Re-serializes the root under the key "array" so getArray can unwrap it. For example,
			// [{"x":1},2] gives {"x":1} and {"array"=2}. An object root gives an empty list, and
			// so does a null root through the catch.
			tempObj = JSON.jsonifyString("array", root.toString());
			return tempObj.getArray("array");
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return new ArrayList<JSON>();
	}

	/**
	 * Retrieves a string representation of this object
	 *
	 * @return String representation of this object
	 */
	@Override
	public String toString() {
		if (root instanceof JSONObject) {
			return root.toString();
		} else if (root instanceof JSONArray) {
			return root.toString();
		}
		// A null root prints as an empty string, which is also what gets written to a parcel.
		return "";
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(this.toString());
	}

	/**
	 * Creator object for the class to create new instances from {@link Parcel}
	 */
	public static final Creator<JSON> CREATOR = new Creator<JSON>() {

		@Override
		public JSON createFromParcel(final Parcel source) {
			return new JSON(source);
		}

		@Override
		public JSON[] newArray(final int size) {
			return new JSON[size];
		}
	};

}
