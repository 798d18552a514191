/*
 * Checks the Cloud menu against one server process shared by all tests, started with link code
 * 4321 before the first test and stopped after the last. Tests link through LinkDialog, save
 * through LevelNameFrame, and read stored levels back from the server with cloud(...) to compare
 * them with what the editor wrote. One test stops the server to check the failure messages, and
 * starts a new one in its finally block so the later tests still reach a server.
 */
package com.lanretix.ants2editor;

import static com.lanretix.ants2editor.EditorDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CloudTest
{
	private static Process s_server;

	@TempDir
	File m_dir;

	@BeforeAll
	static void startServer() throws Exception
	{
		s_server = startCloudServer("4321");
		editor();
	}

	@AfterAll
	static void stopServer() throws Exception
	{
		stop(s_server);
	}

	private static void link(String code) throws Exception
	{
		// The last Cloud item is the link entry whether it reads Link or Re-link, so the helper
		// works both before and after linking.
		menu(menuLabels("Cloud").get(menuLabels("Cloud").size() - 1));
		LinkDialog dialog = waitForWindow(LinkDialog.class);
		type(fields(dialog).get(0), code);
		click(find(dialog, JButton.class, "Link"));
	}

	@Test
	void aKnownLinkCodeLinksAndChangesTheCloudMenu() throws Exception
	{
		// Clears the stored user id so the test starts unlinked.
		Prefs.setUserId("");
		link("9999");
		// An unknown code leaves the menu with only the link entry.
		assertEquals(List.of("Link to Cloud..."), menuLabels("Cloud"));
		link("4321");
		assertEquals(List.of("Copy Recent to Cloud...", "Add Files to Cloud...", "Save to Cloud...",
				"Browse Cloud...", "Re-link to Cloud..."), menuLabels("Cloud"));
		assertEquals("user1", Prefs.getUserId());

		// A code the server does not know keeps the link for the saves that follow.
		link("9999");
		menu("Save to Cloud...");
		LevelNameFrame frame = waitForWindow(LevelNameFrame.class);
		type(fields(frame).get(0), "kept");
		click(find(frame, JButton.class, "Save"));
		assertFalse(cloud("/get-level?game=ants2&user_id=user1&level_name=kept").isEmpty());
	}

	@Test
	void aFailedCloudRequestIsShownAndKeepsTheLevelName() throws Exception
	{
		Ants2Editor.setLinkCode("4321");
		// The shared server stops here; s_server is replaced in finally, and stopServer stops
		// whichever process it holds last.
		stop(s_server);
		try {
			menu("Save to Cloud...");
			LevelNameFrame frame = waitForWindow(LevelNameFrame.class);
			type(fields(frame).get(0), "lost");
			click(find(frame, JButton.class, "Save"));
			// A failed save shows an error and keeps LevelNameFrame open with the typed name, so
			// the user can retry.
			assertTrue(answer("OK").startsWith("Failed to save level!"));
			assertTrue(LevelNameFrame.dialogIsVisible());
			assertEquals("lost", fields(frame).get(0).getText());
			click(find(frame, JButton.class, "Cancel"));

			menu("Browse Cloud...");
			assertTrue(answer("OK").startsWith("Browse Cloud... failed"));
			link("4321");
			assertTrue(answer("OK").startsWith("Failed to link!"));
			assertTrue(LinkDialog.dialogIsVisible());
			click(find(waitForWindow(LinkDialog.class), JButton.class, "Cancel"));
		} finally {
			s_server = startCloudServer("4321");
		}
	}

	@Test
	void saveToCloudStoresWhatFileSaveWrites() throws Exception
	{
		Ants2Editor.setLinkCode("4321");
		freshLevel();
		String saved = saveAs(new File(m_dir, "cave.txt"));
		menu("Save to Cloud...");
		LevelNameFrame frame = waitForWindow(LevelNameFrame.class);
		type(fields(frame).get(0), "cave");
		click(find(frame, JButton.class, "Save"));
		// The cloud copy must equal the text that saveAs wrote to the file.
		assertEquals(saved, cloud("/get-level?game=ants2&user_id=user1&level_name=cave"));
	}

	@Test
	void copyRecentAndAddFilesStoreEachFileUnderItsName() throws Exception
	{
		Ants2Editor.setLinkCode("4321");
		freshLevel();
		File a = new File(m_dir, "recentA.txt");
		String levelA = saveAs(a);
		// The rock makes recentB differ from recentA, so swapped uploads would fail the
		// comparisons.
		place(Ants2Editor.CellType.ROCK, 0, 0);
		File b = new File(m_dir, "recentB.txt");
		String levelB = saveAs(b);
		menu("Copy Recent to Cloud...");
		// Each recent file is stored under its file name, extension included.
		assertEquals(levelA, cloud("/get-level?game=ants2&user_id=user1&level_name=recentA.txt"));
		assertEquals(levelB, cloud("/get-level?game=ants2&user_id=user1&level_name=recentB.txt"));

		File c = new File(m_dir, "added.txt");
		Files.writeString(c.toPath(), "added level\n");
		menu("Add Files to Cloud...");
		choose(c);
		assertEquals("added level\n", cloud("/get-level?game=ants2&user_id=user1&level_name=added.txt"));

		// Files picked and then cancelled stay at home.
		File d = new File(m_dir, "cancelled.txt");
		Files.writeString(d.toPath(), "cancelled level\n");
		menu("Add Files to Cloud...");
		JFileChooser chooser = waitForComponent(JFileChooser.class, null);
		// The chooser is changed on the Swing event thread; selecting a file and then cancelling
		// must upload nothing.
		onEdt(() -> {
			chooser.setSelectedFiles(new File[] {d});
			chooser.cancelSelection();
		});
		settle();
		// The test expects an empty answer for a level that was never stored.
		assertEquals("", cloud("/get-level?game=ants2&user_id=user1&level_name=cancelled.txt"));
	}
}
