/*
 * Checks what clicks and drags on the grid do to the item layer m_grid and the ground layer
 * m_overlayGrid. Placing the same item again removes it, the erasers clear one layer or both, and
 * each ground refuses certain items. Big spiders need, and clear, a 2x2 square reaching right and
 * down. The served level text shows exit limit lines appearing and dropping out as exits come and
 * go.
 */
package com.lanretix.ants2editor;

import static com.lanretix.ants2editor.EditorDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretix.ants2editor.Ants2Editor.CellType;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

class PlaceTest
{
	/**
	 * Reads the item layer, indexed column first.
	 */
	private static CellType item(int x, int y)
	{
		return Ants2Editor.m_grid[x][y];
	}

	private static CellType ground(int x, int y)
	{
		return Ants2Editor.m_overlayGrid[x][y];
	}

	@Test
	void aClickTogglesAnItemAndTheErasersClearTheirLayers() throws Exception
	{
		freshLevel();
		place(CellType.ROCK, 0, 0);
		assertEquals(CellType.ROCK, item(0, 0));
		// With ROCK still selected, a second left click removes the rock just placed.
		clickCell(0, 0, MouseEvent.BUTTON1);
		assertEquals(CellType.EMPTY, item(0, 0));

		// Cells 0 to 2 of row 0 each get sand beneath a gem, so every eraser has both layers to
		// work on.
		for (int x = 0; x < 3; x++) {
			place(CellType.SAND, x, 0);
			place(CellType.GEM, x, 0);
		}
		place(CellType.FOREGROUND_ERASER, 0, 0);
		assertEquals(CellType.EMPTY, item(0, 0));
		assertEquals(CellType.SAND, ground(0, 0));
		place(CellType.BACKGROUND_ERASER, 1, 0);
		assertEquals(CellType.GEM, item(1, 0));
		assertEquals(CellType.EMPTY, ground(1, 0));
		place(CellType.ERASER, 2, 0);
		assertEquals(CellType.EMPTY, item(2, 0));
		assertEquals(CellType.EMPTY, ground(2, 0));
		// Ground toggles off its own layer.
		place(CellType.SAND, 0, 0);
		assertEquals(CellType.EMPTY, ground(0, 0));
	}

	@Test
	void eachGroundRefusesWhatItCannotHold() throws Exception
	{
		freshLevel();
		// Mud: arrows and tunnels are refused, and laying mud removes an arrow.
		place(CellType.MUD, 0, 1);
		// Both are refused on mud, so the cell stays empty until the gem, which is accepted.
		place(CellType.WHITE_ARROW_UP, 0, 1);
		place(CellType.TUNNEL, 0, 1);
		assertEquals(CellType.EMPTY, item(0, 1));
		place(CellType.GEM, 0, 1);
		assertEquals(CellType.GEM, item(0, 1));
		place(CellType.WHITE_ARROW_UP, 1, 1);
		place(CellType.MUD, 1, 1);
		assertEquals(CellType.EMPTY, item(1, 1));
		// Grass: spiders and arrows are refused, tunnels are not.
		place(CellType.GRASS, 2, 1);
		place(CellType.BABY_SPIDER_UP, 2, 1);
		place(CellType.WHITE_ARROW_UP, 2, 1);
		assertEquals(CellType.EMPTY, item(2, 1));
		place(CellType.TUNNEL, 2, 1);
		assertEquals(CellType.TUNNEL, item(2, 1));
		place(CellType.SPIDER_UP, 3, 1);
		place(CellType.GRASS, 3, 1);
		assertEquals(CellType.EMPTY, item(3, 1));
		// Sand holds arrows; a leaf hole clears the ground under it.
		place(CellType.WHITE_ARROW_UP, 4, 1);
		place(CellType.SAND, 4, 1);
		assertEquals(CellType.WHITE_ARROW_UP, item(4, 1));
		place(CellType.LEAF_HOLE, 4, 1);
		assertEquals(CellType.LEAF_HOLE, item(4, 1));
		assertEquals(CellType.EMPTY, ground(4, 1));
		// A big spider is refused where grass lies under any of its four cells.
		place(CellType.GRASS, 6, 2);
		// A spider placed at 5,1 covers columns 5 to 6 and rows 1 to 2, which takes in the grass
		// at 6,2.
		place(CellType.SPIDER_UP, 5, 1);
		assertEquals(CellType.EMPTY, item(5, 1));
	}

	@Test
	void aBigSpiderClearsItsSquareAndNeedsRoomForIt() throws Exception
	{
		freshLevel();
		place(CellType.GEM, 3, 4);
		place(CellType.GEM, 4, 5);
		place(CellType.SPIDER_DOWN, 3, 4);
		assertEquals(CellType.SPIDER_DOWN, item(3, 4));
		// The gem at 4,5 lies in the square from 3,4 to 4,5 and is removed.
		assertEquals(CellType.EMPTY, item(4, 5));
		// 24,3 is in the last column and 3,13 in the last row, so the square would leave the grid
		// and nothing is placed.
		clickCell(24, 3, MouseEvent.BUTTON1);
		clickCell(3, 13, MouseEvent.BUTTON1);
		assertEquals(CellType.EMPTY, item(24, 3));
		assertEquals(CellType.EMPTY, item(3, 13));
	}

	@Test
	void exitsGetTheLimitTwelveAndRemovedOnesDropOutOfTheLevel() throws Exception
	{
		freshLevel();
		place(CellType.RED_EXIT, 2, 2);
		settle();
		// getGridExitLimit reads the limit of the exit at that cell.
		assertEquals(12, Ants2Editor.getGridExitLimit(2, 2));
		String level = get("http://127.0.0.1:8000/antslevel.txt");
		// The red exit adds eL2 after the default exit's eL1.
		assertTrue(level.endsWith("eL1=12\neL2=12\n"), level);

		place(CellType.FOREGROUND_ERASER, 2, 2);
		settle();
		level = get("http://127.0.0.1:8000/antslevel.txt");
		// With the red exit erased, only eL1 follows the pattern line.
		assertTrue(level.endsWith("sP1=roygbproygbp\neL1=12\n"), level);

		// A big spider's square takes an exit with it, and the exit left keeps its own limit.
		place(CellType.RED_EXIT, 2, 2);
		// Changes the default exit's limit directly, so the test can see it survive the removal of
		// the other exit.
		Ants2Editor.setGridExitLimit(10, 10, 7);
		// The square from 1,1 to 2,2 holds the red exit at 2,2, which the spider removes.
		place(CellType.SPIDER_UP, 1, 1);
		settle();
		level = get("http://127.0.0.1:8000/antslevel.txt");
		assertTrue(level.endsWith("sP1=roygbproygbp\neL1=7\n"), level);
	}

	@Test
	void aDragFillsTheCellsOnTheLineBetween() throws Exception
	{
		freshLevel();
		pick(CellType.ROCK);
		drag(0, 0, 4, 2);
		// The line from 0,0 to 4,2 climbs one row every two columns, giving these five cells.
		for (int[] cell : new int[][] {{0, 0}, {1, 0}, {2, 1}, {3, 1}, {4, 2}}) {
			assertEquals(CellType.ROCK, item(cell[0], cell[1]), cell[0] + "," + cell[1]);
		}
		// Cells beside the line stay empty, so only cells on the line are filled.
		assertEquals(CellType.EMPTY, item(1, 1));
		assertEquals(CellType.EMPTY, item(4, 1));
		// Ground drags onto its own layer.
		pick(CellType.MUD);
		drag(0, 6, 0, 8);
		assertEquals(CellType.MUD, ground(0, 7));
		assertEquals(CellType.MUD, ground(0, 8));
	}
}
