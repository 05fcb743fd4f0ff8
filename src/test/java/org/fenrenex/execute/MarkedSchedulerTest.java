/*
 * Checks MarkedScheduler: an offered task with a mark is wrapped by the before/after pairs
 * scheduled under that mark. Befores run in the order they were scheduled and afters run after the
 * task. A task with no mark, or with a mark that has no pairs, runs alone. size() counts the three
 * offered tasks, not the pairs.
 */
package org.fenrenex.execute;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MarkedSchedulerTest {

  @Test
  public void tasksWithAMarkAreBracketedByItsPairsInOrder() {
    List<String> log = new ArrayList<>();
    MarkedScheduler scheduler = new MarkedScheduler();
    scheduler.schedule("anim", () -> log.add("before1"), () -> log.add("after1"));
    scheduler.schedule("anim", () -> log.add("before2"), null);
    scheduler.offer(() -> log.add("plain"), null);
    scheduler.offer(() -> log.add("marked"), "anim");
    scheduler.offer(() -> log.add("other"), "sound");
    assertEquals(3, scheduler.size());
    while (!scheduler.isEmpty()) {
      scheduler.runNext();
    }
    // "plain" runs alone; "marked" gets both befores and only after1, since the second after is
    // null; "other" has no pairs under "sound".
    assertEquals(List.of("plain", "before1", "before2", "marked", "after1", "other"), log);
  }
}
