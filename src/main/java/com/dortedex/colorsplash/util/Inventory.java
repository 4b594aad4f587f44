package com.dortedex.colorsplash.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The subscriptions the user owns, by product ID, as found by IabHelper.queryInventoryAsync.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /** Returns the purchase of the given product ID, or null if it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
