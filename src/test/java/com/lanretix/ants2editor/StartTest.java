/*
 * Checks that the started editor is showing, with six menus in a fixed order, and that the default
 * start level is a 25-by-14 grid followed by twelve key=value setting lines.
 */
package com.lanretix.ants2editor;

import static com.lanretix.ants2editor.EditorDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class StartTest
{
	@Test
	void startOpensTheDefaultLevelAndServesIt() throws Exception
	{
		Ants2Editor editor = editor();
		assertTrue(editor.isShowing());
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < editor.getJMenuBar().getMenuCount(); i++) {
			menus.add(editor.getJMenuBar().getMenu(i).getText());
		}
		assertEquals(List.of("File", "Edit", "Options", "Recent", "Cloud", "Help"), menus);

		// s_startLevel comes from EditorDriver; after splitting on newlines, rows 0 to 13 are the
		// grid and row 14 onward are settings.
		String[] lines = s_startLevel.split("\n");
		for (int y = 0; y < 14; y++) {
			assertEquals(25, lines[y].length());
		}
		// E sits at column 10 and S at column 14, with spaces everywhere else.
		assertEquals("          E   S          ", lines[10]);
		assertEquals(List.of("maxArrows=20", "maxRed=5", "maxOrange=5", "maxYellow=5", "maxGreen=5",
				"maxBlue=5", "maxPurple=5", "maxTunnels=0", "timedArrowsMax=0", "timedArrowsMin=0",
				"sP1=roygbproygbp", "eL1=12"), Arrays.asList(lines).subList(14, lines.length));
	}
}
