/*
 * Collects element-id to value pairs and turns them into one javascript: URL string. That string
 * fills each element by id and then clicks the submit button element. Each id and value passes
 * through escapeJs so quotes, backslashes and line breaks stay inside the single-quoted literals.
 */
package com.taltetor.gui.controls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class WebForm {
    private HashMap<String, String> properties;
    private String formName;
    private String submitButtonName;

    public WebForm(String _formName, String _submitButtonName)
    {
        properties = new HashMap<String, String>();
        formName = _formName;
        submitButtonName = _submitButtonName;
    }

    public void addProperty(String fieldName, String value)
    {
        // A repeated field name replaces the earlier value.
        properties.put(fieldName, value);
    }

    public String buildSubmitCode()
    {
        String code = "";
        // HashMap iteration order is unspecified, so the assignments may appear in any order.
        Set<String> set = properties.keySet();
        Iterator<String> i = set.iterator();

        while(i.hasNext())
        {
            String fieldName = i.next();
            String value = properties.get(fieldName);

            code += String.format(Locale.US, "document.getElementById('%s').value = '%s'; ", escapeJs(fieldName), escapeJs(value));
        }

        String submitCode = String.format(Locale.US, "var submitButton = document.getElementById('%s'); submitButton.click(); ", escapeJs(submitButtonName));

        return String.format(Locale.US, "javascript: { %s %s }", code, submitCode);
    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String text)
    {
        // A null value comes back null, and String.format then writes the text null into the
        // script.
        if( text == null )
            return null;

        // Backslashes are doubled first so the backslashes added for quotes are not doubled again;
        // O'Neil becomes O\'Neil.
        return text.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}
