/*
 * Exercises the editor's small dialogs through EditorDriver. A right click on an exit or a
 * spawner, or a menu item, opens a frame whose text fields are filled and then confirmed or
 * cancelled. Each result is read back from the served level text or from the editor's static
 * state. Text the frame cannot take keeps it open. Each test starts from freshLevel, so the
 * default exit is at 10,10 and a spawner at 14,10.
 */
package com.lanretix.ants2editor;

import static com.lanretix.ants2editor.EditorDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretix.ants2editor.Ants2Editor.CellType;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import org.junit.jupiter.api.Test;

class DialogsTest
{
	/**
	 * Waits for pending repaints before fetching, since the exit and spawner lines of the served
	 * level are rebuilt during a paint.
	 */
	private static String level() throws Exception
	{
		settle();
		return get("http://127.0.0.1:8000/antslevel.txt");
	}

	@Test
	void rightClickOnAnExitEditsItsLimit() throws Exception
	{
		freshLevel();
		clickCell(10, 10, MouseEvent.BUTTON3);
		ExitCountFrame frame = waitForWindow(ExitCountFrame.class);
		// A new exit starts with the limit 12.
		assertEquals("12", fields(frame).get(0).getText());
		// Non-numeric text is refused: Done leaves the dialog shown instead of storing it.
		type(fields(frame).get(0), "x");
		click(find(frame, JButton.class, "Done"));
		assertTrue(ExitCountFrame.dialogIsVisible());
		type(fields(frame).get(0), "7");
		click(find(frame, JButton.class, "Done"));
		// The single exit's limit is the last line of the served level, and the edit must leave
		// the cell itself an exit.
		assertTrue(level().endsWith("eL1=7\n"));
		assertEquals(CellType.EXIT, Ants2Editor.m_grid[10][10]);
	}

	@Test
	void rightClickOnASpawnerOrTheMenuEditsEachPattern() throws Exception
	{
		freshLevel();
		// A second spawner at 2,3 gives the frame a second pattern field, one field per spawner.
		place(CellType.SPAWNER_LEFT, 2, 3);
		settle();
		clickCell(14, 10, MouseEvent.BUTTON3);
		SpawnerPatternFrame frame = waitForWindow(SpawnerPatternFrame.class);
		assertEquals(2, fields(frame).size());
		type(fields(frame).get(0), "rrr");
		type(fields(frame).get(1), "bb");
		click(find(frame, JButton.class, "Done"));
		assertTrue(level().contains("\nsP1=rrr\nsP2=bb\n"));

		// The menu opens the same frame, and Cancel discards the typed g, so the first pattern
		// stays rrr.
		menu("Spawner Pattern");
		frame = waitForWindow(SpawnerPatternFrame.class);
		type(fields(frame).get(0), "g");
		click(find(frame, JButton.class, "Cancel"));
		assertTrue(level().contains("\nsP1=rrr\n"));
	}

	@Test
	void theWinConditionIsAllOrANumberFromOneToTheAntCount() throws Exception
	{
		freshLevel();
		// Each pair is the typed text and the expected stored condition against the fresh level's
		// ants: 13 becomes all, 0 is raised to 1, and abc gives 12, the value set just before it.
		String[][] cases = {{"5", "5"}, {"13", "all"}, {"0", "1"}, {"12", "12"}, {"abc", "12"}, {"all", "all"}};
		for (String[] c : cases) {
			menu("Win Condition");
			WinConditionFrame frame = waitForWindow(WinConditionFrame.class);
			type(fields(frame).get(0), c[0]);
			click(find(frame, JButton.class, "Done"));
			// The typed text is the assertion message, so a failure names its case.
			assertEquals(c[1], Ants2Editor.getWinCondition(), c[0]);
		}
	}
}
