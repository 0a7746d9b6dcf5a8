/*
 * Looks up resource ids by name and type through the Context given at construction. The lookup is
 * in the app's own package, or in one the caller names.
 */
package com.galvalia.androidlibrary;

import android.content.Context;

/**
 * Finds a resource's id by its name. 0 when there is none.
 */
public class ObjectTool {
	private Context context;

	public ObjectTool(Context context) {
		this.context = context;
	}
	public int getIdentifier(String name, String type) {
		return getIdentifierPackage(name, type, context.getPackageName());
	}
	public int getIdentifierPackage(String name, String type, String package_name) {
		return context.getResources().getIdentifier(name, type, package_name);
	}
}
