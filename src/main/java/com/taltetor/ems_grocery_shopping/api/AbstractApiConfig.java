/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.taltetor.ems_grocery_shopping.api;

public abstract class AbstractApiConfig {
}
