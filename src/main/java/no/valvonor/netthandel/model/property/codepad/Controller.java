/*
 * Connects the code pad view to the wrapped extended-type object. It reads and writes the
 * expression of whichever of five typed objects the wrapper holds, converting line breaks through
 * the data manager in both directions. compile flags the object dirty, asks the factory for its
 * value and writes a timestamped result or stack trace to the view's output field. getText,
 * getOID, compile and newTemplate dereference the wrapper directly, so setExtendedTypeWrapper has
 * to run before them.
 */
package no.valvonor.netthandel.model.property.codepad;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.evaluate.ExtendedTypeWrapper;
import no.valvonor.haltrix.dao.evaluate.ExtendedTypeWrapper.Type;
import no.valvonor.haltrix.model.ExtendedAnyType;
import no.valvonor.haltrix.model.ExtendedBooleanType;
import no.valvonor.haltrix.model.ExtendedDoubleType;
import no.valvonor.haltrix.model.ExtendedIntegerType;
import no.valvonor.haltrix.model.ExtendedStringType;
import no.valvonor.netthandel.factory.HaltrixFactory;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.ColorConstants;

@SuppressWarnings("unchecked")
public class Controller {
	private static final Logger logger = Logger.getLogger(Controller.class);

	/**
	 * Stays null until a wrapper is set; enableActions treats null as "disable every action".
	 */
	private ExtendedTypeWrapper model=null;
	private HaltrixInputView view;

	protected Controller(HaltrixInputView view){
		this.view=view;
	}

	/**
	 * Passing null here disables the three view actions again.
	 */
	protected void setExtendedTypeWrapper(ExtendedTypeWrapper model){
		this.model=model;
		enableActions();
	}

	protected String getOID(){
		return model.getOID();
	}

	protected void enableActions(){
		boolean enabled=model!=null;
		view.actionCompile.setEnabled(enabled);
		view.actionRun.setEnabled(enabled);
		view.actionNewClass.setEnabled(enabled);
	}

	/**
	 * Chooses the expression getter by the wrapper's type tag, and each cast assumes getObj
	 * matches that tag. If no tag matches, or the expression is null, the literal "NULL" is shown.
	 * Stored codes are then turned back into line breaks for display.
	 */
	protected String getText() {
		String text=null;

		Type t=model.getType();
		if(t.equals(Type.integert)) {
			ExtendedIntegerType et=(ExtendedIntegerType)model.getObj();
			text=et.getExpression();
		}
		if(t.equals(Type.booleant)) {
			ExtendedBooleanType et=(ExtendedBooleanType)model.getObj();
			text=et.getExpression();
		}
		if(t.equals(Type.doublet)) {
			ExtendedDoubleType et=(ExtendedDoubleType)model.getObj();
			text=et.getExpression();
		}
		if(t.equals(Type.stringt)) {
			ExtendedStringType et=(ExtendedStringType)model.getObj();
			text=et.getExpression();
		}
		if(t.equals(Type.objectt)) {
			ExtendedAnyType et=(ExtendedAnyType)model.getObj();
			text=et.getExpression();
		}
		if(text==null) {
			text="NULL";
		}

		text=HaltrixFactory.getInstance().getDatamanager().replaceCodeWithCR(text);
		return text;
	}

	protected void setText(String text) {
		// Converts line breaks to their stored code form before the null check. With no wrapper
		// loaded, the text is simply dropped.
		text=HaltrixFactory.getInstance().getDatamanager().replaceCRWithCode(text);

		if(model==null) {
			return;
		}

		// A type tag outside these five leaves the object unchanged.
		Type t=model.getType();
		if(t.equals(Type.integert)) {
			ExtendedIntegerType et=(ExtendedIntegerType)model.getObj();
			et.setExpression(text);
		}
		if(t.equals(Type.booleant)) {
			ExtendedBooleanType et=(ExtendedBooleanType)model.getObj();
			et.setExpression(text);
		}
		if(t.equals(Type.doublet)) {
			ExtendedDoubleType et=(ExtendedDoubleType)model.getObj();
			et.setExpression(text);
		}
		if(t.equals(Type.stringt)) {
			ExtendedStringType et=(ExtendedStringType)model.getObj();
			et.setExpression(text);
		}
		if(t.equals(Type.objectt)) {
			ExtendedAnyType et=(ExtendedAnyType)model.getObj();
			et.setExpression(text);
		}

	}

	/**
	 * Evaluates whatever expression is currently stored; the view's Compile action stores the
	 * editor text first. Any Throwable goes to the red stack-trace path, including a null result
	 * whose toString call fails.
	 */
	protected void compile() {
		StringWriter sw=new StringWriter();
		PrintWriter pw=new PrintWriter(sw);

		String msg="OK";
		// Resets the colour so that red from an earlier failure does not carry over to a success.
		view.getText1().setForeground(ColorConstants.black);
		try {
			HaltrixFactory f=HaltrixFactory.getInstance();
			String oid=this.getOID();
			// The oid is flagged dirty before getValue is asked for a value of the type's class.
			f.getDatamanager().setDirty(oid,true);
			Object obj=f.getValue(oid,model.getType().getClazz());
			msg="getValue() = "+obj.toString();
			f.refreshActiveDiagram();
		} catch (Throwable t) {
			logger.error("compile()",t);
			t.printStackTrace(pw);
			msg=sw.getBuffer().toString();
			view.getText1().setForeground(ColorConstants.red);
		}

		// Replaces the output field rather than appending, e.g. "<current date> : getValue() = 42"
		// plus a newline.
		StringBuffer strBuff=new StringBuffer();
		strBuff.append(Calendar.getInstance().getTime().toString());
		strBuff.append(" : ");
		strBuff.append(msg);
		strBuff.append("\n");

		view.getText1().setText(strBuff.toString());
	}

	/**
	 * Evaluates nothing; it only appends a timestamped "ok" line to the output field.
	 */
	protected void run() {
		StringBuffer strBuff=new StringBuffer();
		strBuff.append(Calendar.getInstance().getTime().toString());
		strBuff.append(" : ");
		strBuff.append("ok");
		strBuff.append("\n");

		view.getText1().append(strBuff.toString());
	}

	/**
	 * Overwrites the editor without asking, since the view's action handles confirmation. On a
	 * DatamanagerException, the exception message appears in the editor in place of a template.
	 */
	protected void newTemplate() {
		String template;
		try {
			template=HaltrixFactory.getInstance().getCodePadClassTemplate(model.getType());
		} catch (Datamanager.DatamanagerException e) {
			logger.error("newTemplate()",e);
			template=e.getMessage();
		}
		view.getText().setText(template);
	}

}
