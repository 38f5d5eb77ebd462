/*
 * An abstract class with no members, extending no type but Object.
 */
package com.taltetor.feature.login;

public abstract class EmptyBaseActivity {

}
