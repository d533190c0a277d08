package unnamed;

/** Stands for the ad SDK's policy collaborator; only the members AdEventForwarder calls. */
public interface PolicyChecker {
  void checkCompletion();

  void markResumed();
}
