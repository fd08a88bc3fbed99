package unnamed;

/**
 * Task whose execute() throws NullPointerException on every call, because throwing null does.
 */
public class StubTask extends BaseTask {
  @Override
  public void execute() {
    throw null;
  }
}
