package unnamed;

import com.valtetro.androidspeed.contexts.ApplicationContext;

final class StartupThread extends Thread {

    StartupThread(LoadTask loadtask)
    {
        loadTask = loadtask;
    }

    public final void run()
    {
        ApplicationContext.INSTANCE.loadProperties(loadTask.activity.getApplication());
        BackupManager backupmanager = BackupManager.getInstance(loadTask.activity.getApplication());
        // After a backup the server took, the date is recorded and the modification flag cleared;
        // startBackupThread runs whether or not a backup happened.
        if(backupmanager.shouldBackup() && backupmanager.runAutomaticBackup())
        {
            backupmanager.recordBackupDate();
            backupmanager.setHaveModification(false);
        }
        backupmanager.startBackupThread();
    }

    private LoadTask loadTask;
}
