/*
 * A horizontal AWT slider for picking a symmetric rating range around a centre rating (middle). A
 * single step count, value (0 to maxValue), places two slides mirrored about the centre tick. The
 * range runs from middle - value*ratingIncrement (never below 1) to middle +
 * value*ratingIncrement. Mouse presses and drags set value, and paint redraws the track, ticks,
 * both slides and the bound labels from it. setValues sets value from a lower bound, and
 * getLowerBound and getUpperBound read the range back.
 */
package client.gui.nith;

import client.ClientContextManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class NithRatingSlider extends Component
{
	/**
	 * Vertical shift applied in paint and expected by the press hit test, which only accepts y
	 * from yOffset to yOffset + 19.
	 */
	int yOffset = 5;
	/**
	 * Width of one slot on the track; with maxValue 10 there are 21 slots, so the track is 21 * 9
	 * - 1 = 188 pixels wide.
	 */
	int slideWidth = 9; //pixel
	int ratingIncrement = 50; //rating value
	int incrementInPixel = 10; //pixels
	/**
	 * Number of rating increments each slide sits from the centre slot; 0 puts both slides on the
	 * centre.
	 */
	int value = 10;
	int maxValue = 10;
	int middle;
	Color bg;
	Color fg;
	Color scrollBg;
	int[] xpoints =
		{ 0, 8, 8, 4, 0 };
	int[] ypoints =
		{ 0, 0, 10, 14, 10 };
	/**
	 * Slide outline at the origin, 9 pixels wide and 15 tall with a point at the bottom; drawSlide
	 * translates it into place.
	 */
	Polygon sliderPolygon = new Polygon(xpoints, ypoints, 5);
	/**
	 * Set by a press that lands on a valid slot; drags are ignored while it is false.
	 */
	boolean allowDrag = false;
	FontMetrics fm;

	public NithRatingSlider(int m)
	{
		middle = m;

		NithTheme theme = NithTheme.getTheme();

		bg = theme.getBackgroundColor();
		fg = theme.getScrollbarForeground();
		scrollBg = theme.getScrollbarBackground();

		setFont(theme.getDefaultFont());

		fm = getFontMetrics(getFont());

		SymMouse aSymMouse = new SymMouse();
		this.addMouseListener(aSymMouse);

		SymMouseMotion aSymMouseMotion = new SymMouseMotion();
		this.addMouseMotionListener(aSymMouseMotion);
	}

	public void setMiddle(int m)
	{
		middle = m;
		repaint();
	}

	/**
	 * Sets the lower and upper values of the bounds.
	 */
	public void setValues(int l, int u)
	{
		// Integer division truncates before the absolute value, so middle 1500 and l 1220 give 280
		// / 50 = 5. The u argument is not read.
		value = Math.abs((middle - l) / ratingIncrement);
		if(value > maxValue)
		{
			value = 10;
		}

		repaint();
	}

	/**
	 * Returns the lower bound.
	 */
	public int getLowerBound()
	{
		// Same clamp that paint uses for its label, so the result is never below 1.
		return (middle - value * ratingIncrement > 1) ? middle - value * ratingIncrement : 1;
	}

	/**
	 * Returns the upper bound.
	 */
	public int getUpperBound()
	{
		return middle + value * ratingIncrement;
	}

	public void update(Graphics g)
	{
		paint(g);
	}
	public void paint(Graphics g)
	{
		g.translate(0, yOffset);
		//paint the slider
		if(isEnabled())
		{
			g.setColor(scrollBg);
		}else
		{
			g.setColor(scrollBg.darker());
		}
		g.fillRect(0, 4, (2 * maxValue + 1) * slideWidth - 1, 4);
		if(isEnabled())
		{
			g.setColor(Color.black);
		}else
		{
			g.setColor(bg.darker());
		}
		g.drawRect(0, 4, (2 * maxValue + 1) * slideWidth - 1, 4);

		//draw the slider tick marks
		for(int i = 0; i < 2 * maxValue + 1; i++)
		{
			if(i != maxValue)
			{
				// Tick x is the slot centre, e.g. slot 3 gives 3 * 9 + 4 = 31; the centre slot is
				// skipped and marked separately at the end.
				g.drawLine(i * slideWidth + slideWidth / 2, 4 * 4, i * slideWidth + slideWidth / 2, 4 * 4 + 2);
			}
		}

		// draw the slides
		int slidex = (maxValue - value) * slideWidth + (slideWidth - 9) / 2;
		// With slideWidth 9 the centring term is 0, so value 3 puts the slides at x 63 and 117.
		drawSlide(g, slidex, 0);
		slidex = (maxValue + value) * slideWidth + (slideWidth - 9) / 2;
		drawSlide(g, slidex, 0);

		//draw the text
		g.setFont(getFont());
		int fontHeight = fm.getHeight();

		//Draw the __/ on the lower bound's side
		int ara = 2;
		// Baseline of both labels, set below the bracket lines that drop from y 24.
		int fontY = (4 * 6) + ara + fm.getLeading() + fm.getAscent();
		// The literal 10 here and in the upper bracket equals maxValue's initial value, so the
		// bracket starts under the lower slide's centre.
		g.drawLine((10 - value) * slideWidth + slideWidth / 2, 4 * 5 - 1, (10 - value) * slideWidth + slideWidth / 2, 4 * 6);
		g.drawLine(0, 4 * 6, (10 - value) * slideWidth + slideWidth / 2, 4 * 6);
		g.drawLine(0, 4 * 6, 0, 4 * 6 + fontHeight / 2 + ara);
		g.drawLine(0 + 1, 4 * 6 + fontHeight / 2 + ara, 0 + 2, 4 * 6 + fontHeight / 2 + ara);
		g.drawLine(0 + 3, 4 * 6 + fontHeight / 2 + ara - 2, 0 + 3, 4 * 6 + fontHeight / 2 + ara + 2);
		g.drawLine(0 + 4, 4 * 6 + fontHeight / 2 + ara - 1, 0 + 4, 4 * 6 + fontHeight / 2 + ara + 1);
		g.drawLine(0 + 5, 4 * 6 + fontHeight / 2 + ara, 0 + 5, 4 * 6 + fontHeight / 2 + ara);
		//draw the lower bound
		int bottomBound = (middle - value * ratingIncrement > 1) ? middle - value * ratingIncrement : 1;
		String s = ClientContextManager.getString("table.lower", 2) + ": " + Integer.toString(bottomBound);
		g.drawString(s, 2 * 4, fontY);

		//Draw the __/ on the upper bound's side
		g.drawLine((10 + value) * slideWidth + slideWidth / 2, 4 * 5 - 1,  (10 + value) * slideWidth + slideWidth / 2, 4 * 6);
		g.drawLine((2 * maxValue + 1) * slideWidth - 1, 4 * 6, (10 + value) * slideWidth + slideWidth / 2, 4 * 6);
		g.drawLine((2 * maxValue + 1) * slideWidth - 1, 4 * 6, (2 * maxValue + 1) * slideWidth - 1, 4 * 6 + fontHeight / 2 + ara);
		g.drawLine((2 * maxValue + 1) * slideWidth - 2, 4 * 6 + fontHeight / 2 + ara, (2 * maxValue + 1) * slideWidth - 3, 4 * 6 + fontHeight / 2 + ara);
		g.drawLine((2 * maxValue + 1) * slideWidth - 4, 4 * 6 + fontHeight / 2 + ara - 2, (2 * maxValue + 1) * slideWidth - 4, 4 * 6 + fontHeight / 2 + ara + 2);
		g.drawLine((2 * maxValue + 1) * slideWidth - 5, 4 * 6 + fontHeight / 2 + ara - 1, (2 * maxValue + 1) * slideWidth - 5, 4 * 6 + fontHeight / 2 + ara + 1);
		g.drawLine((2 * maxValue + 1) * slideWidth - 6, 4 * 6 + fontHeight / 2 + ara, (2 * maxValue + 1) * slideWidth - 6, 4 * 6 + fontHeight / 2 + ara);
		//draw the upper bound
		int upperBound = middle + value * ratingIncrement;
		s = ClientContextManager.getString("table.upper", 2) + ": " + Integer.toString(upperBound);
		// Right-aligns the upper label so it ends 7 pixels inside the track's right edge.
		g.drawString(s, (2 * maxValue + 1) * slideWidth - fm.stringWidth(s) - 7, fontY);

		//mark the middle
		 g.drawLine(10 * slideWidth + slideWidth / 2, 5, 10 * slideWidth + slideWidth / 2, 8);

		 //untranslate the graphics object
		 g.translate(0, -yOffset);
	}

	 public void drawSlide(Graphics g, int x, int y)
	 {
		 g.translate(x, y);

		 if(isEnabled())
		 {
			 g.setColor(fg);
		 }else
		 {
			 g.setColor(fg.darker());
		 }

		 g.fillPolygon(sliderPolygon);
		 if(isEnabled())
		 {
			 g.setColor(Color.black);
		 }else
		 {
			 g.setColor(bg.darker());
		 }

		 g.drawPolygon(sliderPolygon);

		 // Reverses the translate so paint's later coordinates stay relative to the track.
		 g.translate(-x, -y);
	 }

	 class SymMouse extends MouseAdapter
	 {
		 public void mousePressed(MouseEvent event)
		 {
			 Object object = event.getSource();
			 if (object == NithRatingSlider.this)
			     NithRatingSlider_MousePressed(event);
		 }
	 }

	 void NithRatingSlider_MousePressed(MouseEvent event)
	 {
		 // Focus is requested even when disabled; only the value change is blocked.
		 requestFocus();
		 if(!isEnabled())
		 {
			 return;
		 }

		 //find the slide that's being clicked
		 int x = event.getX();
		 int y = event.getY();
		 int v = -1;
		 if(y >= yOffset && y <= yOffset + 19)
		 {
			 // x from 90 to 99 is the centre slot and its edge, taken as one step. Left of it, x
			 // 40 gives 10 - 40 / 9 = 6. Right of it, x 150 gives (150 - 90) / 9 = 6.
			 if(x >= maxValue * slideWidth && x <= (maxValue + 1) * slideWidth)
			 {
				 //The middle slide is chosen
				 v = 1;
			 }else if(x < maxValue * slideWidth)
			 {
				 //a lower slide is chosen
				 v = maxValue - x / slideWidth;
			 }else if(x > (maxValue + 1) * slideWidth)
			 {
				 //a upper slide is chosen
				 v = (x - maxValue * slideWidth) / slideWidth;
			 }
		 }

		 // Presses outside the hit band or past the track end, where v exceeds maxValue, cancel
		 // dragging instead of moving the slides.
		 if(v == -1 || v <= 0 || v > maxValue)
		 {
			 allowDrag = false;
			 return;
		 }

		 //move the slides to the clicked position
		 allowDrag = true;
		 if(v != value)
		 {
			 value = v;
			 repaint();
		 }
	 }

	 class SymMouseMotion extends MouseMotionAdapter
	 {
		 public void mouseDragged(MouseEvent event)
		 {
			 Object object = event.getSource();
			 if (object == NithRatingSlider.this)
			     NithRatingSlider_MouseDragged(event);
		 }
	 }

	 void NithRatingSlider_MouseDragged(MouseEvent event)
	 {
		 if(!isEnabled())
		 {
			 return;
		 }

		 if(!allowDrag) return;

		 int x = event.getX();
		 int v = -1;
		 // Unlike a press, a drag has no y check and clamps v to 1..maxValue, so dragging past
		 // either end pins the slides to the outermost step.
		 if(x >= maxValue * slideWidth && x <= (maxValue + 1) * slideWidth)
		 {
			 //The middle slide is chosen
			 v = 1;
		 }else if(x < maxValue * slideWidth)
		 {
			 //a lower slide is chosen
			 v = maxValue - x / slideWidth;
			 if(v < 1)
			 {
				 v = 1;
			 }
		 }else if(x > (maxValue + 1) * slideWidth)
		 {
			 //a upper slide is chosen
			 v = (x - maxValue * slideWidth) / slideWidth;
			 if(v > maxValue)
			 {
				 v = maxValue;
			 }
		 }

		 // Repaints only when the clamped step actually differs from the current one.
		 if(v == -1 || v == value || (v <= 0 || v > maxValue)) {return;}

		 value = v;
		 repaint();
	 }
}
