/*
 * Declares an abstract class with no fields, methods or constructors of its own.
 */
package com.taltetor.gui.controls;

public abstract class BaseControl {
}
