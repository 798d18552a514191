/*
 * Shows a form of ten numeric level properties, each a label and a text field filled from
 * Ants2Editor.getProperty. mKeys and mTextFields are parallel, so doSave writes field i back under
 * key i. Done and the window's close box both go through doSave, which disposes the frame and
 * clears s_frame only after every field parses; Cancel disposes without writing anything. The
 * static s_frame tracks the open window for dialogIsVisible.
 */
package com.lanretix.ants2editor;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Edits the level's arrow, colour, tunnel and timed-arrow limits. Closing or Done saves, and only
 * Cancel discards.
 */
public class EditLimitsFrame extends javax.swing.JFrame implements ActionListener
{
	private Vector<JTextField>	mTextFields;
	private Vector<String>		mKeys;
	private GridLayout		mGridLayout;
	private int 			mNumRows;
	
	private static EditLimitsFrame 	s_frame;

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
    	s_frame = new EditLimitsFrame();
        s_frame.show();
    }
	
	private void AddProperty(Container c, String name, String key)
	{
		JLabel label = new JLabel(name);
		
		int value = Ants2Editor.getProperty(key);
		JTextField textField = new JTextField(Integer.toString(value));
		mKeys.add(key);
		mTextFields.add(textField);
		// Enter in a field sends the field's text as the action command, which for a number
		// matches neither branch of actionPerformed.
		textField.addActionListener(this);
		
		c.add(label);
		c.add(textField);

		mNumRows++;
	}

	public EditLimitsFrame()
	{
		super("Edit Limits");
    	setSize(300, 400);
	
		// Once rows is non-zero GridLayout derives the column count itself, so the 4 here has no
		// effect.
		mGridLayout = new GridLayout(8, 4);
		JPanel propertyPanel = new JPanel(mGridLayout);
		mTextFields = new Vector<JTextField>();
		mKeys = new Vector<String>();

		mNumRows = 0;
		AddProperty(propertyPanel, "Max Arrows", "maxArrows");
		AddProperty(propertyPanel, "Max Red", "maxRed");
		AddProperty(propertyPanel, "Max Orange", "maxOrange");
		AddProperty(propertyPanel, "Max Yellow", "maxYellow");
		AddProperty(propertyPanel, "Max Green", "maxGreen");
		AddProperty(propertyPanel, "Max Blue", "maxBlue");
		AddProperty(propertyPanel, "Max Purple", "maxPurple");
		AddProperty(propertyPanel, "Max Tunnels", "maxTunnels");
		AddProperty(propertyPanel, "Timed Arrows Max", "timedArrowsMax");
		AddProperty(propertyPanel, "Timed Arrows Min", "timedArrowsMin");
		
   		JButton button = new JButton("Done");
   		button.addActionListener(this);
    	propertyPanel.add(button);
		
   		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
    	propertyPanel.add(cancelButton);

    	// Ten property rows plus one for Done and Cancel make 11 rows; 22 components over 11 rows
    	// give two columns, each label beside its field.
    	mNumRows++;
		if (mGridLayout != null) {
			mGridLayout.setRows(mNumRows);
		}
		
    	// The frame must not close by itself, so that a parse failure in the windowClosing handler
    	// leaves it open.
    	setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		JScrollPane jsp = new JScrollPane(propertyPanel);
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		getContentPane().add(jsp);

		addWindowListener(new WindowAdapter()
		{
		    public void windowClosing(WindowEvent e)
		    {
		        // Closing the window commits the edit the same way Done does.
		        doSave();
		    }
		});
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
   }
   
   public void doDoneButton()
   {
	   doSave();
   }

   public void doCancelButton()
   {
	   // Nothing is written, so the properties keep the values they had when the frame opened.
	   dispose();
	   s_frame = null;
   }

   public void doSave()
   {
	   // Every field is parsed before any is stored, so text that is not a number throws here,
	   // stores nothing and leaves the frame open.
	   int[] values = new int[mKeys.size()];
	   for (int i=0; i<values.length; i+=1) {
		   values[i] = Integer.parseInt(mTextFields.elementAt(i).getText());
	   }
	   for (int i=0; i<values.length; i+=1) {
		   Ants2Editor.setProperty(mKeys.elementAt(i), values[i]);
	   }

	   dispose();
	   s_frame = null;
   }
}
