/*
 * Empty abstract class with no members.
 */
package com.taltetor.api.tasks;

public abstract class TaskBase  {

}
