/*
 * Static string helpers: one formats an XML calendar value with a single shared day/month/year
 * time pattern, and one pads or truncates text to a fixed width. The singleton accessor returns an
 * object that holds no state.
 */
package no.valvonor.netthandel.factory;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

public class UtilFactory {

	public static enum Align { left,right};
	//TODO sette dette et sted saa vi bare har en SimpleDateFormat
	private static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	
	private static UtilFactory instance;
	
	private UtilFactory() {
	}
	
	public static UtilFactory getInstance() {
		if (instance == null) {
			instance = new UtilFactory();
		}
		return instance;
	}
	
	/**
	 * Converts through a GregorianCalendar to a Date and formats it with the shared pattern.
	 */
	public static String getDateTime(XMLGregorianCalendar xgc) {
		Date date = xgc.toGregorianCalendar().getTime();
		return sdf.format(date);
	}	
	
	/**
	 * Text that is already at least the given length is cut to that many characters. Otherwise
	 * spaces are appended for left alignment and prepended for any other value, until the length
	 * is reached: "ab", 5, left gives "ab   ".
	 */
	public static String justerStreng(String text,int length,Align align) {
			
		if (text.length()>=length) {
			return text.substring(0,length);
		}
		while (true) {
			if (align == Align.left) {
				text = text + " ";
			} else {
				text = " " + text;
			}
			if (text.length()>=length) {
				break;
			}
		}			
		return text;
	}	
}
