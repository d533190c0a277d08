/* Stands for the ad SDK's policy collaborator; only the members AdEventForwarder calls. */
package unnamed;

public interface PolicyChecker {
  void checkCompletion();

  void markResumed();
}
