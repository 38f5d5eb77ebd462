/*
 * Downloads one product JSON file from the staging or production bucket, depending on
 * TaltetorAPI.isStaging(), and turns it into a map from category title to products.
 * retrieveProducts must set the action first; otherwise performTask does nothing. The map stays
 * null until a download succeeds with a parsed result, so getProducts can return null. performTask
 * returns false on every path.
 */
package com.taltetor.api.tasks.model;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.factory.ProductFactory;
import com.taltetor.datasource.model.Product;
import com.taltetor.datasource.network.async.JsonFile;
import com.taltetor.datasource.network.async.JsonFilesDownloader;
import com.taltetor.utility.Async;
import com.taltetor.utility.JSON;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductTask implements Async.Task {

    public enum Action {GetProducts};
    private Action action;

    public static final String APP_PARTNER_PRODUCTS_JSON_BUCKET_PROD = "taltetor-partner-data";
    private static final String APP_PARTNER_PRODUCTS_JSON_BUCKET_STAGE = "taltetor-partner-data-staging";

    private static final String APP_PARTNER_PRODUCTS_JSON_PATH_PROD = "v1/add-to-list/add-to-list-v2.json";
    private static final String APP_PARTNER_PRODUCTS_JSON_PATH_STAGE = "v1/add-to-list/add-to-list-v2.json";

    // category,list
    private HashMap<String, ArrayList<Product>> productsMap;

    @Override
    public boolean performTask() {

        if (action == Action.GetProducts) {

            // get bucket
            String bucket;
            if (TaltetorAPI.isStaging()) {
                bucket = APP_PARTNER_PRODUCTS_JSON_BUCKET_STAGE;
            }
            else {
                bucket = APP_PARTNER_PRODUCTS_JSON_BUCKET_PROD;
            }

            // get path
            String path;
            if (TaltetorAPI.isStaging()) {
                path = APP_PARTNER_PRODUCTS_JSON_PATH_STAGE;
            }
            else {
                path = APP_PARTNER_PRODUCTS_JSON_PATH_PROD;
            }

            // enqueue and execute download
            JsonFilesDownloader jfd = new JsonFilesDownloader();
            jfd.addFile(bucket,path);
            jfd.execute();

            // check download success
            ArrayList<JsonFile> files = jfd.getJsonFiles();
            // Only one file was queued, so its result is the first entry.
            JsonFile file = files.get(0);

            if (file.isDownloadSuccess() && file.getJsonResult() != null) {

                // initialize outer HashMap
                productsMap = new HashMap<>();
                JSON result = file.getJsonResult();

                // loop through list_category arrays
                ArrayList<JSON> productCategories = result.getArray(null);
                // Each element is one category object holding a list_category title and a products
                // array.
                for (JSON category: productCategories) {

                    // category title and a new inner list
                    String title = category.getString("list_category");
                    // Categories without a valid title are dropped together with all their
                    // products.
                    if (StringUtility.isValidString(title)) {
                        ArrayList<Product> productList = new ArrayList<>();

                        // loop through product objects
                        ArrayList<JSON> products = category.getArray("products");
                        for (JSON element: products) {

                            // create product instance with the category title and add to inner list
                            Product product = ProductFactory.createFromJson(element,title);
                            // Each product's image bucket is the bucket the JSON came from, so
                            // staging data points to staging images.
                            product.setImageBucket(bucket);
                            productList.add(product);
                        }

                        // add the list to the outer map
                        productsMap.put(title,productList);
                    }
                }
            }
        }

        return false;
    }

    public HashMap<String, ArrayList<Product>> getProducts() {
        return productsMap;
    }

    public void retrieveProducts() {
        this.action = Action.GetProducts;
    }
}
