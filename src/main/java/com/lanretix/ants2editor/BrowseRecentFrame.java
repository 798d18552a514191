/*
 * Shows one window of levels to open, filled either from the recent-file preferences or from the
 * cloud level list of the linked user. The constructor builds one row per level through AddRow,
 * which keeps the key, row panel, Open button and Delete button vectors index-aligned.
 * actionPerformed maps a clicked button back to that shared index, and doDelete removes the same
 * index from every vector. The static s_frame holds the window made by init and is cleared
 * whenever the window is disposed through doCancelButton.
 */
package com.lanretix.ants2editor;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the recent levels, newest first, or the linked user's cloud levels, one row each with an
 * Open button; cloud rows also have a Delete button.
 */
public class BrowseRecentFrame extends javax.swing.JFrame implements ActionListener
{
	/**
	 * Parallel to the rows: the path (recent) or level name (cloud) that each row opens.
	 */
	private Vector<String>		mKeys;
	/**
	 * Each vector has one entry per row in row order; mDeleteButtons stays empty for the recent
	 * list.
	 */
	private Vector<JPanel>		mRows;
	private Vector<JButton>		mOpenButtons;
	private Vector<JButton>		mDeleteButtons;
	private JPanel			mPanel;
	private GridLayout		mGridLayout;
	/**
	 * Counts the level rows plus the Cancel row, and sets both the grid's row count and the window
	 * height.
	 */
	private int 			mNumRows;
	private boolean			mCloud;
	
	private static BrowseRecentFrame 	s_frame;

    public static boolean dialogIsVisible()
    {
    	if (s_frame != null && s_frame.isVisible()) {
    		return true;
    	} else {
    		return false;
    	}
    }

    public static void init(boolean cloud)
    {
    	s_frame = new BrowseRecentFrame(cloud);
        s_frame.show();
    }
	
	/**
	 * A cloud row has three columns (label, Open, Delete); a recent row has two.
	 */
	private void AddRow(String name, String key)
	{
		JPanel row = new JPanel(new GridLayout(1, mCloud ? 3 : 2));
		row.add(new JLabel(name));
		
		JButton openButton = new JButton("Open");
		openButton.addActionListener(this);
		row.add(openButton);
		mOpenButtons.add(openButton);
		
		if (mCloud) {
			JButton deleteButton = new JButton("Delete");
			deleteButton.addActionListener(this);
			row.add(deleteButton);
			mDeleteButtons.add(deleteButton);
		}
		
		mKeys.add(key);
		mRows.add(row);
		mPanel.add(row);

		mNumRows++;
	}

	public BrowseRecentFrame(boolean cloud)
	{
		super(cloud ? "Browse Cloud" : "Browse Recent");
		mCloud = cloud;
	
		mGridLayout = new GridLayout(8, 1);
		mPanel = new JPanel(mGridLayout);
		mKeys = new Vector<String>();
		mRows = new Vector<JPanel>();
		mOpenButtons = new Vector<JButton>();
		mDeleteButtons = new Vector<JButton>();

		mNumRows = 0;
		if (mCloud) {
			String[] names = CloudService.getLevelList();
			for (int i=0; i<names.length; i+=1) {
				AddRow(names[i], names[i]);
			}
		} else {
			String[] names = Prefs.getRecentFiles(true);
			String[] paths = Prefs.getRecentFiles(false);
			// Row i pairs names[i] with paths[i], so the two arrays are taken to be in the same
			// order.
			for (int i=0; i<names.length; i+=1) {
				AddRow(names[i], paths[i]);
			}
		}
		
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		mPanel.add(cancelButton);

		// Cancel takes one more row: with two recent files mNumRows becomes 3, and the window is
		// 100 + 3 * 30 = 190 pixels high.
		mNumRows++;
		mGridLayout.setRows(mNumRows);
		
		// 100 pixels plus 30 per row, as in SpawnerPatternFrame.
		setSize(430, 100 + mNumRows * 30);
		JScrollPane jsp = new JScrollPane(mPanel);
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		getContentPane().add(jsp);
		
		// Closing the window disposes of it, like Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	}
	
    public void actionPerformed(ActionEvent e)
    {
    	// Cancel is matched by its text, but Open and Delete are matched by identity, because
    	// every row's buttons share the same text.
    	if (e.getActionCommand().equals("Cancel")) {
    		doCancelButton();
    		return;
    	}
    	int index = mOpenButtons.indexOf(e.getSource());
    	if (index >= 0) {
    		doOpen(index);
    		return;
    	}
    	index = mDeleteButtons.indexOf(e.getSource());
    	if (index >= 0) {
    		doDelete(index);
    	}
   }

   public void doOpen(int index)
   {
	   String key = mKeys.elementAt(index);
	   // A cloud key is a level name whose text is fetched from the server; a recent key is a file
	   // path opened directly.
	   if (mCloud) {
		   Ants2Editor.openCloudLevelStatic(CloudService.getLevel(key));
	   } else {
		   Ants2Editor.openStatic(key);
	   }
	   doCancelButton();
   }

   public void doDelete(int index)
   {
	   CloudService.deleteLevel(mKeys.elementAt(index));
	   
	   // Removing the same index from every vector keeps the later rows' buttons lined up with
	   // their keys; the window keeps its height while the grid shrinks.
	   mPanel.remove(mRows.elementAt(index));
	   mKeys.remove(index);
	   mRows.remove(index);
	   mOpenButtons.remove(index);
	   mDeleteButtons.remove(index);
	   mNumRows--;
	   mGridLayout.setRows(mNumRows);
	   mPanel.revalidate();
	   mPanel.repaint();
   }

   public void doCancelButton()
   {
	   dispose();
	   s_frame = null;
   }
}
