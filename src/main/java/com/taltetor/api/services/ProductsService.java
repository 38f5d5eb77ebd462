/*
 * Declares an empty class with no fields and no methods.
 */
package com.taltetor.api.services;

public class ProductsService {
}
