// Stand-in for an unidentified library task base.
package unnamed;

public abstract class BaseTask {
    public abstract void execute();
}
