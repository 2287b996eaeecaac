/*
 * Calls onLogoutComplete on the task's availableActivity. LogoutListener posts it only when that
 * activity is non-null.
 */
package unnamed;

final class LogoutUiRunnable implements Runnable
{
    private LogoutListener owner;

    LogoutUiRunnable(LogoutListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.owner.availableActivity.onLogoutComplete();
    }
}
