/*
 * Stand-in for the ConvenientBanner library (not served by any registry): makes one Holder per
 * banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
