package org.fenrenex.execute;

import java.util.concurrent.Executor;

/**
 * Runs tasks one after another, in the order given, each followed by the pause that it asks for,
 * so that what a task starts (an animation, say) can finish before the next one. It can be paused
 * and resumed; the tasks wait meanwhile.
 */
public class ThrottledExecutor implements Executor {

  /**
   * Runs a task after a delay, on the thread that the tasks are to run on.
   */
  public interface Timer {
    void schedule(Runnable task, long delayMillis);
  }

  private final Timer timer;

  private final MarkedScheduler scheduler = new MarkedScheduler();

  /**
   * Checked only between tasks; a task that is already running finishes.
   */
  private boolean paused;

  /**
   * True while a run of the next task is scheduled or going on.
   */
  private boolean running;

  private long pause;

  public ThrottledExecutor(Timer timer) {
    this.timer = timer;
  }

  @Override
  public void execute(Runnable task) {
    execute(task, 0);
  }

  /**
   * Queues a task that the next one follows only after the given pause.
   */
  public void execute(final Runnable task, final int pauseMillis) {
    scheduler.offer(() -> {
      task.run();
      pause = pauseMillis;
    }, null);
    start();
  }

  public void pause() {
    paused = true;
  }

  public void resume() {
    paused = false;
    // If a run is still pending, running is set, so start adds nothing and that run goes on.
    start();
  }

  /**
   * Drops the tasks not run yet.
   */
  public void flush() {
    scheduler.flush();
  }

  private void start() {
    if (!running && !paused) {
      // The flag keeps a second chain of runNext from starting while one is pending.
      running = true;
      timer.schedule(this::runNext, 0);
    }
  }

  private void runNext() {
    // After pause or flush, a pending run stops here and clears running, so start can begin a new
    // chain.
    if (paused || scheduler.isEmpty()) {
      running = false;
      return;
    }
    // Reset so that a run which sets no pause is followed at once.
    pause = 0;
    scheduler.runNext();
    // E.g. execute(a, 500) then execute(b): b runs 500 ms after a.
    timer.schedule(this::runNext, pause);
  }
}
