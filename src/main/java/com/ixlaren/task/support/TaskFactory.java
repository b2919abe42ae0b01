/*
 * Declares a public class with no fields or methods.
 */
package com.ixlaren.task.support;

public class TaskFactory {



}
