/*
 * Drives the running editor through its menus to check both browse modes. The recent test saves
 * two files and expects them newest first, then opens the older one. The cloud test stores two
 * levels on a server process started with link code 4321, deletes one through its row, and opens
 * the other.
 */
package com.lanretix.ants2editor;

import static com.lanretix.ants2editor.EditorDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BrowseRecentFrameTest
{
	@TempDir
	File m_dir;

	/** The rows' labels, top to bottom. */
	private static List<JPanel> rows(BrowseRecentFrame frame)
	{
		List<JPanel> rows = new ArrayList<>();
		// Cancel sits in the same panel as the level rows; the rows are its JPanel siblings, and
		// Cancel itself is skipped as a button.
		JPanel list = (JPanel) find(frame, JButton.class, "Cancel").getParent();
		for (java.awt.Component c : list.getComponents()) {
			if (c instanceof JPanel) {
				rows.add((JPanel) c);
			}
		}
		return rows;
	}

	private static String name(JPanel row)
	{
		// Component 0 is the name label that AddRow adds first.
		return ((JLabel) row.getComponent(0)).getText();
	}

	@Test
	void recentListsNewestFirstAndOpensALevel() throws Exception
	{
		freshLevel();
		place(Ants2Editor.CellType.ROCK, 0, 0);
		saveAs(new File(m_dir, "a.txt"));
		menu("Clear All");
		saveAs(new File(m_dir, "b.txt"));
		// Confirms Clear All emptied the grid, so a rock at (0,0) later can only come from
		// reopening a.txt.
		assertEquals(Ants2Editor.CellType.EMPTY, Ants2Editor.m_grid[0][0]);

		menu("Browse Recent...");
		BrowseRecentFrame frame = waitForWindow(BrowseRecentFrame.class);
		List<JPanel> rows = rows(frame);
		assertEquals("b.txt", name(rows.get(0)));
		assertEquals("a.txt", name(rows.get(1)));
		click(find(rows.get(1), JButton.class, "Open"));
		assertEquals(Ants2Editor.CellType.ROCK, Ants2Editor.m_grid[0][0]);
		// Opening disposes the browser and clears its static frame.
		assertFalse(BrowseRecentFrame.dialogIsVisible());
	}

	@Test
	void cloudOpensAndDeletesLevels() throws Exception
	{
		Process server = startCloudServer("4321");
		try {
			freshLevel();
			Ants2Editor.setLinkCode("4321");
			menu("Browse Cloud...");
			// Before any level is saved to the cloud, the test expects no browse window.
			assertFalse(BrowseRecentFrame.dialogIsVisible());
			place(Ants2Editor.CellType.ROCK, 0, 0);
			Ants2Editor.saveToCloud("rocky");
			menu("Clear All");
			Ants2Editor.saveToCloud("plain");

			menu("Browse Cloud...");
			BrowseRecentFrame frame = waitForWindow(BrowseRecentFrame.class);
			List<JPanel> rows = rows(frame);
			assertEquals(List.of("rocky", "plain"), List.of(name(rows.get(0)), name(rows.get(1))));
			click(find(rows.get(1), JButton.class, "Delete"));
			assertEquals("rocky", cloud("/get-level-list?game=ants2&user_id=user1"));
			// rows still holds the panels read before the delete, so rows.get(0) is still the
			// rocky row.
			assertEquals(1, rows(frame).size());
			click(find(rows.get(0), JButton.class, "Open"));
			assertEquals(Ants2Editor.CellType.ROCK, Ants2Editor.m_grid[0][0]);
		} finally {
			stop(server);
		}
	}
}
