/*
 * Edits the exit limit of one grid cell in a small window. The constructor reads the cell's
 * current limit from Ants2Editor into a text field and remembers the cell's coordinates. Saving
 * writes the parsed number back to that cell, closes the window and asks the editor to redraw the
 * grid. One instance is tracked in a static field, which init sets and every closing path clears,
 * so dialogIsVisible can tell callers whether it is on screen. Done, the File menu's Save and
 * closing the window all save; only Cancel discards.
 */
package com.lanretix.ants2editor;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ExitCountFrame extends javax.swing.JFrame implements ActionListener
{
	private JMenuBar  		m_menuBar;
	private JMenu     		m_fileMenu;
	private Vector<JTextField>	mTextFields;
	private int				mX;
	private int				mY;
	private GridLayout		mGridLayout;
	private int 			mNumRows;
	
	private Hashtable 		m_menuItems;
	private static String 	s_resultsFile;
	
	/**
	 * Set by init and cleared whenever the window is disposed through doSave or doCancelButton. A
	 * second init replaces the reference without closing the earlier window.
	 */
	private static ExitCountFrame 	s_frame;

    public static boolean dialogIsVisible()
    {
    	if (s_frame != null && s_frame.isVisible()) {
    		return true;
    	} else {
    		return false;
    	}
    }

    public static void init(int x, int y, Point location)
    {
    	s_frame = new ExitCountFrame(x, y, location);
        s_frame.show();
    }
	
	private void AddProperty(Container c, String text, int x, int y)
	{
		JLabel label = new JLabel(text);
		
		// Only one property is added, so mX and mY keep the coordinates that doSave writes back
		// to.
		int count = Ants2Editor.getGridExitLimit(x, y);
		JTextField textField = new JTextField(Integer.toString(count));
		mX = x;
		mY = y;
		mTextFields.add(textField);
		textField.addActionListener(this);
		
		c.add(label);
		c.add(textField);

		mNumRows++;
	}

	public ExitCountFrame(int x, int y, Point location)
	{
		super("Exit Count");
    	setSize(200, 150);
    	
    	setLocation(location);
    	
		addMenus();
	
		// The 4 by 4 shape is replaced below. Once setRows gets 2, GridLayout derives the columns
		// from the four components as (4 + 2 - 1) / 2 = 2, giving label and field above Done and
		// Cancel.
		mGridLayout = new GridLayout(4, 4);
		JPanel propertyPanel = new JPanel(mGridLayout);
		mTextFields = new Vector<JTextField>();

		mNumRows = 0;
		AddProperty(propertyPanel, "Exit limit", x, y);
		
   		JButton button = new JButton("Done");
   		button.addActionListener(this);
    	propertyPanel.add(button);
		
   		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
    	propertyPanel.add(cancelButton);

    	mNumRows++;
		if (mGridLayout != null) {
			mGridLayout.setRows(mNumRows);
		}
		
    	setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		JScrollPane jsp = new JScrollPane(propertyPanel);
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		getContentPane().add(jsp);

		// The default close is disabled, so this listener decides what closing does, and here it
		// saves rather than discards.
		addWindowListener(new WindowAdapter()
		{
		    public void windowClosing(WindowEvent e)
		    {
		        doSave();
		    }
		});
	}
	
	private void addMenus()
	{
        m_menuItems = new Hashtable();
		m_fileMenu = new JMenu("File");
		
		addMenuItem(m_fileMenu, "Save", "doSave");
		
		m_menuBar = new JMenuBar();
		m_menuBar.add(m_fileMenu);
		
		setJMenuBar(m_menuBar);
	}
	
	private JMenuItem addMenuItem(JMenu menu, String name, String methodName)
	{
		JMenuItem menuItem = new JMenuItem(name);
		menuItem.setEnabled(true);
		menuItem.addActionListener(this);
		menu.add(menuItem);
		
		Class cls = getClass();
	        
		Method method;    
	    try { 
	       	method = cls.getMethod(methodName);
	    } catch (Exception e) {
	       	method = null;
	    }

	    // Keyed by the item's action command, which defaults to its label, so actionPerformed
	    // finds doSave when Save is chosen.
	    m_menuItems.put(menuItem.getActionCommand(), method);
	    
		return menuItem;
	}
	
    public void actionPerformed(ActionEvent e)
    {
    	String command = e.getActionCommand();
    	if (command.equals("Done")) {
    		doDoneButton();
    		return;
    	}
    	if (command.equals("Cancel")) {
    		doCancelButton();
    		return;
    	}
    	
    	// Enter in the text field also arrives here, with the field's text as its command. A
    	// number such as 5 has no entry, so nothing happens. Exceptions from the invoked method
    	// are dropped.
    	Method method = (Method)m_menuItems.get(command);
    	if (method != null) {
	    	try { 
		       	method.invoke(this); 
		   	} catch (Exception ignored) {
		    	
		    }
		    return;
		}
   }
   
   public void doDoneButton()
   {
	   doSave();
   }

   public void doCancelButton()
   {
	   dispose();
	   s_frame = null;
   }

   public void doSave()
   {
	   String s = mTextFields.elementAt(0).getText();
	   
	   // A non-numeric entry makes parseInt throw NumberFormatException, which leaves the limit
	   // unchanged and the window open.
	   int num = Integer.parseInt(s);
	   
	   Ants2Editor.setGridExitLimit(mX, mY, num);

	   dispose();
	   s_frame = null;
	   
	   // Runs after the new limit is stored, so the redraw shows it.
	   Ants2Editor.invalidateGrid();
   }
}
