// Stand-in for the ad library's runnable that starts a load task.
package unnamed;

public class StartTaskRunnable implements Runnable {
    private final AdLoadTask task;

    public StartTaskRunnable(AdLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.start();
    }
}
