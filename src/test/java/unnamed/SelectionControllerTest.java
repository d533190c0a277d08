/*
 * Drives a SelectionController through item and value changes, with an owner and a listener that
 * both append to one shared log. It then checks the whole log in order: the owner's claim first,
 * then the listener's notifications, then the owner's release last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class SelectionControllerTest {
  /**
   * Shared log written by the anonymous owner and listener. JUnit makes a new instance for each
   * test method, so each test starts with an empty log.
   */
  private final List<String> events = new ArrayList<>();

  private static ListItem item(String key) {
    return new ListItem(key) {};
  }

  @Test
  public void claimsAndReleasesItsOwnerAndNotifiesItsListener() {
    SelectionOwner<Integer> owner = new SelectionOwner<>() {
      @Override public void claim(SelectionController<Integer> c) { events.add("claim"); }
      @Override public void release(SelectionController<Integer> c) { events.add("release"); }
    };
    SelectionController<Integer> controller = new SelectionController<>(owner) {
      // Only keys starting with x match, so of x1, y and x2 every notification names [x1, x2].
      @Override public boolean matches(ListItem item) { return item.key.startsWith("x"); }
      // Only positive values are valid: -1 leaves x1 unselected, and 5 selects it.
      @Override public boolean isValid(Integer value) { return value > 0; }
    };
    controller.setListener(new SelectionController.Listener() {
      @Override public void onItemsSelected(List<String> ids) { events.add("selected " + ids); }
      @Override public void onItemsDeselected(List<String> ids) { events.add("deselected " + ids); }
    });

    controller.setItems(List.of(item("x1"), item("y"), item("x2")));
    controller.setValue(-1);
    assertFalse(controller.isSelected("x1"));
    controller.setValue(5);
    assertTrue(controller.isSelected("x1"));
    assertFalse(controller.isSelected("y"));
    controller.setItems(List.of(item("y")));
    controller.clearItems();

    // the listener hears what isSelected answers: deselected while the value is invalid
    assertEquals(List.of("claim", "deselected [x1, x2]", "deselected [x1, x2]",
        "selected [x1, x2]", "release"), events);
  }
}
