/*
 * Checks how LogWriter maps its categories to Android log levels, how the print flag suppresses
 * output, and what happens when the singleton is used before init; logs are read back through
 * Robolectric's ShadowLog as level:message pairs.
 */
package com.talmelia.iconmanager.client.writers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {

    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream()
                .map(item -> item.type + ":" + item.msg).collect(Collectors.toList());
    }

    @Test
    public void categoriesReachTheirLogLevels() {
        LogWriter writer = LogWriter.init(true);
        writer.log("Caller", "debug");
        writer.log("Caller", "info", LogWriter.INFORMATION);
        writer.log("Caller", "warning", LogWriter.WARNING);
        writer.log("Caller", "error", LogWriter.ERROR);
        // A category outside the defined constants falls back to debug level with an
        // "[UNKNOWN_CATEGORY] " prefix on the message.
        writer.log("Caller", "other", 7);
        // Without a tag the message goes to "Log:AnonymousCaller" at debug level.
        writer.log("anonymous");

        assertEquals(Arrays.asList(Log.DEBUG + ":debug", Log.INFO + ":info", Log.WARN + ":warning",
                Log.ERROR + ":error", Log.DEBUG + ":[UNKNOWN_CATEGORY] other"), logged("Caller"));
        assertEquals(Arrays.asList(Log.DEBUG + ":anonymous"), logged("Log:AnonymousCaller"));
    }

    @Test
    public void printFalseReachesNothing() {
        LogWriter.init(false).log("Caller", "hidden", LogWriter.ERROR);
        assertTrue(logged("Caller").isEmpty());
    }

    @Test
    public void getInstanceBeforeInitLogsErrorAndStaysSilent() throws ReflectiveOperationException {
        // Clears the private static singleton so getInstance sees no prior init; it is expected to
        // log one error under "LogWriter" and return a writer that prints nothing.
        Field instance = LogWriter.class.getDeclaredField("logWriter");
        instance.setAccessible(true);
        instance.set(null, null);

        LogWriter.getInstance().log("Caller", "hidden");

        assertEquals(1, logged("LogWriter").size());
        assertTrue(logged("LogWriter").get(0).startsWith(Log.ERROR + ":"));
        assertTrue(logged("Caller").isEmpty());
    }
}
