/*
 * Paints a group-bound toggle used as a tab in a tab bar. It draws plain text, or the highlight
 * colour when highlighted, while unselected, and a filled selected background with text offset by
 * one pixel while selected or pressed. Painting the selected state clears the highlight. The
 * label's pixel width is cached in sW and refreshed when the label or font changes, and it drives
 * the preferred size.
 */
package client.gui.nith;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

public class NithIRCButton extends NithCheckbox {
  private Color borderColor;
  private Color bgColor;
  private Color fgColor;
  private Color selBgColor;
  private Color selFgColor;
  private Color highlightColor;
  boolean highlight = false;
  /**
   * Cached pixel width of the label, read only by getPreferredSize.
   */
  int sW;
  int tabPanelItemID;
  private boolean inIRCTabPanelBar = true;
  /**
    * Create a labeled NithIRCButton
    * @param label the String to appear on the Button
    * @param group the CheckboxGroup to tie the Button to
    * @param id the id of the tab panel item this Button belongs to
    */
  NithIRCButton(String label, NithCheckboxGroup group, int id) {
    super (label, 1, false, group, false);
    sW = fm.stringWidth(label);
    tabPanelItemID = id;
    NithTheme theme = NithTheme.getTheme();
    borderColor = theme.getBorderColor();
    bgColor = theme.getIrcTabPanelButtonBgColor();
    fgColor = theme.getIrcTabPanelButtonFgColor();
    selBgColor = theme.getIrcTabPanelButtonSelBgColor();
    selFgColor = theme.getIrcTabPanelButtonSelFgColor();
    highlightColor = theme.getIrcTabPanelButtonHighlightColor();
  }
  public int getTabPanelItemID(){
      return tabPanelItemID;
  }
  public boolean isInIRCTabPanelBar() {
      return inIRCTabPanelBar;
  }
  public void setInIRCTabPanelBar(boolean in) {
      inIRCTabPanelBar = in;
  }
  public void paint(Graphics g){
    Dimension d = getSize();
    g.setFont(getFont());
    int y = (d.height - fm.getHeight()) / 2 + fm.getLeading() + fm.getAscent();
     if(!value && !down){
         if(highlight)
             g.setColor(highlightColor);
         else
             g.setColor(fgColor);
         g.drawString(label, 7, y);
     } else{
         g.setColor(selBgColor);
         g.fillRect(0, -1, d.width, d.height+1);
         g.setColor(selFgColor);
         g.drawString(label,8, y+1);
         // Highlight persists until the tab is painted as selected; a press alone does not clear
         // it.
         if(value)
             highlight = false;
     }
    // The right border line separates this tab from the next one.
    g.setColor(borderColor);
    g.drawLine(d.width-1,0, d.width -1, d.height -1);
  }
  /**
   * Label width plus 15 padding at a fixed height of 23; for example, a 50-pixel label gives
   * 65x23.
   */
  public Dimension getPreferredSize(){
    return new Dimension(sW +10+5, 23);
  }
  public void setLabel(String label){
    sW = fm.stringWidth(label);
    super.setLabel(label);
  }
  public void setFont(Font f) {
    super.setFont(f);
    // Metrics are refreshed before sW is recomputed, so the width and paint both use the new font.
    fm = getFontMetrics(getFont());
    sW = fm.stringWidth(label);
  }
   public void drawInnerBevel(Graphics g, Color c, int w, int h) {
    g.setColor(c.darker().darker());
    g.drawLine(0, 0, w - 1, 0);
    g.drawLine(0, 0, 0, h - 1);
    g.setColor(c.brighter().brighter());
    g.drawLine(1, h - 1, w - 1, h - 1);
    g.drawLine(w - 1, 1, w - 1, h - 1);
  }
  public void setHighlight(boolean h) {
      highlight = h;
  }
  public boolean isHighlight() {
      return highlight;
  }
  /**
   * Keeps these tabs out of keyboard focus traversal.
   */
  public boolean isFocusTraversable() {
    return false;
  }
}
