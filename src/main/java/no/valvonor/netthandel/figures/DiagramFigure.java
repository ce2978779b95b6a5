/*
 * Paints a white, opaque drawing sheet: an outer frame, an optional greyed watermark, and then,
 * depending on boolean mode flags set before painting, either a logo-only layout or a full border
 * with numbered columns and lettered rows. paintFigure passes the client area to paint, which
 * checks the flags in this order: isEnlinje (adds an info grid, then carries on), isListe,
 * isNettDok, isNettDokLandscape. It returns early for the last three. The border ticks come from
 * the recursive drawMyLineH and drawMyLineV, which halve each edge and return the tick points for
 * labelling. Images loaded from the plugin are cached in static fields and shared by all
 * instances.
 */
package no.valvonor.netthandel.figures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import no.valvonor.netthandel.Activator;
import no.valvonor.netthandel.factory.HaltrixFactory;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

public class DiagramFigure extends Figure
{
	String projectid;
	String diagramid;
	String projecttitle;
	String diagramtitle;
	
	/**
	 * Orders points left to right, so that ticks collected in recursion order can be numbered in
	 * sequence.
	 */
	public class MySorterH implements Comparator<Point> {

		@Override
		public int compare(Point a, Point b) {
			return a.x - b.x;
		}
	  }
	
	/**
	 * Orders points top to bottom for the letter labels on the vertical edges.
	 */
	public class MySorterV implements Comparator<Point> {

		@Override
		public int compare(Point a, Point b) {
			return a.y - b.y;
		}
	  }
	
	/**
	 * Scale factor for all page measurements; the inline comments treat CM*4 as 4 cm and CM*0.65
	 * as 6.5 mm.
	 */
	public static double CM = 131.95000000000002;
	/**
	 * Width of the border strip on each side, and also the length of each tick.
	 */
	private static double d = CM * 0.65;
	private static Image img = null;
	private static Image logoimg = null;
	/**
	 * Set from outside and drawn only in isListe mode; it is not created or cached here.
	 */
	private Image firmalogoimg = null;
	
	private static final Font nf = new Font(null, "Arial", 25, SWT.ITALIC);
	
	private boolean isEnlinje = false;
	private boolean isListe = false;
	private boolean isNettDok = false;
	private boolean isNettDokLandscape = false;
	
	public DiagramFigure() {
		super();
		
		setLayoutManager(new XYLayout());
		setBackgroundColor(ColorConstants.white);
		setOpaque(true);
	}
	
	public void setEnlinje(boolean value)
	{
		isEnlinje = value;
	}
	
	public void setListe(boolean value)
	{
		isListe = value;
	}
	
	public void setNettDok(boolean value)
	{
		isNettDok = value;
	}
	
	public void setNettDokLandscape(boolean value)
	{
		isNettDokLandscape = value;
	}
	
	/**
	 * Stores the bounds as this figure's constraint in the parent's layout manager, so the figure
	 * must already have a parent.
	 */
	public void setLayout(Rectangle rect) {
		getParent().setConstraint(this, rect);
	}
	
	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}
	
	public void setDiagramtitle(String diagramtitle) {
		this.diagramtitle = diagramtitle;
	}
	
	public void setProjecttitle(String projecttitle) {
		this.projecttitle = projecttitle;
	}
	
	public void setDiagramid(String diagramid) {
		this.diagramid = diagramid;
	}
	
	public void setFirmalogoimg(Image img)
	{
		firmalogoimg = img;
	}
	
	@Override
	protected void paintFigure(Graphics g)
	{	
		Rectangle r = getClientArea();
		
		paint(g, r);
	}
	
	public void paint(Graphics g, Rectangle r) {
		// Keeps the caller's font, because all text here is drawn in the large italic nf.
		Font tf = g.getFont();
		g.setFont(nf);
		
		// The info grid is drawn first, and the frame and border are still drawn over it.
		if ( isEnlinje )
			drawInfoBoxEnlinje(g, r);
	
		g.setForegroundColor(ColorConstants.black);
		// Math.round(1.5f) rounds to 2, so lines are 2 units wide.
		g.setLineWidth(Math.round(1.5f));
		
		Point tl = r.getTopLeft();
		Point tr = r.getTopRight();
		Point bl = r.getBottomLeft();
		Point br = r.getBottomRight();
		
		int z = (int) d;
		
		// One is subtracted from the width and height so the right and bottom edges fall inside
		// the client area.
		g.drawRectangle(tl.x, tl.y, tr.x-tl.x-1, br.y-tr.y-1);
		
		// The watermark is built once, on first use. The plugin image is turned grey, its
		// ImageData gets alpha 15 for a faint overlay, and it is scaled to five times its size
		// before it becomes the cached image.
		if( HaltrixFactory.getInstance().getWatermarkFalg() ) {
			
			if ( logoimg == null )
			{
				logoimg = Activator.getImageDescriptor("icons/demaslogofilmTre.png").createImage();
				// Display.getCurrent is null off the UI thread, so the default display is used
				// instead.
				Display display = Display.getCurrent();
				if( display == null)
					display = Display.getDefault();
				logoimg= new Image(display, logoimg, SWT.IMAGE_GRAY);
				ImageData d = logoimg.getImageData();
				d.alpha = 15;
				int width = logoimg.getBounds().width;
				int height = logoimg.getBounds().height;
				
				d = d.scaledTo(width*5,height*5);
				logoimg=new Image(display, d);
			}
		
			// The horizontal offset from the bottom-left corner is the rectangle's centre x minus
			// half the image width; the image sits 1200 units above the bottom edge.
			int dx = (br.x-bl.x)/2;
			int a = logoimg.getBounds().width/2;
			int i = logoimg.getBounds().height/2;
			org.eclipse.draw2d.geometry.Point pm = bl.getCopy();
			pm.translate(br.x-dx-a, -1200);
			g.drawImage(logoimg,pm);
		}
		
		// List mode draws only the frame, the watermark and the company logo centred on the fixed
		// point (2150, 420). For example, a 300x100 logo is drawn from (2000, 370).
		if ( isListe )
		{
			if ( firmalogoimg != null )
			{
				int x = 2150;   // PlaseringX
				int y = 420; // PlaseringY
				int w = firmalogoimg.getBounds().width;
				int h = firmalogoimg.getBounds().height;
				x -= w/2;
				y -= h/2;
				
				g.drawImage(firmalogoimg,new Point(x,y));
			}
			return;
		}
		
		// Document mode keeps just the frame and the watermark.
		if ( isNettDok )
		{
			return;
		}
		
		// Landscape mode loads the logo once into the static img. It is drawn 260 units above the
		// bottom edge, offset from the bottom-left corner by br.x minus the image width and 90.
		if ( isNettDokLandscape )
		{
			if ( img == null) 
			{
				img = Activator.getImageDescriptor("icons/habit_logo.png").createImage();
			}
			
			int i = (br.x-bl.x)/2;
			int a = img.getBounds().width;
			int i1 = img.getBounds().height/2;
			
			org.eclipse.draw2d.geometry.Point pm = bl.getCopy();
			pm.translate(br.x-(a+90), -260);
			g.drawImage(img,pm);
			return;
		}
		
		// Inner border: each line lies z in from an outer edge and runs the full length of the
		// frame. This leaves a strip z wide on all four sides for the labels.
		tl.translate(z, 0);
		bl.translate(z, 0);
		
		// Linjer over og under
		g.drawLine(tl, bl); // venstre
		tr.translate(-z, 0);
		br.translate(-z, 0);
		g.drawLine(tr, br); // høyre
		// tl and tr are moved back to the outer x and down by z, so the top line spans the whole
		// width.
		tl.translate(-z, z);
		tr.translate(z, z);
		g.drawLine(tl, tr); // over
		bl.translate(-z, -z);
		br.translate(z, -z);
		g.drawLine(bl, br);
		
		// Linjer for nummerering 
		tl = r.getTopLeft();
		tr = r.getTopRight();
		tl.translate(z, 0);
		tr.translate(-z, 0);
		
		// Ticks along the top strip. The list is filled in recursion order (midpoint first), so it
		// must be sorted before labelling.
		ArrayList<Point> mList = drawMyLineH(g, tl, tr, new ArrayList<Point>());
		Collections.sort(mList,new MySorterH());
		
		// Each segment between successive ticks gets a number at its middle, 20 units down; the
		// last segment runs from the final tick to tr. For example, ticks at 500, 1000 and 1500 on
		// a 2000-wide edge give the numbers 1 to 4 at 250, 750, 1250 and 1750 from tl.
		int teller = 1;
		
		Point ta = tl.getCopy();
		Point m;
		for( Point p : mList )
		{
			m = ta.getCopy();
			m.translate((int)p.getDistance(ta)/2, 20);
			g.drawText(String.valueOf(teller++), m);
			ta = p;
		}
		m = ta.getCopy();
		m.translate((int)tr.getDistance(ta)/2, 20);
		g.drawText(String.valueOf(teller++), m);
		
		// Under
		bl = r.getBottomLeft();
		// The bottom edge is numbered from the line at bottom minus z, so the numbers land inside
		// the bottom strip.
		br = r.getBottomRight();
		bl.translate(z, -z);
		br.translate(-z, -z);
		
		mList = drawMyLineH(g, bl, br, new ArrayList<Point>());
		Collections.sort(mList,new MySorterH());
		
		teller = 1;
		
		ta = bl.getCopy();
		for( Point p : mList )
		{
			m = ta.getCopy();
			m.translate((int)p.getDistance(ta)/2, 20);
			g.drawText(String.valueOf(teller++), m);
			ta = p;
		}
		m = ta.getCopy();
		m.translate((int)br.getDistance(ta)/2, 20);
		g.drawText(String.valueOf(teller++), m);
		
		/******* Bokstaver ****************/
		String[] L = new String[]{"A","B","C","D","E","F","G","H","I"};
		// Venstre
		tl = r.getTopLeft();
		// The left strip runs from top+z to bottom-z, and its letters start again at A with teller
		// reset to 0. Each letter sits d/2-10 in from the outer edge, halfway along its segment.
		bl = r.getBottomLeft();
		tl.translate(0, z);
		bl.translate(0, -z);
		
		mList = drawMyLineV(g, tl, bl, new ArrayList<Point>());
		Collections.sort(mList,new MySorterV());
		
		teller = 0;
		
		ta = tl.getCopy();
		for( Point p : mList )
		{
			m = ta.getCopy();
			m.translate((int)(d/2-10), (int)p.getDistance(ta)/2);
			g.drawText(L[teller++], m);
			ta = p;
		}
		m = ta.getCopy();
		m.translate((int)(d/2-10), (int)bl.getDistance(ta)/2);
		g.drawText(L[teller++], m);
		
		// Høyre
		tr = r.getTopRight();
		// The right edge starts at right minus z, so the same d/2-10 offset again places the
		// letters inside the strip.
		br = r.getBottomRight();
		tr.translate(-z, z);
		br.translate(-z, -z);
		
		mList = drawMyLineV(g, tr, br, new ArrayList<Point>());
		Collections.sort(mList,new MySorterV());
		
		teller = 0;
		
		ta = tr.getCopy();
		for( Point p : mList )
		{
			m = ta.getCopy();
			m.translate((int)(d/2-10), (int)p.getDistance(ta)/2);
			g.drawText(L[teller++], m);
			ta = p;
		}
		m = ta.getCopy();
		m.translate((int)(d/2-10), (int)br.getDistance(ta)/2);
		g.drawText(L[teller++], m);

		g.setFont(tf);
	}
	
	/**
	 * Draws a tick of length d down from the midpoint of a horizontal span, then recurses on both
	 * halves. It stops once a span is narrower than (int)(CM*4) = 527. For a 2000-wide edge the
	 * ticks fall at 1000, then 500 and 1500, and the 500-wide quarters stop there; the list comes
	 * back as [1000, 500, 1500]. The list passed in is filled and returned, so callers pass a
	 * fresh one.
	 */
	private ArrayList<Point> drawMyLineH( Graphics g, Point a, Point b, ArrayList<Point> mList )
	{
		Dimension dim = b.getDifference(a);
		
		if ( dim.width < (int)(CM * 4) ) // 4cm
		{
			return mList;
		}

		Point ac=a.getCopy();
		ac.translate(dim.width/2, 0);
		Point acc = ac.getCopy();
		acc.translate(0, (int)d);
		g.drawLine(ac, acc);
		
		Point m = new Point(ac.x, ac.y);
		mList.add(m);
				
		mList = drawMyLineH(g, a, m, mList); // LEFT
		return drawMyLineH(g, m, b, mList); // RIGHT
	
	}
	
	/**
	 * Vertical counterpart: ticks of length d point right from the span midpoint, and recursion
	 * stops below (int)(CM*5) = 659. Rows are therefore split less finely than columns.
	 */
	private ArrayList<Point> drawMyLineV( Graphics g, Point a, Point b, ArrayList<Point> mList )
	{
		// 6,5mm
		double d = CM * 0.65;
		
		Dimension dim = b.getDifference(a);
		
		if ( dim.height < (int)(CM*5) ) // 5cm
		{
			return mList;
		}

		Point ac=a.getCopy();
		ac.translate(0, dim.height/2);
		Point acc = ac.getCopy();
		acc.translate((int)d, 0);
		g.drawLine(ac, acc);
		
		Point m = new Point(ac.x, ac.y);
		mList.add(m);
				
		mList = drawMyLineV(g, a, m, mList); // TOP
		return drawMyLineV(g, m, b, mList); // BOTTOM
	
	}
	
	/**
	 * Draws a tall box against the inner right border. Its left line sits bredde (527) in from the
	 * outer right edge and runs høyde (3166) down from the top border. The final line joins its
	 * bottom to the right border line.
	 */
	private void drawInfoBoxEnlinje(Graphics g, Rectangle r)
	{
		Point tl = r.getTopLeft().getCopy();
		Point tr = r.getTopRight().getCopy();
		
		int z = (int) d;
		int bredde = (int)(4*CM);
		int høyde = (int)(24*CM);
		
		// Høyre linje til logoboks
		Point runner2 = tr.getCopy();
		Point bunn2 = tr.getCopy();
		bunn2.translate(-z, z);
		bunn2.translate(0,høyde);
		tr.translate(-bredde, z);
		Point topp = tr.getCopy();
		tr.translate(0, høyde);
		Point bunn = tr.getCopy();
		g.drawLine(topp, bunn);
		
		Point runner1 = topp.getCopy();
		runner2.translate(-z, z);
		
		// Linjer under store boksen
		int q = (int)(1.258*CM);
		
		// q is (int)(1.258*CM) = 165, the height of the header row below the top border.
		runner1.translate(0,q);
		runner2.translate(0, q);
		
		
		// Four column dividers are laid out leftwards from the box's left line: the first 816
		// away, then three more steps of 316 each. Each divider rises q from the header line to
		// the top border.
		Point runner00 = runner1.getCopy();
		Point runner20 = runner2.getCopy();
		
		// RenseType (4)
		runner00.translate((int)(-bredde*1.55), 0);
		Point header4 = runner00.getCopy();
		Point header40 = header4.getCopy();
		header40.translate(0, -q);
		
		// RenseMetode (3)
		runner00.translate(-(int)(2.4*CM), 0);
		Point header3 = runner00.getCopy();
		Point header30 = header3.getCopy();
		header30.translate(0, -q);
		
		// RenseMiddel (2)
		runner00.translate(-(int)(2.4*CM), 0);
		Point header2 = runner00.getCopy();
		Point header20 = header2.getCopy();
		header20.translate(0, -q);
		
		// Rom (1)
		runner00.translate(-(int)(2.4*CM), 0);
		Point header1 = runner00.getCopy();
		Point header10 = header1.getCopy();
		header10.translate(0, -q);
		
		
		
		// The header line runs across the full inner width, from the left border to the right one.
		runner00 = tl.getCopy();
		runner00.translate(z, z);
		runner00.translate(0,  q);
		
		g.drawLine(runner00,runner20);
		
		// Header vertical lines
		g.drawLine(header1,header10);
		g.drawLine(header2,header20);
		g.drawLine(header3,header30);
		g.drawLine(header4,header40);
		
		// Horisontale linjer
		g.drawLine(runner1,runner2);
		
		// A short 32-unit mark sits just left of the box, half a row (50) below each row line.
		Point runner11 = runner1.getCopy();
		Point runner22 = runner1.getCopy();
		
		runner11.translate(-(int)(0.25*CM), 0); // Start pos kryss
		
		runner11.translate(0, (int)(0.38*CM)); // STart pos kryss
		runner22.translate(0, (int)(0.38*CM));
		
		g.drawLine(runner11,runner22);
		
		// The loop adds 29 more rows, 100 apart, giving 30 row lines and 30 marks in all. The last
		// row line is 165 + 2900 = 3065 below the top border, inside the box height of 3166.
		for (int i = 0; i < 29; i++)
		{
			// Horisontale linjer
			runner1.translate(0, (int)(0.76*CM));
			runner2.translate(0, (int)(0.76*CM));
			
			g.drawLine(runner1,runner2);
			
			// Kryss
			runner11.translate(0, (int)(0.76*CM));
			runner22.translate(0, (int)(0.76*CM));
			g.drawLine(runner11,runner22);
		}
		
		g.drawLine(bunn, bunn2);
		
	}
}
