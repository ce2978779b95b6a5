/*
 * Exports draw2d figures as PDF content using iText and merges several PDFs into one.
 * lagbildeavlayout renders the figures into a JPEG, saves it under the application's staging
 * directory and keeps it in the layout field; lagForside later places that image on an A4 cover
 * page, so on the same instance the first must run before the second for the drawing to appear.
 * export draws the figures as vectors onto a page the size of their bounds, then re-imports that
 * page shrunk onto an A4 sheet. concatPDFs2 joins PDF streams in list order.
 */
package no.valvonor.netthandel.actions;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfCopyFields;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.intro.HaltrixBooter;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FreeformFigure;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.render.awt.internal.graphics.GraphicsToGraphics2DAdaptor;

public class PDFExporter {
	private static final Logger logger = Logger.getLogger(PDFExporter.class);
	
	/**
	 * Set only by a successful lagbildeavlayout call; while null, lagForside leaves the drawing
	 * off the cover page.
	 */
	private Image layout = null;
	
	/**
	 * Any failure is logged and shown in an error dialog instead of being thrown, and layout then
	 * keeps its earlier value.
	 */
	public void lagbildeavlayout(List<IFigure> figures) {
		String signatur = "lagbildeavlayout(List<IFigure> figures) - ";
		
		try {
			Rectangle _bounds = PDFExporter.getBounds(figures);
			// The image is 2 pixels wider and taller than the union of the figures, and it starts
			// at 0,0, so the translations below shift by nothing.
			Rectangle bounds = new Rectangle(0, 0, _bounds.width + 2, _bounds.height + 2);
			int width = bounds.width;
			int height = bounds.height;
			
			BufferedImage bimg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics2d = bimg.createGraphics();
			
			// The watermark is turned off while the figures paint and turned back on in the
			// finally block, even if painting fails; it is always left on afterwards.
			HaltrixFactory.getInstance().setWatermarkFlag(false);
			try {
				GraphicsToGraphics2DAdaptor graphics = new GraphicsToGraphics2DAdaptor(graphics2d, bounds.getTranslated(bounds.getLocation().negate()));
				graphics.translate(bounds.getLocation().negate());
		        graphics.setBackgroundColor(ColorConstants.white);
		        // A TYPE_INT_RGB image starts black, so the whole area is first filled white.
		        graphics.fillRectangle(new Rectangle(0, 0, bounds.width, bounds.height));
	        
				for (IFigure f : figures) {
					f.paint(graphics);
				}
					
		        ByteArrayOutputStream os = new ByteArrayOutputStream(); 
		    	ImageIO.write(bimg, "jpg", os);
	        	        			        	
	        	String tmpFileName = HaltrixBooter.getInstance().getApplicationStagedir();
	        	tmpFileName += File.separator;
	        	tmpFileName += "tmp_layout.jpg";
	        
	    		FileOutputStream fileOut = new FileOutputStream(tmpFileName);
	    		os.writeTo(fileOut);
	    		os.flush();
	    		fileOut.flush();
	    		fileOut.close();
	    		
	    		URL url;
	    		// The file is read back through a file URL so that iText's Image can load it.
	    		url = new URL("file://localhost/" + tmpFileName);
	    		
				layout = Image.getInstance(url);
			} finally {
				graphics2d.dispose();
				HaltrixFactory.getInstance().setWatermarkFlag(true);
			}
		} catch (Exception e) {
			logger.error(signatur, e);
			new ShowErrorDialog(e).doIt();
		}
	}
	
	/**
	 * Works in two passes: the figures are first written to a one-page PDF in a scratch buffer,
	 * then that page is placed on an A4 page written to outputStream2. Failures are rethrown as
	 * RuntimeException.
	 */
	public void export(List<IFigure> figures, ByteArrayOutputStream outputStream2) {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			Rectangle bounds = getBounds(figures);
			
			// The first page is exactly the size of the figures' bounds, in points.
			com.lowagie.text.Rectangle rectangle = new com.lowagie.text.Rectangle(bounds.width, bounds.height);
			Document document = new Document(rectangle);
			
			PdfWriter pdf = PdfWriter.getInstance(document, outputStream);
			pdf.setFullCompression();
			document.open();
			document.add(new Chunk(" "));
								
			PdfContentByte contentbytes = pdf.getDirectContent();
			PdfTemplate template = contentbytes.createTemplate(bounds.width, bounds.height);
	
			// Drawing through the template's Graphics2D keeps the figures as vector PDF content
			// rather than pixels.
			Graphics2D graphics2d = template.createGraphics(bounds.width, bounds.height);
			
			HaltrixFactory.getInstance().setWatermarkFlag(false);
			try {
				GraphicsToGraphics2DAdaptor graphics = new GraphicsToGraphics2DAdaptor(graphics2d, bounds.getTranslated(bounds.getLocation().negate()));
				graphics.translate(bounds.getLocation().negate());
	
				for (IFigure f : figures) {
					f.paint(graphics);
				}
				
				graphics2d.dispose();
				contentbytes.addTemplate(template, 0, 0);
				document.close();
				
				// flett evt bildet
				float scaleX = 0;
				float shearY = 0;
				float shearX = 0;
				float scaleY = 0;
				float translateX = 0;
				float translateY = 0;
				
				// Portrait case: the page is scaled to about 0.22 and centred on A4. For bounds of
				// 1000x2000 the placed size is 220x440, so on a 595x842 A4 page tX = (595-220)/2 =
				// 187.5 and tY = (842-440)/2 = 201.
				if (bounds.height > bounds.width) {
					double origPageHeight = bounds.height;
					double origPageWidth = bounds.width;
					
					double _scale = 0.22f;
					double newPageHeight = origPageHeight * _scale;
					double newPageWidth = origPageWidth * _scale;
			
					// Both factors come out as _scale itself; they stay NaN if a side of the
					// bounds is zero.
					double sX = newPageWidth / origPageWidth;
					double sY = newPageHeight / origPageHeight;
					
					double tY = (PageSize.A4.height() - newPageHeight) / 2;
					double tX = (PageSize.A4.width() - newPageWidth) / 2;
					
					scaleX = (float) sX;
					shearY = (float) 0;
					shearX = (float) 0;
					scaleY = (float) sY;
					translateX = (float) tX;
					translateY = (float) tY;
				} else {
					double origPageHeight = bounds.height;
					double origPageWidth = bounds.width;
					
					double _scale = 0.22f;
					double newPageHeight = origPageHeight * _scale;
					double newPageWidth = origPageWidth * _scale;
			
					double sX = newPageWidth / origPageWidth;
					double sY = newPageHeight / origPageHeight;
					
					double tY = 7;
					double tX = PageSize.A4.width() - 7;
	
					double xx = 90;
					double rad = Math.toRadians(xx);
					
					scaleX = (float)(sX * Math.cos(rad));
					shearY = (float)(sY * Math.sin(rad));
					shearX = (float)(-sX * Math.sin(rad));
					scaleY = (float)(sY * Math.cos(rad));
					
					translateX = (float) tX;
					translateY = (float) tY;
				}
				
				PdfReader reader = new PdfReader(outputStream.toByteArray());
				Document doc = new Document(PageSize.A4, 0, 0, 0, 0);
				PdfWriter writer = PdfWriter.getInstance(doc, outputStream2);
				doc.open();
				PdfContentByte cb = writer.getDirectContent();
									
				doc.newPage();
				// Only page 1 of the first-pass PDF is used, the one page that pass writes.
				PdfImportedPage page = writer.getImportedPage(reader, 1);
				// The six numbers are the affine matrix a, b, c, d, e, f computed above.
				cb.addTemplate(page, scaleX, shearY, shearX, scaleY, translateX, translateY);
											
				doc.close();
			} finally {
				HaltrixFactory.getInstance().setWatermarkFlag(true);
			}
		} catch (Exception e) {
			logger.error("export(List<IFigure>, OutputStream, boolean)", e);
			throw new RuntimeException("Error while makeing pdf", e);
		}
	}
	
	/**
	 * Freeform figures report their freeform extent, which covers children outside the figure's
	 * own bounds; other figures report their plain bounds.
	 */
	public static Rectangle getBounds(IFigure figure) {
		Rectangle bounds;
		if (figure instanceof FreeformFigure) {
			FreeformFigure freeformDiagramFigure = (FreeformFigure) figure;
			bounds = freeformDiagramFigure.getFreeformExtent();
		} else {
			bounds = figure.getBounds();
		}
		return bounds;
	}
	
	public static Rectangle getBounds(Collection<IFigure> figures) {
		Rectangle bounds = null;
		// The condition is true only when there is exactly one figure. Otherwise each figure's
		// bounds is copied into an empty Figure on a FreeformLayer, and the layer's freeform
		// extent serves as their union.
		if (!(figures.size() != 1)) {
			bounds = getBounds(figures.iterator().next());
		} else {
			FreeformLayer layer = new FreeformLayer();
			for (IFigure f : figures) {
				IFigure newFigure = new Figure();
				newFigure.setBounds(getBounds(f));
				((FreeformFigure) layer).add(newFigure);
			}
			bounds = getBounds(layer);
		}
		return bounds;
	}

    
    /**
     * Each stream is read whole into a PdfReader before anything is written. Any error is only
     * logged, so outputStream may be left empty or partly written.
     */
    public void concatPDFs2(List<InputStream> streamOfPDFFiles,ByteArrayOutputStream outputStream, boolean paginate) {
		try {
			List<PdfReader> pdfReaderList = new ArrayList<PdfReader>();
			
			for (InputStream is : streamOfPDFFiles) {
				pdfReaderList.add(new PdfReader(is));
			}

			PdfCopyFields copy = new PdfCopyFields(outputStream);
	
			copy.open();
	
			if (pdfReaderList != null && !pdfReaderList.isEmpty()) {
				Iterator iter = pdfReaderList.iterator();
				while (iter.hasNext()) {
					String pageNOs = "";
					PdfReader pdfReader = (PdfReader) iter.next();
					
					int noOfPages = pdfReader.getNumberOfPages();
					if (noOfPages > 0) {
						// A reader with no pages keeps the empty selection string.
						pageNOs = getNumderOfPages(noOfPages, paginate);
					}
					copy.addDocument(pdfReader, pageNOs);
				}
			}
			copy.close();
		} catch (Exception e) {
			logger.error("concatPDFs2(List<InputStream>, OutputStream, boolean)", e);
		}
	}
	/**
	 * Builds the page selection for PdfCopyFields. With flag false, n = 3 gives "1,2,3": the first
	 * pass sets "1" and flips flag, and later passes append ",2" and ",3". With flag true from the
	 * start, the same n gives ",1,2,3".
	 */
	private String getNumderOfPages(int noOfPages, boolean flag) {
		  String pageNOs = "";
		  for (int i = 1; i <= noOfPages; i++) {
		   if (flag) {
		    Integer c = i;
		    pageNOs = pageNOs.concat("," + c.toString());
		   }
		   if (!flag) {
		    Integer c = i;
		    pageNOs = c.toString();
		    flag = true;
		   }
		  }
		  return pageNOs;
		 }
	
	/**
	 * Builds a one-page A4 cover in memory and returns the stream with the document already
	 * closed.
	 */
	public ByteArrayOutputStream lagForside(GUIDTOSuperWizard dto) throws DocumentException, MalformedURLException, IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		Document document = new Document(PageSize.A4);
		PdfWriter.getInstance(document, outputStream);
		document.open();
		 Font catFont = new Font(Font.HELVETICA, 25,
			        Font.BOLD);
		 
		 Font smallBold = new Font(Font.HELVETICA, 12,
			        Font.ITALIC);
		 smallBold.setColor(Color.LIGHT_GRAY);
		 
		 Font smallBold2 = new Font(Font.HELVETICA, 12,
			        Font.ITALIC);
		 
		 Paragraph preface = new Paragraph();
		 addEmptyLine(preface, 1);
		 preface.setAlignment(Element.ALIGN_CENTER);
		 preface.add(new Paragraph("Dokumentasjon", catFont));
		 preface.add(new Paragraph(Messages.Application_name,smallBold));
		 addEmptyLine(preface, 2);
		 
		 Image image = dto.getKundelogoPDF();
		 // With no customer logo, ten blank lines keep the address block lower on the page.
		 if(image == null){
			 addEmptyLine(preface,10);
		 }else {
			 image.alignment();
			 image.setAlignment(Element.ALIGN_CENTER);
			 preface.add(image);
			 addEmptyLine(preface,3);
		 }
		 
		 String info = dto.getKursfortegnelse_installatoradr1();
		 preface.add(new Paragraph(info, smallBold2));
		 info = dto.getKursfortegnelse_installatoradr2();
		 preface.add(new Paragraph(info, smallBold2));
		 info = dto.getKursfortegnelse_installatoradr3();
		 preface.add(new Paragraph(info, smallBold2));
		 info = dto.getKursfortegnelse_telefonnummer();
		 boolean telefon = false;
		 // The phone line is added only for a non-blank number, and whether it was added sets the
		 // spacing before the layout image.
		 if(info != null && info.trim().length() > 0){
			 telefon = true;
		 }
		 if(telefon){
			 addEmptyLine(preface, 1);
			 preface.add(new Paragraph("Telefon " + info, smallBold2));
		 }
		 
		 if(layout != null){
			 if(telefon){
				 addEmptyLine(preface, 1);
			 }else {
				 addEmptyLine(preface, 3);
			 }
			 // Whatever its pixel size, the layout image is forced to 450x320 points.
			 layout.scaleAbsolute(450, 320);
			 layout.setAlignment(Element.ALIGN_CENTER);			 
			 preface.add(layout);			 
		 }
		 
		 document.add(preface);
		 document.close();
		return outputStream;
	}
    
    /**
     * Each blank line is a paragraph holding one space, so a paragraph with no visible content
     * still takes up a line.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
          paragraph.add(new Paragraph(" "));
        }
      }
}
