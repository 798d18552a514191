package com.lanretix.ants2editor;

import static com.lanretix.ants2editor.EditorDriver.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecentAndServerTest
{
	@TempDir
	File m_dir;

	private File save(String name) throws Exception
	{
		File file = new File(m_dir, name);
		saveAs(file);
		return file;
	}

	@Test
	void theRecentListIsNewestFirstWithoutRepeatsOrMissingFiles() throws Exception
	{
		freshLevel();
		// Emptying the list first makes the expected order depend only on the saves and the open
		// below.
		Prefs.clearRecent();
		File one = save("one.txt");
		File two = save("two.txt");
		File three = save("three.txt");
		// Reopening one moves it to the front: the saves give three, two, one, and opening one
		// yields one, three, two with no repeat.
		open(one);
		assertArrayEquals(new String[] {one.getPath(), three.getPath(), two.getPath()},
				Prefs.getRecentFiles(false));
		assertArrayEquals(new String[] {"one.txt", "three.txt", "two.txt"}, Prefs.getRecentFiles(true));
		two.delete();
		// After two is deleted it drops out of the non-empty list, yet it still counts as one
		// missing key below.
		assertArrayEquals(new String[] {one.getPath(), three.getPath()}, Prefs.getNonEmptyRecentFiles());
		assertEquals("one.txt\nthree.txt\n", get("http://127.0.0.1:8000/recentlist"));

		menu("Clear Missing Recent...");
		// Cancelling keeps the missing entry, which the next assertion confirms.
		assertTrue(answer("Cancel").startsWith("Are you sure you want to clear 1 missing files (leaving 2"));
		assertEquals(1, Prefs.getMissingRecentKeys().length);
		menu("Clear Missing Recent...");
		answer("Clear Missing");
		assertEquals(0, Prefs.getMissingRecentKeys().length);
		menu("Clear Missing Recent...");
		assertEquals("There aren't any missing recent files to clear. 2 recent files are present.", answer("OK"));

		menu("Clear All Recent...");
		answer("Clear Recent");
		assertEquals(0, Prefs.getRecentFiles(false).length);
		assertEquals("", get("http://127.0.0.1:8000/recentlist"));
	}

	@Test
	void theGameReadsTheLevelAndRecentLevelsOverHttp() throws Exception
	{
		freshLevel();
		File saved = save("served.txt");
		assertEquals(Files.readString(saved.toPath()),
				get("http://127.0.0.1:8000/recentlevel?key=served.txt"));
		assertEquals("", get("http://127.0.0.1:8000/recentlevel?key=unknown.txt"));
		// The served level only has to be a prefix of the saved file.
		assertTrue(Files.readString(saved.toPath()).startsWith(get("http://127.0.0.1:8000/antslevel.txt")));
	}
}
