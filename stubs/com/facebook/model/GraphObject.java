/*
 * Stand-in for the Facebook SDK 3: an object of the Graph API.
 */
package com.facebook.model;

public interface GraphObject {
	Object getProperty(String propertyName);
}
