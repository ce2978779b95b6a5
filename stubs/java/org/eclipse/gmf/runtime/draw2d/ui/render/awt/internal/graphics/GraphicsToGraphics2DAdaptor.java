/*
 * Stand-in (stubs/) for GMF's GraphicsToGraphics2DAdaptor, which is not served by any registry.
 * A Draw2d 3.2 Graphics that draws on an AWT Graphics2D; only what PDFExporter needs.
 * Written from PDFExporter's use of it and from the Draw2d Graphics API.
 */
package org.eclipse.gmf.runtime.draw2d.ui.render.awt.internal.graphics;

import java.awt.BasicStroke;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Replays Draw2d drawing calls on the wrapped AWT Graphics2D. A State object holds this class's
 * own transform, the clip (kept in coordinates before that transform), the colours, the font and
 * the line settings. pushState copies the State onto a stack. Every change to the transform or the
 * clip is reapplied on top of the transform and clip the Graphics2D had at construction, and
 * dispose puts those back. The paint, the stroke and the AWT font are worked out from the State at
 * each draw call. Members not overridden here keep the behaviour of Draw2d's Graphics.
 */
public class GraphicsToGraphics2DAdaptor extends Graphics {

	/** Everything pushState saves and popState/restoreState put back. */
	private static class State {
		AffineTransform transform;
		java.awt.Rectangle clip;
		Color foreground;
		Color background;
		Font font;
		int lineWidth;
		int lineStyle;
		int[] lineDash;
		boolean xor;

		State copy() {
			State s = new State();
			s.transform = new AffineTransform(transform);
			s.clip = new java.awt.Rectangle(clip);
			s.foreground = foreground;
			s.background = background;
			s.font = font;
			s.lineWidth = lineWidth;
			s.lineStyle = lineStyle;
			s.lineDash = lineDash;
			s.xor = xor;
			return s;
		}
	}

	private final Graphics2D g2d;
	/** The Graphics2D's own transform and clip when handed to us; ours are applied on top. */
	private final AffineTransform baseTransform;
	private final Shape baseClip;
	private State state = new State();
	private final Deque<State> stack = new ArrayDeque<State>();

	private Font cachedSwtFont;
	private java.awt.Font cachedAwtFont;

	public GraphicsToGraphics2DAdaptor(Graphics2D graphics, Rectangle viewPort) {
		this.g2d = graphics;
		this.baseTransform = graphics.getTransform();
		this.baseClip = graphics.getClip();
		state.transform = new AffineTransform();
		// the caller translates to the view port itself, so the clip starts at 0,0
		state.clip = new java.awt.Rectangle(0, 0, viewPort.width, viewPort.height);
		Display display = Display.getCurrent();
		state.foreground = display != null ? display.getSystemColor(SWT.COLOR_BLACK) : null;
		state.background = display != null ? display.getSystemColor(SWT.COLOR_WHITE) : null;
		state.font = display != null ? display.getSystemFont() : null;
		state.lineWidth = 1;
		state.lineStyle = LINE_SOLID;
		// fractional metrics keep AWT string widths closer to the SWT extents figures were laid out with
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		applyTransformAndClip();
	}

	private void applyTransformAndClip() {
		g2d.setTransform(baseTransform);
		g2d.setClip(state.clip);
		g2d.transform(state.transform);
	}

	public void pushState() {
		stack.push(state.copy());
	}

	public void popState() {
		if (!stack.isEmpty()) {
			state = stack.pop();
			applyTransformAndClip();
		}
	}

	public void restoreState() {
		if (!stack.isEmpty()) {
			state = stack.peek().copy();
			applyTransformAndClip();
		}
	}

	public void dispose() {
		while (!stack.isEmpty()) {
			popState();
		}
		g2d.setTransform(baseTransform);
		g2d.setClip(baseClip);
	}

	public void translate(int dx, int dy) {
		translate((float) dx, (float) dy);
	}

	public void translate(float dx, float dy) {
		state.transform.translate(dx, dy);
		applyTransformAndClip();
	}

	public void scale(double amount) {
		state.transform.scale(amount, amount);
		applyTransformAndClip();
	}

	public void setClip(Rectangle r) {
		Shape device = state.transform.createTransformedShape(new java.awt.Rectangle(r.x, r.y, r.width, r.height));
		state.clip = device.getBounds();
		applyTransformAndClip();
	}

	public void clipRect(Rectangle r) {
		Shape device = state.transform.createTransformedShape(new java.awt.Rectangle(r.x, r.y, r.width, r.height));
		state.clip = state.clip.intersection(device.getBounds());
		if (state.clip.isEmpty()) {
			state.clip.setSize(0, 0);
		}
		applyTransformAndClip();
	}

	public Rectangle getClip(Rectangle rect) {
		Rectangle2D local;
		try {
			local = state.transform.createInverse().createTransformedShape(state.clip).getBounds2D();
		} catch (NoninvertibleTransformException e) {
			local = new Rectangle2D.Double();
		}
		int x = (int) Math.floor(local.getX());
		int y = (int) Math.floor(local.getY());
		rect.setBounds(new Rectangle(x, y, (int) Math.ceil(local.getMaxX()) - x, (int) Math.ceil(local.getMaxY()) - y));
		return rect;
	}

	public Color getForegroundColor() {
		return state.foreground;
	}

	public void setForegroundColor(Color color) {
		state.foreground = color;
	}

	public Color getBackgroundColor() {
		return state.background;
	}

	public void setBackgroundColor(Color color) {
		state.background = color;
	}

	public Font getFont() {
		return state.font;
	}

	public void setFont(Font font) {
		state.font = font;
	}

	public FontMetrics getFontMetrics() {
		return FigureUtilities.getFontMetrics(getFont());
	}

	public int getLineWidth() {
		return state.lineWidth;
	}

	public void setLineWidth(int width) {
		state.lineWidth = width;
	}

	public int getLineStyle() {
		return state.lineStyle;
	}

	public void setLineStyle(int style) {
		state.lineStyle = style;
	}

	public void setLineDash(int[] dash) {
		state.lineDash = dash == null ? null : dash.clone();
		state.lineStyle = LINE_CUSTOM;
	}

	public boolean getXORMode() {
		return state.xor;
	}

	public void setXORMode(boolean xor) {
		// recorded only; AWT's XOR mode does not match SWT's and PDF output has none
		state.xor = xor;
	}

	private static java.awt.Color awt(Color c, java.awt.Color fallback) {
		return c == null || c.isDisposed() ? fallback : new java.awt.Color(c.getRed(), c.getGreen(), c.getBlue());
	}

	private void useForeground() {
		g2d.setPaint(awt(state.foreground, java.awt.Color.BLACK));
	}

	private void useBackground() {
		g2d.setPaint(awt(state.background, java.awt.Color.WHITE));
	}

	private Stroke stroke() {
		float width = Math.max(1, state.lineWidth);
		int[] pattern;
		switch (state.lineStyle) {
		case SWT.LINE_DASH: pattern = new int[] { 18, 6 }; break;
		case SWT.LINE_DOT: pattern = new int[] { 3, 3 }; break;
		case SWT.LINE_DASHDOT: pattern = new int[] { 9, 6, 3, 6 }; break;
		case SWT.LINE_DASHDOTDOT: pattern = new int[] { 9, 3, 3, 3, 3, 3 }; break;
		case SWT.LINE_CUSTOM: pattern = state.lineDash; break;
		default: pattern = null;
		}
		int cap = width <= 1 ? BasicStroke.CAP_SQUARE : BasicStroke.CAP_BUTT;
		if (pattern == null || pattern.length == 0) {
			return new BasicStroke(width, cap, BasicStroke.JOIN_MITER);
		}
		float[] dash = new float[pattern.length];
		float scale = state.lineStyle == SWT.LINE_CUSTOM ? 1 : width;
		for (int i = 0; i < pattern.length; i++) {
			dash[i] = Math.max(1, pattern[i]) * scale;
		}
		return new BasicStroke(width, cap, BasicStroke.JOIN_MITER, 10f, dash, 0f);
	}

	private void useLine() {
		useForeground();
		g2d.setStroke(stroke());
	}

	/** SWT font -> AWT font of the same name and style, sized so it matches SWT's pixels. */
	private java.awt.Font awtFont() {
		Font font = state.font;
		if (font == null || font.isDisposed()) {
			return g2d.getFont();
		}
		if (font != cachedSwtFont) {
			FontData data = font.getFontData()[0];
			int style = java.awt.Font.PLAIN;
			if ((data.getStyle() & SWT.BOLD) != 0) {
				style |= java.awt.Font.BOLD;
			}
			if ((data.getStyle() & SWT.ITALIC) != 0) {
				style |= java.awt.Font.ITALIC;
			}
			float size = data.getHeight();
			Device device = font.getDevice();
			if (device != null) {
				size = size * device.getDPI().y / 72f;
			}
			cachedAwtFont = new java.awt.Font(data.getName(), style, 1).deriveFont(size);
			cachedSwtFont = font;
		}
		return cachedAwtFont;
	}

	private static BufferedImage toBufferedImage(ImageData data) {
		BufferedImage image = new BufferedImage(data.width, data.height, BufferedImage.TYPE_INT_ARGB);
		int type = data.getTransparencyType();
		ImageData mask = (type == SWT.TRANSPARENCY_MASK || type == SWT.TRANSPARENCY_PIXEL) ? data.getTransparencyMask() : null;
		for (int y = 0; y < data.height; y++) {
			for (int x = 0; x < data.width; x++) {
				RGB rgb = data.palette.getRGB(data.getPixel(x, y));
				int alpha = data.getAlpha(x, y);
				if (mask != null && mask.getPixel(x, y) == 0) {
					alpha = 0;
				}
				image.setRGB(x, y, (alpha << 24) | (rgb.red << 16) | (rgb.green << 8) | rgb.blue);
			}
		}
		return image;
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		useLine();
		g2d.drawLine(x1, y1, x2, y2);
	}

	public void drawPolyline(PointList points) {
		int[][] xy = split(points);
		useLine();
		g2d.drawPolyline(xy[0], xy[1], xy[0].length);
	}

	public void drawPolygon(PointList points) {
		int[][] xy = split(points);
		useLine();
		g2d.drawPolygon(xy[0], xy[1], xy[0].length);
	}

	public void fillPolygon(PointList points) {
		int[][] xy = split(points);
		useBackground();
		g2d.fillPolygon(xy[0], xy[1], xy[0].length);
	}

	/** x coordinates and y coordinates of a point list, as AWT wants them. */
	private static int[][] split(PointList points) {
		int[][] xy = new int[2][points.size()];
		for (int i = 0; i < points.size(); i++) {
			xy[0][i] = points.getPoint(i).x;
			xy[1][i] = points.getPoint(i).y;
		}
		return xy;
	}

	public void drawRectangle(int x, int y, int width, int height) {
		useLine();
		g2d.drawRect(x, y, width, height);
	}

	public void fillRectangle(int x, int y, int width, int height) {
		useBackground();
		g2d.fillRect(x, y, width, height);
	}

	public void drawRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
		useLine();
		g2d.drawRoundRect(r.x, r.y, r.width, r.height, arcWidth, arcHeight);
	}

	public void fillRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
		useBackground();
		g2d.fillRoundRect(r.x, r.y, r.width, r.height, arcWidth, arcHeight);
	}

	public void drawOval(int x, int y, int width, int height) {
		useLine();
		g2d.drawOval(x, y, width, height);
	}

	public void fillOval(int x, int y, int width, int height) {
		useBackground();
		g2d.fillOval(x, y, width, height);
	}

	public void drawArc(int x, int y, int width, int height, int offset, int length) {
		useLine();
		g2d.drawArc(x, y, width, height, offset, length);
	}

	public void fillArc(int x, int y, int width, int height, int offset, int length) {
		useBackground();
		g2d.fillArc(x, y, width, height, offset, length);
	}

	public void fillGradient(int x, int y, int width, int height, boolean vertical) {
		java.awt.Color from = awt(state.foreground, java.awt.Color.BLACK);
		java.awt.Color to = awt(state.background, java.awt.Color.WHITE);
		g2d.setPaint(new GradientPaint(x, y, from, vertical ? x : x + width, vertical ? y + height : y, to));
		g2d.fillRect(x, y, width, height);
	}

	public void drawFocus(int x, int y, int width, int height) {
		useForeground();
		g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 1, 1 }, 0f));
		g2d.drawRect(x, y, width, height);
	}

	public void drawImage(Image image, int x, int y) {
		g2d.drawImage(toBufferedImage(image.getImageData()), x, y, null);
	}

	public void drawImage(Image image, int sx, int sy, int sw, int sh, int tx, int ty, int tw, int th) {
		g2d.drawImage(toBufferedImage(image.getImageData()), tx, ty, tx + tw, ty + th, sx, sy, sx + sw, sy + sh, null);
	}

	public void drawString(String s, int x, int y) {
		text(s, x, y, false, false);
	}

	public void fillString(String s, int x, int y) {
		text(s, x, y, false, true);
	}

	public void drawText(String s, int x, int y) {
		text(s, x, y, true, false);
	}

	public void fillText(String s, int x, int y) {
		text(s, x, y, true, true);
	}

	/**
	 * Draws with (x, y) as the top-left corner, as SWT does. Text (as opposed to string)
	 * expands tabs and starts a new line at each line delimiter.
	 */
	private void text(String s, int x, int y, boolean isText, boolean fill) {
		if (s == null || s.length() == 0) {
			return;
		}
		g2d.setFont(awtFont());
		java.awt.FontMetrics metrics = g2d.getFontMetrics();
		String[] lines = isText ? s.split("\r\n|\r|\n", -1) : new String[] { s };
		int lineY = y;
		for (String line : lines) {
			if (isText) {
				line = line.replace("\t", "        ");
			}
			if (fill) {
				useBackground();
				g2d.fillRect(x, lineY, metrics.stringWidth(line), metrics.getHeight());
			}
			if (line.length() > 0) {
				useForeground();
				g2d.drawString(line, x, lineY + metrics.getAscent());
			}
			lineY += metrics.getHeight();
		}
	}
}
