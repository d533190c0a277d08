/*
 * Stand-in for an in-app billing purchase (Google Play billing is not rebuilt here): the sku
 * bought and the developer payload it was bought with.
 */
package unnamed;

public class Purchase
{
    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload)
    {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku()
    {
        return sku;
    }

    public String getDeveloperPayload()
    {
        return developerPayload;
    }

    @Override
    public String toString()
    {
        return "Purchase(sku:" + sku + ")";
    }
}
