/*
 * Checks Options and Edit menu items against the editor's static grids. Resizing keeps the cells
 * that still fit, and each Clear variant fills one layer while keeping the default exit. The
 * cell-size choice is stored in the preferences and resizes the window. Toggling cross-hairs twice
 * returns the flag to its start.
 */
package com.lanretix.ants2editor;

import static com.lanretix.ants2editor.EditorDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretix.ants2editor.Ants2Editor.CellType;
import org.junit.jupiter.api.Test;

class OptionsAndEditTest
{
	@Test
	void gridSizesKeepWhatFits() throws Exception
	{
		freshLevel();
		// 24,13 is the last cell of 25x14, so it survives only grids at least that big.
		place(CellType.GEM, 24, 13);
		place(CellType.GEM, 3, 3);
		menu("28x16 Grid");
		assertEquals(28, Ants2Editor.m_grid.length);
		assertEquals(16, Ants2Editor.m_grid[0].length);
		assertEquals(CellType.GEM, Ants2Editor.m_grid[24][13]);
		assertEquals(CellType.EMPTY, Ants2Editor.m_grid[27][15]);
		// Shrinking to 17x9 drops 24,13 but keeps 3,3, so returning to 25x14 finds 24,13 empty.
		menu("17x9 Grid");
		assertEquals(17, Ants2Editor.getGridWidth());
		assertEquals(9, Ants2Editor.getGridHeight());
		assertEquals(CellType.GEM, Ants2Editor.m_grid[3][3]);
		menu("25x14 Grid");
		assertEquals(CellType.EMPTY, Ants2Editor.m_grid[24][13]);
		// The exit at 10,10 lay outside 17x9 and is not put back when the grid grows again.
		assertEquals(CellType.EMPTY, Ants2Editor.m_grid[10][10]);
	}

	@Test
	void clearFillsTheNewLevel() throws Exception
	{
		freshLevel();
		place(CellType.GEM, 0, 0);
		place(CellType.SAND, 1, 0);
		menu("Clear with rocks");
		assertEquals(CellType.ROCK, Ants2Editor.m_grid[0][0]);
		// Clearing with rocks also empties the ground layer yet keeps the exit at 10,10.
		assertEquals(CellType.EMPTY, Ants2Editor.m_overlayGrid[1][0]);
		assertEquals(CellType.EXIT, Ants2Editor.m_grid[10][10]);
		menu("Clear with water");
		assertEquals(CellType.WATER, Ants2Editor.m_grid[0][0]);
		menu("Clear with sand");
		assertEquals(CellType.EMPTY, Ants2Editor.m_grid[0][0]);
		assertEquals(CellType.SAND, Ants2Editor.m_overlayGrid[0][0]);
		// Sand fills the ground layer but leaves the exit's cell bare.
		assertEquals(CellType.EMPTY, Ants2Editor.m_overlayGrid[10][10]);
		menu("Clear with mud");
		assertEquals(CellType.MUD, Ants2Editor.m_overlayGrid[0][0]);
		menu("Clear All");
		assertEquals(CellType.EMPTY, Ants2Editor.m_overlayGrid[0][0]);
		assertEquals(CellType.SPAWNER_RIGHT, Ants2Editor.m_grid[14][10]);
	}

	@Test
	void theGridSizeIsKeptInThePreferencesAndCrossHairsToggle() throws Exception
	{
		freshLevel();
		int width = editor().getWidth();
		menu("Use small grid size");
		assertEquals(40, Ants2Editor.getCellSize());
		// The preference holds the cell size in pixels, 40.
		assertEquals("40", Prefs.getString("editor-size", ""));
		assertTrue(menuLabels("Edit").contains("Use large grid size"));
		// The window is 25 cells of 40 pixels plus one, 1001 wide.
		assertEquals(25 * 40 + 1, editor().getWidth());
		menu("Use large grid size");
		assertEquals(60, Ants2Editor.getCellSize());
		// Going back to 60 restores the width measured before.
		assertEquals(width, editor().getWidth());

		boolean crossHairs = Ants2Editor.m_crossHairs;
		menu("Toggle Cross-Hairs");
		assertEquals(!crossHairs, Ants2Editor.m_crossHairs);
		menu("Toggle Cross-Hairs");
		assertEquals(crossHairs, Ants2Editor.m_crossHairs);
	}
}
