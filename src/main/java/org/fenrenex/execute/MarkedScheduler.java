/*
 * Keeps a first-in, first-out queue of tasks, each with an optional mark, and runs them one at a
 * time through runNext. Hooks are registered per mark with schedule. When a dequeued task's mark
 * has hooks, every before hook runs in registration order, then the task, then every after hook.
 * Hooks are stored apart from the queue, so flush drops pending tasks but keeps all hooks.
 */
package org.fenrenex.execute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Schedules a queue of tasks to be executed. A task that has a mark can be bracketted with
 * tasks that run before and post the execution of the task.
 *
 */
public class MarkedScheduler {

  private final Queue<MarkedRunnable> tasks = new LinkedList<>();

  /**
   * Hooks per mark. Repeated schedule calls for one mark add entries, and nothing here removes
   * them.
   */
  private final Map<String, List<ScheduledRunnable>> scheduled = new HashMap<>();

  /**
   * The mark may be null; such a task always runs without hooks.
   */
  public void offer(Runnable task, String mark) {
    tasks.offer(new MarkedRunnable(task, mark));
  }

  public void schedule(String mark, Runnable runBefore, Runnable runAfter) {
    List<ScheduledRunnable> runnables = scheduled.get(mark);
    if (runnables == null) {
      runnables = new ArrayList<>();
      scheduled.put(mark, runnables);
    }
    runnables.add(new ScheduledRunnable(runBefore, runAfter));
  }

  public boolean isEmpty() {
    return tasks.isEmpty();
  }

  public int size() {
    return tasks.size();
  }

  /**
   * Runs at most one task and does nothing on an empty queue. The task is removed before anything
   * runs, so if a hook or the task throws, it is not retried. A throwing before hook also skips
   * the task and all after hooks.
   */
  public void runNext() {
    if (tasks.isEmpty()) {
      return;
    }
    MarkedRunnable task = tasks.remove();
    String mark = task.getMark();
    if (mark == null) {
      task.run();
    } else {
      List<ScheduledRunnable> runnables = scheduled.get(mark);
      if (runnables == null) {
        task.run();
      } else {
        for (ScheduledRunnable runnable : runnables) {
          runnable.runBefore();
        }
        task.run();
        // After hooks run in the same order as before hooks, not reversed. For example, hooks A
        // then B give A.before, B.before, task, A.after, B.after.
        for (ScheduledRunnable runnable : runnables) {
          runnable.runAfter();
        }
      }
    }
  }

  public void flush() {
    tasks.clear();
  }

  @Override
  public String toString() {
    return "MarkedScheduler[" + tasks + "]";
  }

  public class MarkedRunnable {

    private final Runnable runnable;

    private final String mark;

    public MarkedRunnable(Runnable runnable, String mark) {
      this.runnable = runnable;
      this.mark = mark;
    }

    public void run() {
      runnable.run();
    }

    public Runnable getRunnable() {
      return runnable;
    }

    public String getMark() {
      return mark;
    }

    @Override
    public String toString() {
      return "MarkedRunnable[" +
          "runnable=" + runnable +
          ", mark=" + mark +
          ']';
    }
  }

  public class ScheduledRunnable {
    private final Runnable after;

    private final Runnable before;

    /**
     * Either hook may be null; runBefore and runAfter skip a null hook.
     */
    public ScheduledRunnable(Runnable before, Runnable after) {
      this.after = after;
      this.before = before;
    }

    public void runBefore() {
      if (before != null) {
        before.run();
      }
    }

    public void runAfter() {
      if (after != null) {
        after.run();
      }
    }
  }
}
