/*
 * Stand-in for the ConvenientBanner library (not served by any registry): the page holder a
 * CBViewHolderCreator makes for each banner page.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    /** Makes the page's view. */
    View createView(Context context);

    /** Binds the page at position to its data. */
    void UpdateUI(Context context, int position, T data);
}
