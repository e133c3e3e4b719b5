/*
 * Keeps every loader a page registers in a list, and on cancelAll cancels each one and empties the
 * list. Both methods lock on the list, so an add and a cancellation never interleave.
 */
package com.norvania.dpaysdk.page;

import java.util.ArrayList;

class ArrayLoaderManager extends LoaderManager {

    ArrayList<PageLoader> loaders = new ArrayList<PageLoader>();

    @Override
    public void addLoader(PageLoader loader) {
        synchronized (loaders) {
            loaders.add(loader);
        }
    }



    @Override
    public void cancelAll() {
        synchronized (loaders) {
            for (PageLoader loader : loaders) {
                if (null != loader) {
                    loader.cancel();
                }
            }
            loaders.clear();
        }
    }

}
