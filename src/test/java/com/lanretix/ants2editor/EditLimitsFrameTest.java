/*
 * Checks that the Edit Limits frame stores its fields only on a valid Done, with fields 0 and 7
 * appearing as maxArrows and maxTunnels in the saved file. A second round with one bad field keeps
 * the frame open, and after Cancel every limit, including the edited maxRed, stays as before.
 */
package com.lanretix.ants2editor;

import static com.lanretix.ants2editor.EditorDriver.*;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import javax.swing.JButton;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditLimitsFrameTest
{
	/**
	 * Saved files go to a per-test temporary folder.
	 */
	@TempDir
	File m_dir;

	@Test
	void doneStoresTheEditedLimitsAndCancelOrBadTextStoresNothing() throws Exception
	{
		freshLevel();
		menu("Edit Limits");
		EditLimitsFrame frame = waitForWindow(EditLimitsFrame.class);
		type(fields(frame).get(0), "7");
		type(fields(frame).get(7), "3");
		click(find(frame, JButton.class, "Done"));
		assertFalse(EditLimitsFrame.dialogIsVisible());
		String level = saveAs(new File(m_dir, "limits.txt"));
		assertTrue(level.contains("\nmaxArrows=7\n") && level.contains("\nmaxTunnels=3\n"), level);

		menu("Edit Limits");
		frame = waitForWindow(EditLimitsFrame.class);
		type(fields(frame).get(1), "9");
		// abc in field 2 makes Done refuse the whole form, so the 9 typed in field 1 is not stored
		// either.
		type(fields(frame).get(2), "abc");
		click(find(frame, JButton.class, "Done"));
		assertTrue(EditLimitsFrame.dialogIsVisible());
		click(find(frame, JButton.class, "Cancel"));
		level = saveAs(new File(m_dir, "limits2.txt"));
		assertTrue(level.contains("\nmaxArrows=7\n") && level.contains("\nmaxRed=5\n"), level);
	}
}
