/*
 * Checks the Help menu's message texts and that quitting asks only while changes are unsaved. With
 * a gem placed, both Quit and a window-closing event raise a prompt whose Cancel keeps the editor
 * shown. After Save As, Quit goes straight to exit, which a temporary security manager intercepts
 * so the status can be recorded.
 */
package com.lanretix.ants2editor;

import static com.lanretix.ants2editor.EditorDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretix.ants2editor.Ants2Editor.CellType;
import java.awt.event.WindowEvent;
import java.io.File;
import java.security.Permission;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpAndQuitTest
{
	@TempDir
	File m_dir;

	@Test
	void helpShowsItsTexts() throws Exception
	{
		editor();
		menu("About");
		assertTrue(answer("OK").startsWith("Ants 2 Level Editor version 1.0.33\n"));
		menu("Testing Help");
		// The testing help ends with the address the editor reports, so the expected text is built
		// from the editor itself.
		assertTrue(answer("OK").endsWith("set the IP address to: " + editor().getAddress() + "\n"));
		menu("Tips");
		assertTrue(answer("OK").contains("There must be at least one exit."));
		menu("Key Controls");
		String keys = answer("OK");
		assertTrue(keys.startsWith("Key Controls\n\nS - Spawner\n") && keys.endsWith("Space - Previous\n"), keys);
	}

	@Test
	@SuppressWarnings("removal")
	void quitAsksOnlyWhenThereAreUnsavedChanges() throws Exception
	{
		freshLevel();
		place(CellType.GEM, 0, 0);
		menu("Quit");
		assertEquals("You have not saved all changes to your left.  Do you still want to quit?", answer("Cancel"));
		Ants2Editor editor = editor();
		// Closing the window must go through the same unsaved-changes prompt as the menu.
		javax.swing.SwingUtilities.invokeLater(() -> editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING)));
		answer("Cancel");
		assertTrue(editor.isShowing());

		saveAs(new File(m_dir, "quit.txt"));
		int[] exitStatus = {-1};
		// Allows every other permission and turns the exit into an exception, so the test JVM
		// keeps running and the status is kept in exitStatus.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				exitStatus[0] = status;
				throw new SecurityException("exit stopped by the test");
			}
		});
		try {
			menu("Quit");
		} finally {
			// Removed in finally so no later test runs under this manager.
			System.setSecurityManager(null);
		}
		// The exit that the test stopped shows as a failed menu action.
		answer("OK");
		// Status 0 shows a normal exit was requested.
		assertEquals(0, exitStatus[0]);
	}
}
