/*
 * Builds an Instacart shopping-list link from the current or the other shopping list held in the
 * session cache. The fixed prefix and suffix carry the query parameters that never change. Each
 * qualifying item adds one URL-encoded ingredients[] parameter between them. The result is kept in
 * instacartUrl for the caller to read after the task succeeds.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.services.ShoppingListService;
import com.taltetor.constants.ErrorConstants;
import com.taltetor.datasource.model.Item;
import com.taltetor.utility.Async;
import com.taltetor.utility.StringUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class BuildInstacartUrlTask implements Async.Task {

    private boolean isCurrentShoppingList;
    /**
     * Keeps its initial value until performTask completes, so reading it early or after a thrown
     * error gives that initial value.
     */
    private String instacartUrl = "";

    private static final String URL_PREFIX = "https://www.instacart.com/store/partner_recipe?" +
                                             "title=MealApp+Shopping+List&" +
                                             "description=Make+your+product+selections+below+to+complete+your+order&" +
                                             "image_url=http://content.example/instacart/banner.png&";
    private static final String URL_SUFFIX = "partner_name=partner.example&" +
                                             "recipe_url=taltetor://myplan/currentplan/shoppinglist&" +
                                             "utm_campaign=mealapp_android&" +
                                             "utm_source=partner_mealapp&" +
                                             "utm_medium=recipe_api";

    public BuildInstacartUrlTask(boolean isCurrentShoppingList) {
        this.isCurrentShoppingList = isCurrentShoppingList;
    }

    public String getInstacartUrl() {
        return instacartUrl;
    }

    @Override
    public boolean performTask() throws TaltetorException {
        ArrayList<Item> items = ShoppingListService.getShoppingListItems(TaltetorAPI.getSession().getCache(), isCurrentShoppingList);

        if (items.size() == 0) {
            //if the shopping list is empty, fail with an error
            throw new TaltetorException(ErrorConstants.buildMessage(ErrorConstants.INSTACART_URL_ERROR));
        }

        StringBuilder builder = new StringBuilder();
        builder.append(URL_PREFIX);

        for (Item item : items) {
            try {
                // Only items whose isActive() is false and whose parsed name passes the validity
                // check are added. Each parameter ends with '&' so the suffix can follow directly.
                // For example, a parsed name of "olive oil" becomes ingredients[]=olive+oil&.
                if (!item.isActive()) {
                    String parsedName = item.getParsedName();
                    if (StringUtility.isValidString(parsedName)) {
                        builder.append("ingredients[]=" + URLEncoder.encode(parsedName, "UTF-8") + "&");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // The Java platform guarantees UTF-8 support, but the checked exception must still
                // be handled. It is reported as the same URL error.
                e.printStackTrace();
                throw new TaltetorException(ErrorConstants.buildMessage(ErrorConstants.INSTACART_URL_ERROR));
            }
        }

        builder.append(URL_SUFFIX);

        instacartUrl = builder.toString();

        return true;
    }
}
