/*
 * Checks saving and opening level files end to end through the File menu. The grid and ground
 * layers are written as text rows followed by key=value settings, and opening the file must
 * restore the same arrays, grid size and settings. Further cases cover files with missing settings
 * or other widths, and the win-condition clamp on open. They also cover the overwrite prompt, Save
 * with its message, Open Recent, and a file whose settings fail to parse. Each test writes into
 * its own temporary folder.
 */
package com.lanretix.ants2editor;

import static com.lanretix.ants2editor.EditorDriver.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretix.ants2editor.Ants2Editor.CellType;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTest
{
	@TempDir
	File m_dir;

	/**
	 * Twenty-eight spaces, the widest row, from which row cuts its padding.
	 */
	private static final String SPACES = " ".repeat(28);

	/**
	 * Appends padTo spaces to cells, so the result is cells.length() + padTo long; for example
	 * row("E  S", 24) gives 4 + 24 = 28 characters, and a padTo above 28 throws.
	 */
	private static String row(String cells, int padTo)
	{
		return cells + SPACES.substring(0, padTo);
	}

	/**
	 * Clones each column, so the snapshot keeps its values when the editor later changes the cells
	 * of its arrays.
	 */
	private static CellType[][] copy(CellType[][] grid)
	{
		CellType[][] copy = new CellType[grid.length][];
		for (int x = 0; x < grid.length; x++) {
			copy[x] = grid[x].clone();
		}
		return copy;
	}

	private File write(String name, String text) throws Exception
	{
		File file = new File(m_dir, name);
		Files.writeString(file.toPath(), text);
		return file;
	}

	@Test
	void saveWritesShapesEscapesOverlaysAndSettingsAndOpenReadsThemBack() throws Exception
	{
		freshLevel();
		// Rocks in a 2x2 block, a vertical pair, an L of three and a lone cell, so the saved text
		// shows how each shape of rock group is written.
		int[][] rocks = {{1, 1}, {2, 1}, {1, 2}, {2, 2}, {5, 1}, {5, 2}, {8, 1}, {9, 1}, {8, 2}, {0, 3}};
		for (int[] r : rocks) {
			place(CellType.ROCK, r[0], r[1]);
		}
		place(CellType.WATER, 3, 3);
		place(CellType.WATER, 4, 3);
		place(CellType.WATER, 7, 3);
		place(CellType.SAND, 0, 5);
		place(CellType.MUD, 1, 5);
		// Each second placement on a cell puts an item over the ground laid just before, so the
		// row holds combined cells.
		place(CellType.LEAF, 1, 5);
		place(CellType.GRASS, 2, 5);
		place(CellType.TUNNEL, 2, 5);
		place(CellType.SAND, 3, 5);
		place(CellType.ROCK, 3, 5);
		place(CellType.BABY_SPIDER_RIGHT, 5, 5);
		// Snapshots of both layers taken before saving, compared after Clear All and Open to prove
		// the round trip.
		CellType[][] grid = copy(Ants2Editor.m_grid);
		CellType[][] ground = copy(Ants2Editor.m_overlayGrid);

		File file = new File(m_dir, "shapes.txt");
		String empty = row("", 25);
		// Fourteen rows of 25 characters, with the default exit and spawner on row 10, then every
		// setting in a fixed order.
		String expected = empty + "\n"
				+ " tp  T  =ik=pq" + row("", 15) + "\n"
				+ " fh  b  =bs" + row("", 16) + "\n"
				+ "=ss  $d$e  w" + row("", 17) + "\n"
				+ empty + "\n"
				+ "$S#k%$p@* $q" + row("", 19) + "\n"
				+ (empty + "\n").repeat(4)
				+ "          E   S          \n"
				+ (empty + "\n").repeat(3)
				+ "maxArrows=20\nmaxRed=5\nmaxOrange=5\nmaxYellow=5\nmaxGreen=5\nmaxBlue=5\nmaxPurple=5\n"
				+ "maxTunnels=0\ntimedArrowsMax=0\ntimedArrowsMin=0\nsP1=roygbproygbp\neL1=12\nwinCondition=all\n";
		assertEquals(expected, saveAs(file));

		// Clears first, so the arrays can match only if Open restored them.
		menu("Clear All");
		open(file);
		assertArrayEquals(grid, Ants2Editor.m_grid);
		assertArrayEquals(ground, Ants2Editor.m_overlayGrid);
	}

	@Test
	void openTakesTheSettingsAndTheGridSizeFromTheFile() throws Exception
	{
		freshLevel();
		String settings = "maxArrows=3\nmaxRed=1\nmaxOrange=2\nmaxYellow=3\nmaxGreen=4\nmaxBlue=6\nmaxPurple=7\n"
				+ "maxTunnels=1\ntimedArrowsMax=9\ntimedArrowsMin=8\nsP1=ggg\neL1=4\nwinCondition=2\n";
		// A 28-wide first row gives a 28x16 grid, and saving it again must give back the file
		// exactly, settings included.
		String wide = row("E  S", 24) + "\n" + (row("", 28) + "\n").repeat(15) + settings;
		open(write("wide.txt", wide));
		assertEquals(28, Ants2Editor.getGridWidth());
		assertEquals(16, Ants2Editor.getGridHeight());
		assertEquals(wide, saveAs(new File(m_dir, "wide2.txt")));

		// A file that leaves out settings gets the reader's defaults.
		String small = row("E S", 14) + "\n" + (row("", 17) + "\n").repeat(8) + "sP1=roygbproygbp\n";
		// The 17-wide first row gives 17x9; the saved copy puts the defaults before sP1, and the
		// exit read without an eL1 line gets 0.
		open(write("small.txt", small));
		assertEquals(17, Ants2Editor.getGridWidth());
		assertEquals(9, Ants2Editor.getGridHeight());
		assertEquals(small.replace("sP1=roygbproygbp\n", "") + "maxArrows=10\nmaxRed=5\nmaxOrange=5\nmaxYellow=5\n"
				+ "maxGreen=5\nmaxBlue=5\nmaxPurple=5\nmaxTunnels=2\ntimedArrowsMax=0\ntimedArrowsMin=0\n"
				+ "sP1=roygbproygbp\neL1=0\nwinCondition=all\n", saveAs(new File(m_dir, "small2.txt")));

		// Any other first-row width gives the smallest grid.
		open(write("other.txt", row("E", 20) + "\n"));
		// Although the 20-wide row falls back to 17 columns, the E at its start still lands at
		// 0,0.
		assertEquals(17, Ants2Editor.getGridWidth());
		assertEquals(CellType.EXIT, Ants2Editor.m_grid[0][0]);
		menu("25x14 Grid");
	}

	@Test
	void openClampsTheWinConditionAgainstTheOpenedLevelsOwnAnts() throws Exception
	{
		// The level shown before has 12 ants; this one has 24, so its 20 stands.
		freshLevel();
		// Row 10 holds one exit and two spawners, and each pattern is twelve characters, which
		// gives the 24 ants.
		String level = (row("", 25) + "\n").repeat(10) + row("E   S   S", 16) + "\n" + (row("", 25) + "\n").repeat(3)
				+ "maxArrows=20\nmaxRed=5\nmaxOrange=5\nmaxYellow=5\nmaxGreen=5\nmaxBlue=5\nmaxPurple=5\n"
				+ "maxTunnels=0\ntimedArrowsMax=0\ntimedArrowsMin=0\nsP1=roygbproygbp\nsP2=roygbproygbp\neL1=12\n"
				+ "winCondition=20\n";
		File file = write("twenty.txt", level);
		open(file);
		// Save writes back to the opened file and shows a message that must be dismissed; the file
		// must equal the input, so winCondition=20 was not lowered to the previous level's 12.
		menu("Save");
		answer("OK");
		assertEquals(level, Files.readString(file.toPath()));
	}

	@Test
	void saveOpenRecentAndAFileThatCantBeRead() throws Exception
	{
		freshLevel();
		// first.txt keeps the empty fresh level, second.txt the level with a gem at 0,0.
		File first = new File(m_dir, "first.txt");
		saveAs(first);
		place(CellType.GEM, 0, 0);
		File second = new File(m_dir, "second.txt");
		saveAs(second);

		// Save As over an existing file asks first.
		place(CellType.GEM, 1, 0);
		menu("Save As...");
		choose(first);
		answer("Cancel");
		// Cancel on the overwrite prompt leaves first.txt unchanged, still starting with its blank
		// row.
		assertTrue(Files.readString(first.toPath()).startsWith(" "));
		// Save writes the current file and says so.
		menu("Save");
		assertEquals("Saved as: second.txt", answer("OK"));
		// Save goes to second.txt, the last file saved, which now also holds the gem at 1,0.
		assertTrue(Files.readString(second.toPath()).startsWith("$v$v"));

		menu("Open Recent...");
		select("first.txt");
		// Opening first.txt from the recent list brings back its empty cell at 0,0.
		assertEquals(CellType.EMPTY, Ants2Editor.m_grid[0][0]);

		// sPx has no number after sP, so parsing fails and the message carries the integer parse
		// error text.
		open(write("broken.txt", (row("", 25) + "\n").repeat(14) + "sPx=rgb\n"));
		assertEquals("The level could not be parsed: For input string: \"x\"", answer("OK"));
	}
}
