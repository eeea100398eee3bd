/*
 * Tests FileDownload under Robolectric against the server from StandInServer.start(), with files
 * published through PluginUpdateService and outcomes captured by a recording DownloadListener. The
 * first test downloads into a chosen folder. It checks the saved bytes and the progress fractions,
 * then shows that saving the same tag and URL again returns the same finished task, which reports
 * its file with no progress calls. The second test shows that a file not yet published ends in an
 * error status, and that a later start of that same task downloads it.
 */
package com.obrevo.file_downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.obrevo.file_downloader.download.DownloadListener;
import com.obrevo.file_downloader.download.DownloadTask;
import com.obrevo.file_downloader.download.FileDownload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.plugin.update.Await;
import standin.server.PluginUpdateService;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {

    /**
     * Keeps every reported fraction in arrival order, plus the last finished file or error, so the
     * tests can poll them with Await.until.
     */
    static final class Recorder extends DownloadListener {
        final List<Float> fractions = new ArrayList<>();
        File finished;
        Progress error;

        Recorder(Object tag) {
            super(tag);
        }

        @Override
        public void onProgress(Progress progress) {
            fractions.add(progress.fraction);
        }

        @Override
        public void onFinish(Object file, Progress progress) {
            // The finished result arrives as Object, and the tests compare it with a File, so the
            // cast holds for this downloader.
            finished = (File) file;
        }

        @Override
        public void onError(Progress progress) {
            error = progress;
        }
    }

    @Test
    public void downloadsWithProgressIntoTheFolderAndReusesTheFinishedTask() throws Exception {
        StandInServer.start();
        FileTransferUtils.init(ApplicationProvider.getApplicationContext());
        // Seeding Random with 7 makes the 300,000 bytes repeatable, and the size is large enough
        // to produce more than two progress reports.
        byte[] data = new byte[300_000];
        new Random(7).nextBytes(data);
        PluginUpdateService.publishFile("plugin-update.example", "files/data.bin", data);
        // The base address for the published host is read from the system property
        // url.plugin-update.example.
        String url = System.getProperty("url.plugin-update.example") + "/files/data.bin";
        File folder = Files.createTempDirectory("dl").toFile();
        // The folder is set before the request, so the file lands in it under the URL's last
        // segment, data.bin, not under the tag "data".
        FileDownload.getInstance().setFolder(folder.getAbsolutePath());

        Recorder first = new Recorder("t1");
        DownloadTask task = FileDownload.getInstance().request("data", url).register(first).save();
        task.start();
        // The wait ends on either outcome, so a failed download reaches the assertions below
        // instead of hanging.
        Await.until(() -> first.finished != null || first.error != null);

        assertEquals(new File(folder, "data.bin"), first.finished);
        assertArrayEquals(data, Files.readAllBytes(first.finished.toPath()));
        assertTrue(first.fractions.size() > 2);
        // The last reported fraction must be exactly 1.
        assertEquals(1f, first.fractions.get(first.fractions.size() - 1), 0f);

        // The finished task is returned again and reports its file without a new download.
        Recorder second = new Recorder("t2");
        assertSame(task, FileDownload.getInstance().request("data", url).register(second).save());
        task.start();
        // Only the finish is awaited, and an empty fraction list then proves that no bytes were
        // fetched again.
        Await.until(() -> second.finished != null);
        assertTrue(second.fractions.isEmpty());
    }

    @Test
    public void aMissingFileIsAnErrorAndAStartAfterItDownloadsAgain() throws Exception {
        StandInServer.start();
        FileTransferUtils.init(ApplicationProvider.getApplicationContext());
        // Nothing is published at this path yet, so the first start must fail.
        String url = System.getProperty("url.plugin-update.example") + "/files/later.bin";
        Recorder listener = new Recorder("t");
        DownloadTask task = FileDownload.getInstance().request("later", url).register(listener).save();
        task.start();
        Await.until(() -> listener.error != null);
        assertNotNull(listener.error.exception);
        // The failure is also kept on the task itself, as task.progress.status equal to
        // Progress.ERROR.
        assertEquals(Progress.ERROR, task.progress.status);

        PluginUpdateService.publishFile("plugin-update.example", "files/later.bin", new byte[]{1, 2, 3});
        // The same task object is started again, and this time it succeeds.
        task.start();
        Await.until(() -> listener.finished != null);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(listener.finished.toPath()));
    }
}
