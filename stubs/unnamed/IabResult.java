/*
 * Stand-in for the in-app billing result (Google Play billing is not rebuilt here): a response
 * code and a message; 0 is success. toString() is "code:message".
 */
package unnamed;

public class IabResult
{
    private final int response;
    private final String message;

    public IabResult(int response, String message)
    {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess()
    {
        return response == 0;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }

    @Override
    public String toString()
    {
        return response + ":" + message;
    }
}
