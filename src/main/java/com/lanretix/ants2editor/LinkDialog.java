/*
 * Collects a link code in a small window and passes the typed text to Ants2Editor.setLinkCode when
 * Link is pressed, closing only if that call succeeds. The field starts with the integer the
 * editor returns for the linkCode property. A static field tracks the open instance for
 * dialogIsVisible. Cancel, the close box and a successful link each clear it.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class LinkDialog extends javax.swing.JFrame implements ActionListener
{
	private JMenuBar  		m_menuBar;
	private JMenu     		m_fileMenu;
	private Vector<JTextField>	mTextFields;
	/**
	 * Parallel to mTextFields: entry i is the property key whose value filled field i.
	 */
	private Vector<String>		mKeys;
	private GridLayout		mGridLayout;
	private int 			mNumRows;
	
	private Hashtable 		m_menuItems;
	private static String 	s_resultsFile;
	
	private static LinkDialog 	s_frame;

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
    	s_frame = new LinkDialog();
        s_frame.show();
    }
	
	private void AddProperty(Container c, String name, String key)
	{
		JLabel label = new JLabel(name);
		
		// The stored value is an int and is shown as its decimal text.
		int value = Ants2Editor.getProperty(key);
		JTextField textField = new JTextField(Integer.toString(value));
		mKeys.add(key);
		mTextFields.add(textField);
		textField.addActionListener(this);
		
		c.add(label);
		c.add(textField);

		mNumRows++;
	}

	public LinkDialog()
	{
		super("Ants 2 Cloud Link");
    	setSize(430, 200);
	
		mGridLayout = new GridLayout(8, 4);
		JPanel propertyPanel = new JPanel(mGridLayout);
		mTextFields = new Vector<JTextField>();
		mKeys = new Vector<String>();

		mNumRows = 0;
		AddProperty(propertyPanel, "Enter Link Code", "linkCode");
		
   		JButton button = new JButton("Link");
   		button.addActionListener(this);
    	propertyPanel.add(button);
		
   		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
    	propertyPanel.add(cancelButton);

    	// Counts the button row. With 2 rows, GridLayout arranges the four components in (4 + 2 -
    	// 1) / 2 = 2 columns.
    	mNumRows++;
		if (mGridLayout != null) {
			mGridLayout.setRows(mNumRows);
		}
		
    	setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		JScrollPane jsp = new JScrollPane(propertyPanel);
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		getContentPane().add(jsp);

		// The default close is disabled, so closing the window is handled exactly like Cancel.
		addWindowListener(new WindowAdapter()
		{
		    public void windowClosing(WindowEvent e)
		    {
		        doCancelButton();
		    }
		});
	}
	
    public void actionPerformed(ActionEvent e)
    {
    	// Enter in the link field also calls this, with the field's text as its command. Unless
    	// that text is Link or Cancel, it falls through and does nothing.
    	String command = e.getActionCommand();
    	if (command.equals("Link")) {
    		doDoneButton();
    		return;
    	}
    	if (command.equals("Cancel")) {
    		doCancelButton();
    		return;
    	}
    	
    	// no menu is built for this dialog
    	if (m_menuItems == null) {
    		return;
    	}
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
	   String key = mKeys.elementAt(0);
	   // The text is passed as typed and is not parsed back into the integer shown at start. A
	   // failed request is shown and the dialog stays open, to try again or cancel.
	   try {
		   Ants2Editor.setLinkCode(mTextFields.elementAt(0).getText());
	   } catch (Exception e) {
		   JOptionPane.showMessageDialog(this, "Failed to link! " + e.getMessage());
		   return;
	   }

	   dispose();
	   s_frame = null;
   }

   public void doCancelButton()
   {
	   // Closes without touching the stored link code.
	   dispose();
	   s_frame = null;
   }
}
