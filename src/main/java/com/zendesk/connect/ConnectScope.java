/*
 * Scope annotation that marks bindings to be shared within one component instance.
 */
package com.zendesk.connect;

import javax.inject.Scope;

@Scope
@interface ConnectScope {}
