/*
 * Listener that receives products grouped in a map from a string key to a product list.
 */
package com.taltetor.api.callbacks;

import com.taltetor.datasource.model.Product;

import java.util.ArrayList;
import java.util.HashMap;

public interface ProductsCallback {
    void onProducts(HashMap<String, ArrayList<Product>> products);
}
