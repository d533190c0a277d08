/*
 * Stand-in for the in-app billing inventory (Google Play billing is not rebuilt here): the
 * purchases owned, by sku.
 */
package unnamed;

import java.util.Map;

public class Inventory
{
    private final Map<String, Purchase> purchases;

    public Inventory(Map<String, Purchase> purchases)
    {
        this.purchases = purchases;
    }

    // null when the sku is not owned
    public Purchase getPurchase(String sku)
    {
        return purchases.get(sku);
    }
}
