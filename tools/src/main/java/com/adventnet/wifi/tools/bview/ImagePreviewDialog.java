/*
 * Wraps a JFileChooser in a dialog with an image preview beside it and reports the chosen path
 * through getFileName. The three-argument constructor builds the chooser, file filter, preview and
 * comment label, then registers the dialog as the chooser's action and property listener.
 * Selecting a file fires propertyChange, which loads the image into the preview and shows its
 * path. Approving or cancelling fires actionPerformed, which sets fileName and hides the dialog.
 * Because the dialog is modal, callers show it, which blocks, and then read getFileName.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class ImagePreviewDialog extends JDialog implements PropertyChangeListener, ActionListener {
    
    protected JFileChooser chooser;
    protected JLabel  imageLabel;
    protected JLabel commentArea;
    
    public ImagePreviewDialog(Frame f,String title)
    {
        // This constructor leaves chooser, imageLabel and commentArea null; only the
        // three-argument constructor sets them up.
        super(f,title,false);
        
    }

    public ImagePreviewDialog(Frame f,String title,String dir) {
        // Modal, so show blocks until actionPerformed or the close handler hides the dialog.
        super(f,title,true);
        // A null directory gives a null File, and JFileChooser then opens in the user's default
        // directory.
        File dirFile = (dir==null?null:new File(dir));
        
        chooser=new JFileChooser(dirFile);
        chooser.setFileFilter(new ImageFileFilter(this));
        chooser.setMultiSelectionEnabled(false);
        
        
        JPanel commentPanel = new JPanel();
        imageLabel = new JLabel();
        imageLabel.setVerticalAlignment(JLabel.CENTER);
        imageLabel.setHorizontalAlignment(JLabel.CENTER);
        
        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new BorderLayout());
        controlPanel.add(chooser, BorderLayout.CENTER);
        commentPanel.setLayout(new BorderLayout());
        commentArea = new JLabel("Select a file...",JLabel.LEFT);
        commentPanel.add(new JSeparator(),BorderLayout.NORTH);
        commentPanel.add(commentArea, BorderLayout.SOUTH);
        controlPanel.add(commentPanel, BorderLayout.SOUTH);
        
        JPanel imagePanel = new JPanel();
        imagePanel.setLayout( new BorderLayout());
        JScrollPane pane = new JScrollPane(imageLabel);
        pane.setPreferredSize(new Dimension(200,200));
        
        imagePanel.add(pane, BorderLayout.CENTER);
        imagePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Preview", TitledBorder.CENTER, TitledBorder.TOP));
        
        
        // The preview is placed in the chooser's accessory slot, so it is laid out beside the file
        // list.
        chooser.setAccessory(imagePanel);
        
        getContentPane().add(controlPanel, BorderLayout.CENTER);
        pack();
        
        addWindowListener( new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // Closing the window only hides the dialog and leaves fileName as it was.
                setVisible(false);
            }
        } );
        
        chooser.addActionListener(this);
        chooser.addPropertyChangeListener(this);
    }
    
    public void approveSelection() {
        // Unlike actionPerformed, this disposes the dialog instead of only hiding it.
        fileName = chooser.getSelectedFile().getPath();
        dispose();
    }
    
    public void cancelSelection() {
        fileName = null;
        dispose();
    }
    
    public String getFileName() {
        return fileName;
    }
    
    /**
     * Records the selected path and hides the dialog; nothing happens when no file is selected.
     * Cancel clears the file name and hides the dialog.
     */
    public void actionPerformed( ActionEvent evt) {
        if (JFileChooser.CANCEL_SELECTION.equals(evt.getActionCommand())) {
            fileName = null;
            setVisible(false);
            return;
        }
        File selectedFile = chooser.getSelectedFile();
        // With no file chosen, the dialog stays open and fileName keeps its earlier value.
        if (selectedFile == null) {
            return;
        }
        fileName = selectedFile.getPath();
        setVisible(false);
    }
    
    public void propertyChange( PropertyChangeEvent evt) {
        // Only selection changes matter here; directory changes and other chooser properties are
        // ignored.
        if (evt.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
            File selectedFile = (File)evt.getNewValue();
            if (selectedFile == null) {
                // When the selection is cleared, the preview icon is replaced, but commentArea
                // keeps showing the last path.
                imageLabel.setIcon( new ImageIcon(""));
                return;
            }
            // Directories and unreadable files leave both the preview and the comment text
            // unchanged.
            if (selectedFile.isFile() && selectedFile.canRead()) {
                String path = selectedFile.getAbsolutePath();
                imageLabel.setIcon( new ImageIcon(path));
                commentArea.setText(path);
            }
        }
    }
    
    // Instance variables
    
    protected String fileName = null;
    protected static final int LINES = 20;
    protected static final int COLUMNS = 40;
    
    
    /**
     * Accepts every directory so the user can navigate into it. Files are accepted only if their
     * names end in png, jpg or gif, written all in lower case or all in upper case. A mixed-case
     * ending such as Jpg is not accepted.
     */
    static class ImageFileFilter extends FileFilter
    {
        private final ImagePreviewDialog dialog;
        
        ImageFileFilter(ImagePreviewDialog dialog)
        {
            this.dialog = dialog;
        }
        
        public boolean accept(File file)
        {   
            if (file.isDirectory())
            {
                return true;
            }
            String name = file.getName();
            if ((name.endsWith("png") ||
                    name.endsWith("jpg") ||name.endsWith("gif"))||
                    name.endsWith("PNG") ||
                    name.endsWith("JPG") ||name.endsWith("GIF"))
            {
                return true;
            }
            return false;
        }
        
        public String getDescription()
        {
            return "Image files";
        }
    }
    
    
    /**
     * Opens the dialog on a fixed directory so it can be tried by hand. show blocks until the
     * dialog is hidden, and dispose then releases it.
     */
    public static void main(String[] args) {
        
        Frame f = new Frame();
        ImagePreviewDialog di = new ImagePreviewDialog(f,"tt","/home/someuser/");
        
        di.show();
        di.dispose();
    }
    
}
