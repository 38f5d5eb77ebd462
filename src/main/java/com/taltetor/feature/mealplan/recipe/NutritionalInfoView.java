/*
 * Builds a nutrition table for a main recipe and an optional side dish and appends it to a given
 * LinearLayout. getTheMethod parses each recipe's nutritional info as a JSON array of objects with
 * name, value and order. It merges those entries by name, ignoring case, orders the merged rows
 * with sortJsonArray, and then inflates one table row per entry with main, side and total cells. A
 * total is written only for entries whose main-recipe object sets should_combine. The table is
 * added to the container even when parsing fails part way, and it keeps the rows already built.
 */
package com.taltetor.feature.mealplan.recipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.taltetor.AppResources;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.comparator.NutritionalOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NutritionalInfoView {

    /**
     * Set from the given context on each getTheMethod call and used for the table and every row.
     */
    LayoutInflater mInflater;

    /**
     * mMainRecipe must be non-null. sideDishRecipe may be null, in which case every row's side
     * cell is blank and the side column keeps its layout.
     */
    @SuppressLint("SetTextI18n")
    public void getTheMethod(Recipe mMainRecipe, Recipe sideDishRecipe, LinearLayout nutritional_info, Context context) {



        String mainNutritionJson=mMainRecipe.getNutritionalInfo();
        String sideNutritionJson=null;

        if(sideDishRecipe!=null){
            sideNutritionJson=sideDishRecipe.getNutritionalInfo();
        }
        mInflater = LayoutInflater.from(context);
        // Inflated without attaching, so it joins nutritional_info only once, after all rows are
        // built, at the end of the method.
        View nutritionTableView = mInflater.inflate(AppResources.layout.recipe_nutritional_info_table, nutritional_info, false);

        TextView heading = (TextView) nutritionTableView.findViewById(AppResources.id.tvRecipeNutritionalInfoHeading);
        heading.setText("Nutritional Information");
        TableLayout table = (TableLayout) nutritionTableView.findViewById(AppResources.id.tableRecipeNutritionalInfo);

        TextView sideDish = (TextView) table.findViewById(AppResources.id.textView11);
        sideDish.setTypeface(Typeface.SERIF, Typeface.ITALIC);

        TextView main = (TextView) table.findViewById(AppResources.id.main_heading);
        main.setTypeface(Typeface.SERIF, Typeface.ITALIC);

        TextView side = (TextView) table.findViewById(AppResources.id.side_heading);
        side.setTypeface(Typeface.SERIF, Typeface.ITALIC);

        TextView total = (TextView) table.findViewById(AppResources.id.total_heading);
        total.setTypeface(Typeface.SERIF, Typeface.ITALIC);

        JSONObject mainRecipeOb = null;
        JSONObject sideRecipeOb = null;
        JSONArray arrayCombined;
        try {
            arrayCombined = new JSONArray();
            JSONArray mainRecipeArray = new JSONArray();
            JSONArray sideRecipeArray = new JSONArray();

            // A null JSON string leaves an empty array, so that recipe adds no names and no
            // values.
            if(mainNutritionJson!=null) {
                mainRecipeArray = new JSONArray(mainNutritionJson);
            }
            if(sideNutritionJson!=null){
                sideRecipeArray = new JSONArray(sideNutritionJson);
            }

            if(sideDishRecipe!=null) {
                // A side recipe whose title is the text "null" counts as no side dish. Here
                // tableRow1 is hidden, and the cells of each data row are collapsed further down.
                if (sideDishRecipe.getTitle().equals("null")) {
                    table.findViewById(AppResources.id.tableRow1).setVisibility(View.GONE);
                }
            }

            //First List
            ArrayList<String> mixed_list = new ArrayList<>();
            for (int i = 0; i < mainRecipeArray.length(); i++) {
                JSONObject tempOb = mainRecipeArray.getJSONObject(i);

                // get("name") throws JSONException for an entry with no name, and that exception
                // ends row building for the whole table.
                mixed_list.add(tempOb.get("name").toString());
            }

            //Second List

            for (int i = 0; i < sideRecipeArray.length(); i++) {
                JSONObject tempOb = sideRecipeArray.getJSONObject(i);

                mixed_list.add(tempOb.get("name").toString());


            }

            // The set drops duplicate names, ignoring case, and loses their order. The sort below
            // sets the final row order. Names that differ only in case share one row, under the
            // first spelling seen.
            Set<String> unique = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            unique.addAll(mixed_list);
            mixed_list.clear();
            mixed_list.addAll(unique);
            for (int i = 0; i < mixed_list.size(); i++) {
                JSONObject temp = new JSONObject();

                String value = mixed_list.get(i);
                boolean inMainRecipe = false;
                boolean inSideRecipe = false;
                String main_value = "";
                String main_order = "";
                String side_value = "";
                String side_order = "";
                Boolean should_combine=false;
                //check contains

                for (int j = 0; j < mainRecipeArray.length(); j++) {
                    // The scan does not stop at a match. If an array has several entries with the
                    // same name, ignoring case, the last one supplies the value and order.
                    mainRecipeOb = mainRecipeArray.getJSONObject(j);

                    if (mainRecipeOb.get("name").toString().equalsIgnoreCase(value)) {
                        inMainRecipe = true;
                        // A JSON null value becomes the text "null" here through JSONObject.NULL,
                        // and the row code below treats that text as empty.
                        main_value = mainRecipeOb.get("value").toString();
                        main_order = mainRecipeOb.get("order").toString();
                        if(mainRecipeOb.has("should_combine")) {
                            should_combine = mainRecipeOb.getBoolean("should_combine");
                        }
                    }
                }
                for (int j = 0; j < sideRecipeArray.length(); j++) {
                    sideRecipeOb = sideRecipeArray.getJSONObject(j);

                    if (sideRecipeOb.get("name").toString().equalsIgnoreCase(value)) {
                        inSideRecipe = true;
                        side_value = sideRecipeOb.get("value").toString();
                        side_order = sideRecipeOb.get("order").toString();

                    }
                }

                if (inMainRecipe && inSideRecipe) {
                    //create json object
                    temp.put("name", value);
                    // When both recipes have the name, the main recipe's order is used.
                    temp.put("order", main_order);
                    temp.put("main", main_value);
                    temp.put("side", side_value);
                    temp.put("should_combine", should_combine);
                } else if (inMainRecipe) {

                    temp.put("name", value);
                    temp.put("order", main_order);
                    temp.put("main", main_value);
                    temp.put("side", "");
                    temp.put("should_combine", should_combine);
                } else if (inSideRecipe) {

                    temp.put("name", value);
                    temp.put("order", side_order);
                    temp.put("main", "");
                    temp.put("side", side_value);
                    // should_combine comes only from main entries, so rows found only in the side
                    // recipe never get a total.
                    temp.put("should_combine", false);
                }
                arrayCombined.put(temp);

            }

            // Row order is whatever NutritionalOrderComparator yields for the merged objects,
            // whose order field holds the text copied from the source entry.
            final JSONArray sortJsonArray = sortJsonArray(arrayCombined);

            //Inflating each row with data
            int counter = 0;

            for (int i = 0; i < sortJsonArray.length(); i++)
            {
                counter++;
                JSONObject obj = sortJsonArray.getJSONObject(i);
                View rowView = mInflater.inflate(AppResources.layout.recipe_nutri_info_row, nutritional_info, false);

                // counter is 1 for the first row, so the first row takes the second color and the
                // two colors alternate from there.
                if (counter % 2 == 0) {
                    rowView.setBackgroundColor(Color.parseColor("#92C94A"));
                } else {
                    rowView.setBackgroundColor(Color.parseColor("#6F9C33"));
                }

                TextView nameNutriInfo = (TextView) rowView.findViewById(AppResources.id.row_title);
                nameNutriInfo.setText(obj.get("name").toString());


                TextView mainVal = (TextView) rowView.findViewById(AppResources.id.main_value);
                if(obj.get("main").toString().equals("null"))
                {
                    mainVal.setText("");
                }else {
                    mainVal.setText(obj.get("main").toString());
                }

                TextView sideVal = (TextView) rowView.findViewById(AppResources.id.side_value);
                if(obj.get("side").toString().equals("null"))
                {
                    sideVal.setText("");
                }else {
                    sideVal.setText(obj.get("side").toString());
                }

                TextView totalVal = (TextView) rowView.findViewById(AppResources.id.total_value);


                String mainText = "";
                String sideText = "";

                // Every merged object sets both keys. An absent value arrives as "" and a JSON
                // null as "null".
                if (obj.has("main")) {
                    mainText = obj.getString("main");
                }
                if (obj.has("side")) {
                    sideText = obj.getString("side");
                }

                float totalValue=0.0f;
                // Each value that is not empty and not "null" must parse as a float, or
                // Float.parseFloat throws NumberFormatException, which the JSONException handler
                // does not catch. For example, main "12.5" and side "3" give 15.5, main "" and
                // side "40" give 40.0, and both "null" leave 0.0.
                if (!mainText.isEmpty() && !sideText.isEmpty()) {

                    if(!mainText.equals("null") && !sideText.equals("null")){
                        totalValue = Float.parseFloat(mainText) + Float.parseFloat(sideText);
                    }
                    else if(!mainText.equals("null"))
                    {
                        totalValue = Float.parseFloat(mainText);
                    }
                    else if(!sideText.equals("null"))
                    {
                        totalValue = Float.parseFloat(sideText);
                    }

                } else if (!mainText.isEmpty() && !mainText.equals("null")) {
                    totalValue = Float.parseFloat(mainText);
                } else if (!sideText.isEmpty() && !sideText.equals("null")) {
                    totalValue = Float.parseFloat(sideText);
                }

                // Only combined rows get a total, and rows that are not combined keep the total
                // cell as inflated. A whole number prints without decimals, so 15.0 shows as "15"
                // and 15.5 shows as "15.5".
                if(obj.getBoolean("should_combine")==true)
                {
                    if(totalValue==(int)totalValue)
                    {
                        totalVal.setText(String.format(Locale.US, "%d", (int) totalValue));
                    } else {
                        totalVal.setText(String.valueOf(totalValue));
                    }

                }

                // With no real side dish, the main value and its divider stay INVISIBLE and keep
                // their space, while the side value and its divider are GONE. The total gets width
                // 0 with weight 2.75 so that the weight decides its width in the row.
                if (sideDishRecipe != null) {
                    if (sideDishRecipe.getTitle().equals("null")) {
                        mainVal.setVisibility(View.INVISIBLE);

                        sideVal.setVisibility(View.GONE);
                        View mainDivider = rowView.findViewById(AppResources.id.main_divider);
                        mainDivider.setVisibility(View.INVISIBLE);
                        View sideDivider = rowView.findViewById(AppResources.id.side_divider);
                        sideDivider.setVisibility(View.GONE);
                        TableRow.LayoutParams tr = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.75f);
                        totalVal.setLayoutParams(tr);
                    }
                }
                // Rows go into the table inside nutritionTableView, which reaches the screen only
                // at the final addView.
                table.addView(rowView, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));

            }

        } catch (JSONException e) {
            // A JSON error stops building further rows. Rows already added stay, and the table is
            // still attached below.
            e.printStackTrace();
        }

        nutritional_info.addView(nutritionTableView);

    }

    /**
     * Copies the array's objects into a list, sorts them with NutritionalOrderComparator and
     * returns them as a new JSONArray. Elements that are not objects are skipped after a printed
     * stack trace. A null array gives an empty result. If the comparator throws, the trace is
     * printed and the objects are returned without a completed sort.
     */
    public static JSONArray sortJsonArray(JSONArray array) {
        List<JSONObject> jsons = new ArrayList<JSONObject>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    jsons.add(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                Collections.sort(jsons,
                        new NutritionalOrderComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONArray(jsons);
    }


}
