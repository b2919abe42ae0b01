/*
 * Tests retrying of a loop task on Robolectric's main looper, whose clock the test advances by
 * hand. A fake task plays a scripted list of outcomes, one per run, and a recording listener keeps
 * the final response or failure. The first test checks that each retry waits exactly the delay the
 * strategy returns for that failure count. The second checks that a negative delay ends the task
 * with the latest failure, and that cancel after the first failure stops the queued retry so the
 * listener hears nothing.
 */
package com.ixlaren.memobile.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Retrying by the strategy: each failure asks it for a delay, a negative one ends the task with
 * that failure; the first success ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoopTaskTest {

    /**
     * Each run reports the next scripted outcome; one starting with "fail" becomes a failure
     * carrying that text, any other the response. runs both counts calls and indexes the script,
     * so running past its end throws.
     */
    static class FlakyTask extends LoopTask<String> {
        final List<String> outcomes;
        int runs;

        FlakyTask(LoopStrategy strategy, String... outcomes) {
            super(1, strategy);
            this.outcomes = new ArrayList<>(java.util.Arrays.asList(outcomes));
        }

        @Override
        public Cancelable runLoopService(ActionListener<String> listener) {
            String next = outcomes.get(runs++);
            if (next.startsWith("fail")) {
                listener.onFailure(new RuntimeException(next));
            } else {
                listener.onResponse(next);
            }
            return null;
        }
    }

    static class Outcome implements ActionListener<String> {
        String response;
        Throwable failure;

        @Override
        public void onResponse(String s) {
            response = s;
        }

        @Override
        public void onFailure(Throwable e) {
            failure = e;
        }
    }

    @Test
    public void failuresAreTriedAgainAfterTheStrategysDelayUntilASuccess() {
        List<Integer> asked = new ArrayList<>();
        FlakyTask task = new FlakyTask((failedTimes, ex) -> {
            asked.add(failedTimes);
            // The delay grows with the failure count: 2000 ms after the first failure, 4000 after
            // the second.
            return 2000L * failedTimes;
        }, "fail1", "fail2", "ok");
        Outcome outcome = new Outcome();
        task.setListener(outcome);

        task.run();
        assertEquals(1, task.runs);
        // At 1999 ms the retry is still pending; the one more millisecond below brings the second
        // run, so the delay is kept exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(1, task.runs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, task.runs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(3, task.runs);
        assertEquals("ok", outcome.response);
        // The strategy is asked once per failure, with counts 1 and 2, and not after the success.
        assertEquals(java.util.Arrays.asList(1, 2), asked);
        assertNull(outcome.failure);
    }

    @Test
    public void aNegativeDelayEndsTheTaskWithTheLastFailureAndCancelStopsRetries() {
        // The first failure waits 10 ms; the second gets -1, which ends the task, so the "ok"
        // outcome never runs.
        FlakyTask giveUp = new FlakyTask((failedTimes, ex) -> failedTimes < 2 ? 10 : -1, "fail1", "fail2", "ok");
        Outcome outcome = new Outcome();
        giveUp.setListener(outcome);
        giveUp.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, giveUp.runs);
        assertEquals("fail2", outcome.failure.getMessage());

        FlakyTask canceled = new FlakyTask((failedTimes, ex) -> 10, "fail1", "ok");
        Outcome none = new Outcome();
        canceled.setListener(none);
        canceled.run();
        canceled.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only the first run happened: cancel removed the retry that was due 10 ms later.
        assertEquals(1, canceled.runs);
        assertNull(none.response);
        assertSame(null, none.failure);
    }
}
