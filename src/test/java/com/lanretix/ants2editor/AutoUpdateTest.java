/*
 * Runs the cloud server as a separate process offering editor 1.0.34, and checks that AutoUpdate
 * downloads it byte for byte into the working directory only when the running version is older.
 */
package com.lanretix.ants2editor;

import static com.lanretix.ants2editor.EditorDriver.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoUpdateTest
{
	@TempDir
	File m_dir;

	@Test
	void aNewerEditorIsDownloadedAndTheSameVersionIsNot() throws Exception
	{
		File offered = new File(m_dir, "offered.jar");
		byte[] bytes = new byte[3000];
		// The fixed seed gives the same 3000 bytes on every run.
		new java.util.Random(7).nextBytes(bytes);
		Files.write(offered.toPath(), bytes);
		File downloaded = new File("Ants2Editor-1.0.34.jar");
		Process server = startCloudServer("--editor", "1.0.34", offered.getPath());
		try {
			assertEquals("Ants2Editor-1.0.34.jar", new AutoUpdate(1, 0, 33).update());
			assertArrayEquals(bytes, Files.readAllBytes(downloaded.toPath()));
			downloaded.delete();
			assertEquals("", new AutoUpdate(1, 0, 34).update());
			assertEquals(false, downloaded.exists());
		} finally {
			// The jar lands in the working directory, so it is removed even when an assertion
			// fails.
			downloaded.delete();
			stop(server);
		}
	}
}
