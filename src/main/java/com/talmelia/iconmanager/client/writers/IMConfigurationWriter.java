/*
 * Serializes a list of applications to JSON on a background thread and saves the result as a
 * ".cfg" file in a given directory. The constructor builds one AsyncTask through initConfig.
 * createConfiguration starts that task when it is pending, ignores the call while it runs, and
 * replaces it with a fresh task once it has finished. The background step fills a shared
 * StringBuilder, and onPostExecute then writes that text to disk on the main thread.
 */
package com.talmelia.iconmanager.client.writers;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.talmelia.iconmanager.core.objects.SingleApplication;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class IMConfigurationWriter {

    private static final String LOG_TAG = IMConfigurationWriter.class.getSimpleName();
    /**
     * Fetched once when the class loads, so if LogWriter.init has not run by then this holds a
     * disabled logger for good.
     */
    private static final LogWriter Logger = LogWriter.getInstance();

    private final List<SingleApplication> applicationList;
    private final Gson gson;
    /**
     * Shared by the background step, which fills it, and onPostExecute, which reads it.
     */
    private final StringBuilder configStringBuilder;

    private File saveDirectory;
    private String fileName;

    /**
     * An AsyncTask can execute only once, which is why initConfig swaps in a new instance.
     */
    private AsyncTask<Void, Void, Void> configurationWriterTask;

    public IMConfigurationWriter(List<SingleApplication> applicationList, File saveDirectory, String fileName) {
        this.gson = new Gson();
        this.applicationList = applicationList;
        this.saveDirectory = saveDirectory;
        this.fileName = fileName;
        this.configStringBuilder = new StringBuilder();
        initConfig();
    }

    public void createConfiguration() {

        switch (configurationWriterTask.getStatus()) {
            case PENDING:
                Logger.log(LOG_TAG, "createConfiguration() : AsyncTask is waiting for execution.");
                // Runs on the shared thread pool, in parallel with other AsyncTasks rather than
                // queued behind them.
                configurationWriterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case RUNNING:
                Logger.log(LOG_TAG, "createConfiguration() : AsyncTask is already running.");
                break;
            case FINISHED:
                Logger.log(LOG_TAG, "createConfiguration() : AsyncTask is in a weird state. Restarting...");
                // A finished task cannot run again; the new task is PENDING, so the recursive call
                // executes it and recurses no further.
                initConfig();
                createConfiguration();
                break;
        }

    }

    private void initConfig() {

        configurationWriterTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Each run writes the list once, so what an earlier run appended is dropped.
                configStringBuilder.setLength(0);
                // With an empty list the builder stays empty, and onPostExecute still writes an
                // empty file.
                if (!applicationList.isEmpty()) {
                    Logger.log(LOG_TAG, "creating configuration for " + applicationList.size() + " items.");
                    for (SingleApplication application : applicationList) {
                        String jsonValue = gson.toJson(application);
                        Logger.log(LOG_TAG, jsonValue);
                        // No separator is added, so two items give "{...}{...}".
                        configStringBuilder.append(jsonValue);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // A fileName of "apps" gives "apps.cfg" inside saveDirectory.
                File configFile = new File(saveDirectory, fileName + ".cfg");
                try {
                    FileUtils.writeStringToFile(configFile, configStringBuilder.toString());
                } catch (IOException e) {
                    Logger.log(LOG_TAG, e.getMessage());
                }
            }
        };

    }

}
