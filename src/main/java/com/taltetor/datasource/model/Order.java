/*
 * A contract for types whose integer position can be read and changed.
 */
package com.taltetor.datasource.model;

public interface Order {

    int getOrder();

    void setOrder(int order);
}
