/*
 * Asks for a level name in a small window and hands it to Ants2Editor.saveToCloud, closing the
 * window only when that call returns without an exception. A static field tracks the open instance
 * so dialogIsVisible can report it, and both closing paths clear it. The Save button and Enter in
 * the name field save; Cancel and the window's close box discard.
 */
package com.lanretix.ants2editor;

import java.awt.Container;
import java.awt.GridLayout;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class LevelNameFrame extends javax.swing.JFrame implements ActionListener
{
	private JMenuBar  		m_menuBar;
	private JMenu     		m_fileMenu;
	private Vector<JTextField>	mTextFields;
	private GridLayout		mGridLayout;
	private int 			mNumRows;
	
	private Hashtable 		m_menuItems;
	private static String 	s_resultsFile;
	
	/**
	 * Replaced by each init and cleared by doCancelButton and by a successful doSave.
	 */
	private static LevelNameFrame 	s_frame;

    public static boolean dialogIsVisible()
    {
    	if (s_frame != null && s_frame.isVisible()) {
    		return true;
    	} else {
    		return false;
    	}
    }

    public static void init()
    {
    	s_frame = new LevelNameFrame();
        s_frame.show();
    }
	
	private void AddProperty(Container c, String name, String text)
	{
		JLabel label = new JLabel(name);
		// The field starts holding this text as its real content, so saving without replacing it
		// uses it as the name.
		JTextField textField = new JTextField(text);
		mTextFields.add(textField);
		textField.addActionListener(this);
		
		c.add(label);
		c.add(textField);

		mNumRows++;
	}

	public LevelNameFrame()
	{
		super("Enter Level Name");
    	setSize(430, 200);
	
		// setRows below changes the 8 rows to 2. With four components, GridLayout then uses (4 + 2
		// - 1) / 2 = 2 columns.
		mGridLayout = new GridLayout(8, 4);
		JPanel propertyPanel = new JPanel(mGridLayout);
		mTextFields = new Vector<JTextField>();

		mNumRows = 0;
		AddProperty(propertyPanel, "Level Name", "Enter level name");
		
   		JButton button = new JButton("Save");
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

		// The default close is disabled, so closing the window goes through the same path as
		// Cancel and saves nothing.
		addWindowListener(new WindowAdapter()
		{
		    public void windowClosing(WindowEvent e)
		    {
		        doCancelButton();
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

	    m_menuItems.put(menuItem.getActionCommand(), method);
	    
		return menuItem;
	}
	
    public void actionPerformed(ActionEvent e)
    {
    	String command = e.getActionCommand();
    	if (command.equals("Save")) {
    		doDoneButton();
    		return;
    	}
    	if (command.equals("Cancel")) {
    		doCancelButton();
    		return;
    	}
    	
   		// Any other command lands here. Enter in the name field carries the field's text as its
   		// command, so it saves as well.
   		doDoneButton();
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
	   String name = mTextFields.elementAt(0).getText();
	   
	   // A failure is shown and the frame stays open with the typed name, to try again or cancel.
	   try {
		Ants2Editor.saveToCloud(name);
	   } catch (Exception e) {
		   System.out.println("Failed to save level!");
		   JOptionPane.showMessageDialog(this, "Failed to save level! " + e.getMessage());
		   return;
	   }

	   // Reached only when saveToCloud returned normally. Clearing s_frame makes dialogIsVisible
	   // report false.
	   dispose();
	   s_frame = null;
   }
}
