package com.galvilio.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * ICLogger with its native library (the stand-in built from stubs/native). It runs on the
 * plain JVM, which loads native libraries; Robolectric's sandbox would not.
 */
public class ICLoggerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void linesAtOrAboveTheLevelAreWrittenWhole() throws Exception {
        String dir = folder.getRoot().getAbsolutePath();
        ICLogger.Init(dir, "scale", "log", ICLogLevel.ICLogLevelInfo, false);
        ICLogger.Log(dir, "scale", "log", ICLogLevel.ICLogLevelDebug, "Scale", "onWeight", 10, "skipped %d", 1);
        ICLogger.Log(dir, "scale", "log", ICLogLevel.ICLogLevelWarn, "Scale", "onWeight", 42, "体重 %.1f kg", 70.5);
        List<String> lines = Files.readAllLines(new File(dir, "scale.log").toPath(), StandardCharsets.UTF_8);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).endsWith(" WARN Scale onWeight:42 体重 70.5 kg"));
    }
}
