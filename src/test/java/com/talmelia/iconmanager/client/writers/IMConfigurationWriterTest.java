/*
 * Checks that the configuration writer serializes each application as JSON into a ".cfg" file
 * named after its third constructor argument, inside the given directory. Each test creates the
 * configuration, then idles the Robolectric main looper so the task's completion runs before the
 * file or the log is inspected. The cases cover normal output, an empty list, a second call made
 * while a run is still pending, and a directory that cannot hold the file.
 */
package com.talmelia.iconmanager.client.writers;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talmelia.iconmanager.core.objects.SingleApplication;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class IMConfigurationWriterTest {

    private static final List<SingleApplication> APPS = Arrays.asList(
            new SingleApplication("Mail", "com.example.mail"),
            new SingleApplication("Maps", "com.example.maps"));
    /**
     * The two APPS entries as the writer is expected to emit them: fields in declaration order,
     * objects back to back with no separator, newline or enclosing array.
     */
    private static final String CONTENT = "{\"name\":\"Mail\",\"packageName\":\"com.example.mail\"}"
            + "{\"name\":\"Maps\",\"packageName\":\"com.example.maps\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Before the writer class is first used, so that it logs.
        LogWriter.init(true);
        // The background part runs on the calling thread; onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs a single creation and drains the main looper, so the whole task, post-execute included,
     * has finished before the file is read.
     */
    private String writeAndRead(List<SingleApplication> applications) throws IOException {
        new IMConfigurationWriter(applications, folder.getRoot(), "icons").createConfiguration();
        shadowOf(Looper.getMainLooper()).idle();
        return read();
    }

    private String read() throws IOException {
        return FileUtils.readFileToString(new File(folder.getRoot(), "icons.cfg"), UTF_8);
    }

    @Test
    public void writesEachApplicationAsJson() throws IOException {
        assertEquals(CONTENT, writeAndRead(APPS));
    }

    @Test
    public void emptyListWritesEmptyFile() throws IOException {
        assertEquals("", writeAndRead(Collections.emptyList()));
    }

    @Test
    public void callWhileRunningIsSkippedAndRewriteHoldsOneRun() throws IOException {
        IMConfigurationWriter writer = new IMConfigurationWriter(APPS, folder.getRoot(), "icons");
        writer.createConfiguration();
        // Made before the looper idles, so the first run is still unfinished; this call is
        // expected to be skipped and logged rather than start a second task.
        writer.createConfiguration();
        shadowOf(Looper.getMainLooper()).idle();
        writer.createConfiguration();
        shadowOf(Looper.getMainLooper()).idle();

        // CONTENT appearing once, not twice, after the later run shows the file is replaced rather
        // than appended to.
        assertEquals(CONTENT, read());
        assertTrue(ShadowLog.getLogsForTag("IMConfigurationWriter").stream()
                .anyMatch(item -> item.msg.equals("createConfiguration() : AsyncTask is already running.")));
    }

    @Test
    public void writeFailureIsOnlyLogged() throws IOException {
        // A regular file used as the directory makes the write fail; createConfiguration must not
        // throw, must create nothing, and its last log message must name the path.
        File notADirectory = folder.newFile("plain");
        new IMConfigurationWriter(APPS, notADirectory, "icons").createConfiguration();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(notADirectory, "icons.cfg").exists());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("IMConfigurationWriter");
        assertTrue(logs.get(logs.size() - 1).msg.contains("plain"));
    }
}
