/*
 * Shows a scrollable, sortable multi-column list of absolutely positioned NithListItem children,
 * with a painted header row above it and a vertical scrollbar on the right. Items are added,
 * removed and sorted under a lock on myList, and those changes then call layoutList (addList only
 * when asked to sort). layoutList counts the shown items, clamps the top index, places only the
 * rows in the visible window and resets the scrollbar range. Scrollbar moves come back through
 * adjustmentValueChanged, and doLayoutInternal must set the visible row count from the height
 * before any row is placed.
 */
package client.gui.nith;

import client.ClientContextManager;
import client.util.Sort;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class NithListPanel extends NithContainer implements AdjustmentListener {
    private NithScrollbar vertical;
    /**
     * Display order of the rows; also the lock held for every list change and layout pass.
     */
    private Vector myList = new Vector<>();
    /**
     * Position among shown (non-hidden) items of the top row; set from the scrollbar and clamped
     * in layoutList.
     */
    int firstListIndex = 0;
    Color borderColor;
    Color fgColor;
    /**
     * Height reserved for the header labels; rows start at 2 + this, so the first row sits at
     * y=17.
     */
    int yListOffset = 15;
    int singleListHeight = 18;
    /**
     * Rows that fit fully; zero until doLayoutInternal runs, and while zero no row is placed.
     */
    int numberOfVisibleList;
    String[] columnNames;
    /**
     * Left edge of each column; a negative value counts from the right edge, so -80 on a 300-wide
     * panel means x=220.
     */
    protected int[] seperatorLineX;
    /**
     * Sort key per column, joined with _ASC or _DESC before being passed to Sort.bubbleSort.
     */
    String[] sortByStr;
    Color seperatorColor = new Color(192, 192, 192);
    /**
     * Column currently sorted by; paint also uses it to pick the bold header with the arrow.
     */
    private int sortedBy = 0;
    private boolean ascent = true;
    Font normalFont;
    Font selectedFont;
    private ClientContextManager contextManager;
    private NithListItem selectedItem = null;
    
    /**
     * When true, items whose isHiding is set and isVisibleToAdmin is not are left out of counting,
     * scrolling and placement.
     */
    private boolean hidingEnabled = false;
    private int shownListSize;
    
    public NithListPanel(String[] columnNames, int[] seperatorLineX, String[] sortByStr, boolean hidingEnabled) {
    	super(true);

        this.columnNames = columnNames;
        this.seperatorLineX = seperatorLineX;
        this.sortByStr = sortByStr;

        this.hidingEnabled = hidingEnabled;
        
        contextManager = ClientContextManager.getClientContextManager();
        
        // Null layout: children are placed by hand in doLayoutInternal and layoutList.
        setLayout(null);

        vertical = new NithScrollbar(Adjustable.VERTICAL);
        vertical.addAdjustmentListener(this);
        vertical.setVisible(true);
        vertical.setTheme(NithTheme.getTheme());
        // Range 0..1 with a visible amount of 1 means nothing to scroll until layoutList sets real
        // values.
        vertical.setMinimum(0);
        vertical.setMaximum(1);
        vertical.setUnitIncrement(1);
        vertical.setVisibleAmount(1);
        add(vertical);

        NithTheme theme = NithTheme.getTheme();
        borderColor  = theme.getScrollbarBorderColor();
        fgColor      = theme.getForegroundColor();

        selectedFont = new Font("Arial", Font.BOLD, 12);
        normalFont   = new Font("Arial", Font.PLAIN, 12);

        SymMouse aSymMouse = new SymMouse();
        addMouseListener(aSymMouse);
    }
    
    /**
     * With sortList false the new item is neither sorted nor placed and stays unpositioned until a
     * later layoutList.
     */
    public void addList(NithListItem listItem, boolean sortList) {
        synchronized (myList) {
            myList.addElement(listItem);
            add(listItem);

            if (sortList) {
                sortBy(sortedBy);
            }
        }
        
        if (sortList) {
            layoutList(false);
        }
    }

    public void sortListByDefaultValue() {
        synchronized (myList) {
            sortBy(sortedBy);
        }
        
        layoutList(false);
    }
    
    /**
     * Removes only the first item whose left string matches ignoring case, drops the selection if
     * it was that item, and lays out again only when something was removed.
     */
    public void removeList(String left) {
            boolean callLayoutList = false;             
            synchronized (myList) {
                for (int i = 0; i < myList.size(); i++) {
                    NithListItem listItem = (NithListItem)myList.elementAt(i);                                          
                    
                    if (listItem.getLeftString().equalsIgnoreCase(left)) {
                        myList.removeElementAt(i);
                        NithListPanel.this.remove(listItem);
                        if (listItem == selectedItem) {
                            selectedItem = null;
                        }
                        
                        callLayoutList = true;
                        break;
                    }
                }
            }
            
            if (callLayoutList)
                layoutList(false);
    }
    
    public void removeAllList() {
        synchronized (myList) {
            myList.removeAllElements();
            selectedItem = null;
            removeAll();
            // removeAll also detached the scrollbar, so it is added back.
            add(vertical);
        }
        
        layoutList(false);
    }
    
    /**
     * Leaves the item unchanged: it clears the selection if the first case-insensitive match is
     * selected and lays out again, and whether the row disappears depends on that item's own
     * isHiding flag as read by layoutList.
     */
    public void hideListItem(String left) {
        boolean callLayoutList = false;             
        synchronized (myList) {
            for (int i = 0; i < myList.size(); i++) {
                NithListItem listItem = (NithListItem)myList.elementAt(i);                  
                
                if (listItem.getLeftString().equalsIgnoreCase(left)) {
                    if (listItem == selectedItem) {
                        selectedItem = null;
                    }
                    
                    callLayoutList = true;
                    break;
                }
            }
        }
        
        if (callLayoutList)
            layoutList(false);
    }
    
    /**
     * The name passed in is not read; it re-sorts by the current column and direction and lays
     * out, where each item's own flags decide visibility.
     */
    public void unhideListItem(String left) {
        synchronized (myList) {
            sortBy(sortedBy);
        }
        
        layoutList(false);
    }
    
    public void layoutList(boolean calledFromScrollBar) {
        Dimension d = getSize();

        // Nothing is placed until the panel has a nonzero size.
        if (d.width == 0 || d.height == 0)
            return;

        synchronized (myList) {
            // count only the items that are actually shown
            shownListSize = 0;
            if (hidingEnabled) {
                for (int i = 0; i < myList.size(); i++) {
                    NithListItem listItem = (NithListItem)myList.elementAt(i);
                    
                    if (listItem.isHiding() && !listItem.isVisibleToAdmin())
                        continue;
                    shownListSize++;
                }
            } else
                shownListSize = myList.size();
            
            // Clamps the top index so the last window is full: with 20 shown and 8 visible it is
            // capped at 12; when everything fits it resets to 0.
            if (firstListIndex >= 0 && numberOfVisibleList < shownListSize) {
                if (firstListIndex > shownListSize - numberOfVisibleList) {
                    firstListIndex = shownListSize - numberOfVisibleList;
                }
            } else {
                firstListIndex = 0;
            }
            
            int y = 2 + yListOffset;
            int index = 0;
            // index counts only shown items, so firstListIndex refers to them; hidden items are
            // made invisible and do not advance y.
            for (int i = 0; i < myList.size(); i++) {
                NithListItem listItem = (NithListItem)myList.elementAt(i);

                if (hidingEnabled && listItem.isHiding() && !listItem.isVisibleToAdmin()) {
                    listItem.setVisible(false);
                    continue;
                }
                
                // One row past the visible count is placed so a partly visible bottom row is
                // drawn; rows start at x=2 and are 18 narrower than the panel, leaving 2 pixels of
                // margin plus the 16-pixel scrollbar.
                if (index >= firstListIndex && index < firstListIndex + numberOfVisibleList + 1) {
                    Rectangle oldRect = listItem.getBounds();
                    Rectangle newRect = new Rectangle(2, y, d.width - 18, singleListHeight);

                    if (oldRect.x != newRect.x || oldRect.y != newRect.y ||
                        oldRect.width != newRect.width || oldRect.height != newRect.height) {
                        listItem.setBounds(newRect.x, newRect.y, newRect.width, newRect.height);
                    }
                    listItem.setVisible(true);
                    y += singleListHeight;
                } else {
                    listItem.setVisible(false);
                }
                
                index++;
            }
            
            // A pass started by the scrollbar leaves its parameters alone; otherwise the maximum
            // is shownListSize when rows overflow and 1 when they fit, e.g. 20 shown with 8
            // visible gives 20.
            if (!calledFromScrollBar) {
                int maxScroll = 0;
                if (shownListSize > numberOfVisibleList && numberOfVisibleList != 0)
                    maxScroll = shownListSize;
                else
                    maxScroll = 1;
                
                vertical.setParameters(0, maxScroll, numberOfVisibleList, 1, numberOfVisibleList);
            }

            repaint();
        }
    }
    
    /**
     * Takes the scrollbar value as the new top index; layoutList clamps it and does not touch the
     * scrollbar.
     */
    public synchronized void adjustmentValueChanged(AdjustmentEvent evt) {
        firstListIndex = evt.getValue();

        layoutList(true);
    }
    
    /**
     * Fits whole rows below the header, e.g. height 200 gives (200-15-4)/18 = 10, and puts the
     * 16-wide scrollbar on the right below the header.
     */
    public void doLayoutInternal() {
        Dimension d = getSize();
    
        numberOfVisibleList = (d.height - yListOffset - 4) / singleListHeight;
        vertical.setBounds(d.width - 16, yListOffset, 16, d.height - yListOffset);                  
                
        layoutList(false);
    }
        
    public void fuckingExit() {
    }
    
    /**
     * Paints without clearing first; paint fills the list area itself.
     */
    public void update(Graphics g) {
        paint(g);
    }
    
    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setClip(0, 0, d.width, d.height);
        g.setColor(Color.white);
        // White fill covers the list below the header but not the scrollbar column.
        g.fillRect(0, yListOffset, d.width - 16, d.height - 1 - yListOffset);

        for (int i = 0; i < seperatorLineX.length; i++) {
            int x = 0;

            // Negative positions are offsets from the right edge, as in the mouse handler.
            if (seperatorLineX[i] >= 0)
                x = seperatorLineX[i];
            else
                x = d.width + seperatorLineX[i];

            // No separator at x=0, where the border is drawn.
            if (x != 0) {
                g.setColor(seperatorColor);
                g.drawLine(x, yListOffset, x, d.height - 1);
            }

            g.setColor(fgColor);

            int labelWidth = 0;
            int y = 11;
            // Labels sit 5 pixels right of their column line with the baseline at y=11.
            x += 5;

            // The sort column is drawn bold with an arrow 5 pixels past its label, pointing up for
            // ascending.
            if (sortedBy == i) {
                FontMetrics  fm = getFontMetrics(selectedFont);
                labelWidth = fm.stringWidth(columnNames[i]);
                g.setFont(selectedFont);  
                
                if (ascent) {
                    drawTriangleUp(g, x + labelWidth + 5, 5);
                } else {
                    drawTriangleDown(g, x + labelWidth + 5, 5);
                }
            } else {
                getFontMetrics(normalFont);
                g.setFont(normalFont);  
            }
            
            g.drawString(columnNames[i], x, y);
        }       

        // Children are painted over the background and separators, then the border is drawn last
        // on top.
        super.paint(g);
        
        g.setColor(borderColor);
        g.drawRect(0, yListOffset, d.width - 1, d.height - 1 - yListOffset);
    }

    /**
     * Draws rows 7, 5, 3 and 1 pixels wide from the top, forming a downward arrow; drawTriangleUp
     * draws the same rows in reverse.
     */
    public void drawTriangleDown(Graphics g, int x, int y) {
        g.drawLine(x, y, x + 6, y);
        g.drawLine(x + 1, y + 1, x + 5, y + 1);
        g.drawLine(x + 2, y + 2, x + 4, y + 2);        
        g.drawLine(x + 3, y + 3, x + 3, y + 3);        
    }

    public void drawTriangleUp(Graphics g, int x, int y) {
        g.drawLine(x + 3, y, x + 3, y);        

        g.drawLine(x + 2, y + 1, x + 4, y + 1);
        g.drawLine(x + 1, y + 2, x + 5, y + 2);
        g.drawLine(x, y + 3, x + 6, y + 3);
    }
    
    /**
     * Unmarks and repaints only the previous item; it does not call setSelected(true) on the new
     * one.
     */
    public void setSelectedItem(NithListItem item) {
        if (item == selectedItem)
            return;

        if (selectedItem != null) {
            selectedItem.setSelected(false);
            if (selectedItem.isVisible())
                selectedItem.repaint();
        }

        selectedItem = item;
    }

    public NithListItem getSelectedItem() {
        return selectedItem;
    }
    
    public void setAscent(boolean ascending) {

        ascent = ascending;
    }
    
    /**
     * Sorts myList in place without laying out, e.g. key NAME with ascent false gives NAME_DESC.
     */
    public void sortBy(int sortIndex) {
        sortedBy = sortIndex;
        
        String sortByString = sortByStr[sortIndex] + (ascent ? "_ASC" : "_DESC");
        Sort.bubbleSort(myList, sortByString);
    }

    class SymMouse extends MouseAdapter {
    	public void mousePressed(MouseEvent event) {
    		Object object = event.getSource();
            if (object == NithListPanel.this)
            NithListPanel_MousePressed(event);
        }
    }

    
    void NithListPanel_MousePressed(MouseEvent event) {
    	
        ClientContextManager.setRequestFocusOnTextField(this);  
        

        int x = event.getX();
        int y = event.getY(); 
        Dimension d = getSize();
        int pressedColumnIndex = -1;

        // a click in the header row selects the column to sort by
        if (y >= 0 && y < 12) {
            // Column i spans from its line to the next one, the last reaching the right edge;
            // bounds are inclusive, so a click exactly on a line picks the left column because the
            // loop stops at the first match.
            for (int i = 0; i < seperatorLineX.length; i++) {
                int beginX = 0;
                int endX = 0;
                
                if (seperatorLineX[i] >= 0)
                    beginX = seperatorLineX[i];
                else
                    beginX = d.width + seperatorLineX[i];

                if (i == seperatorLineX.length - 1)
                    endX = d.width;
                else if (seperatorLineX[i + 1] >= 0)
                    endX = seperatorLineX[i + 1];
                else
                    endX = d.width + seperatorLineX[i + 1];
                    
                if (x >= beginX && x <= endX) {
                    pressedColumnIndex = i;
                    break;
                }
            }       
        }       
        
        // Clicking the current sort column flips direction; another column starts ascending.
        if (pressedColumnIndex != -1) {     
            if (pressedColumnIndex == sortedBy) {
                ascent = !ascent;
            } else {
                ascent = true; 
            }       
    
            sortBy(pressedColumnIndex); 
            
            layoutList(false);
        }

        // Any press on the panel itself, header or not, clears the selection.
        if (selectedItem != null) {
            selectedItem.setSelected(false);
            selectedItem.repaint();
            selectedItem = null;
        }
    }
}
