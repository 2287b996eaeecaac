/*
 * Status carrier whose value is 1 from either constructor.
 */
package unnamed;

public final class StatusHolder
{

    public int value = 1;

    public StatusHolder()
    {
    }

    StatusHolder(byte marker)
    {
        value = 1;
    }

}
