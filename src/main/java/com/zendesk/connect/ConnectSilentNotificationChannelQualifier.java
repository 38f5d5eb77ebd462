/*
 * Qualifier annotation, kept at runtime, that separates injection points sharing one type.
 */
package com.zendesk.connect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@interface ConnectSilentNotificationChannelQualifier {}
