/*
 * Abstract loader registry whose create factory always returns the list-backed implementation.
 */
package com.norvania.dpaysdk.page;

public abstract class LoaderManager {
	public abstract void addLoader(PageLoader loader);
	
	public abstract void cancelAll();
	
	public static LoaderManager create() {
		return new ArrayLoaderManager();
	}
}
