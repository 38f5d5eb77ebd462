/*
 * Declares an injection scope annotation, retained at runtime so it stays visible reflectively.
 */
package com.zendesk.connect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
@interface ActivityScope {
}
