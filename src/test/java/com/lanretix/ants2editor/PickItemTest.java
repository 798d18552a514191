/*
 * Checks the three ways of choosing the item to place, all read from m_currentCellType: a click in
 * the key area below the grid, a letter key, and Tab or Space stepping through the types. Key-area
 * boxes are counted only among placeable types, 25 per row. Stepping skips the types that cannot
 * be selected and wraps at both ends. Every event is dispatched straight to the level panel.
 */
package com.lanretix.ants2editor;

import static com.lanretix.ants2editor.EditorDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanretix.ants2editor.Ants2Editor.CellType;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Map;
import org.junit.jupiter.api.Test;

class PickItemTest
{
	@Test
	void aClickInTheKeyAreaSelectsByIndexAmongPlaceableTypes() throws Exception
	{
		freshLevel();
		int size = Ants2Editor.getCellSize();
		// The key area starts one cell below the 14-row grid, at 15 cells down.
		int keyTop = 15 * size;
		// The first four boxes are the spawners; the fifth is the rock, the sixth the plain exit.
		mouse(1 + 5 * size + 5, keyTop + 5, MouseEvent.BUTTON1, MouseEvent.MOUSE_CLICKED);
		assertEquals(CellType.EXIT, Ants2Editor.m_currentCellType);
		mouse(1 + 4 * size + 5, keyTop + 5, MouseEvent.BUTTON1, MouseEvent.MOUSE_CLICKED);
		assertEquals(CellType.ROCK, Ants2Editor.m_currentCellType);
		// The second key row continues after 25 boxes: index 25 is the white trap.
		mouse(1 + 5, keyTop + size + 1 + 5, MouseEvent.BUTTON1, MouseEvent.MOUSE_CLICKED);
		assertEquals(CellType.WHITE_TRAP, Ants2Editor.m_currentCellType);
		// Past the last placeable type the selection stays.
		mouse(1 + 20 * size + 5, keyTop + 3 * (size + 1) + 5, MouseEvent.BUTTON1, MouseEvent.MOUSE_CLICKED);
		assertEquals(CellType.WHITE_TRAP, Ants2Editor.m_currentCellType);
	}

	@Test
	void letterKeysSelectTheirItems() throws Exception
	{
		editor();
		// Each letter and the type it selects; q is absent because it selects nothing.
		Map<Character, CellType> keys = Map.ofEntries(Map.entry('a', CellType.GRASS),
				Map.entry('b', CellType.BABY_SPIDER_UP), Map.entry('c', CellType.CRATER),
				Map.entry('e', CellType.LEFT_SPIDER_UP), Map.entry('f', CellType.WHITE_ARROW_LEFT),
				Map.entry('g', CellType.GEM), Map.entry('h', CellType.EXIT), Map.entry('k', CellType.WHITE_ARROW_UP),
				Map.entry('l', CellType.LEAF), Map.entry('m', CellType.MUD), Map.entry('n', CellType.SAND),
				Map.entry('o', CellType.SOAP), Map.entry('p', CellType.RED_PAINTER), Map.entry('r', CellType.ROCK),
				Map.entry('s', CellType.SPAWNER_UP), Map.entry('t', CellType.RED_TRAP),
				Map.entry('u', CellType.TUNNEL), Map.entry('v', CellType.WHITE_ARROW_DOWN),
				Map.entry('w', CellType.WATER), Map.entry('x', CellType.RIGHT_SPIDER_UP),
				Map.entry('y', CellType.WHITE_ARROW_RIGHT), Map.entry('z', CellType.SPIDER_UP));
		for (Map.Entry<Character, CellType> entry : keys.entrySet()) {
			// Resets to rock first, so a letter that failed to change the selection would leave
			// ROCK rather than the previous entry's type.
			key('r', KeyEvent.VK_UNDEFINED);
			key(entry.getKey(), KeyEvent.VK_UNDEFINED);
			assertEquals(entry.getValue(), Ants2Editor.m_currentCellType, "key " + entry.getKey());
		}
		// A letter without an item leaves the selection.
		key('z', KeyEvent.VK_UNDEFINED);
		// q selects nothing, so SPIDER_UP from z stays.
		key('q', KeyEvent.VK_UNDEFINED);
		assertEquals(CellType.SPIDER_UP, Ants2Editor.m_currentCellType);
	}

	@Test
	void tabStepsForwardAndSpaceBackSkippingWhatCantBeSelected() throws Exception
	{
		editor();
		// Tab and Space go out as key releases, since key sends KEY_RELEASED for any defined key
		// code.
		key('s', KeyEvent.VK_UNDEFINED);
		key('\t', KeyEvent.VK_TAB);
		assertEquals(CellType.SPAWNER_RIGHT, Ants2Editor.m_currentCellType);
		key(' ', KeyEvent.VK_SPACE);
		assertEquals(CellType.SPAWNER_UP, Ants2Editor.m_currentCellType);
		// Space from the first item wraps to the last eraser.
		key(' ', KeyEvent.VK_SPACE);
		assertEquals(CellType.BACKGROUND_ERASER, Ants2Editor.m_currentCellType);
		key('\t', KeyEvent.VK_TAB);
		assertEquals(CellType.SPAWNER_UP, Ants2Editor.m_currentCellType);
		// The rock shapes are skipped both ways.
		key('r', KeyEvent.VK_UNDEFINED);
		key('\t', KeyEvent.VK_TAB);
		// EXIT is the next selectable type after ROCK.
		assertEquals(CellType.EXIT, Ants2Editor.m_currentCellType);
		key(' ', KeyEvent.VK_SPACE);
		assertEquals(CellType.ROCK, Ants2Editor.m_currentCellType);
		// So are the water shapes.
		key('w', KeyEvent.VK_UNDEFINED);
		key('\t', KeyEvent.VK_TAB);
		assertEquals(CellType.LEAF, Ants2Editor.m_currentCellType);
		key(' ', KeyEvent.VK_SPACE);
		assertEquals(CellType.WATER, Ants2Editor.m_currentCellType);
		key(' ', KeyEvent.VK_SPACE);
		// Two steps back from LEAF reach RIGHT_SPIDER_LEFT, the selectable type before WATER.
		assertEquals(CellType.RIGHT_SPIDER_LEFT, Ants2Editor.m_currentCellType);
	}
}
