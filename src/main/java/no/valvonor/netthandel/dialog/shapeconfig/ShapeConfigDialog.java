/*
 * Builds a resizable JFace title-area dialog for one shape, with three tabs: a five-column table,
 * a free-text description and an editable XML view with a Refresh button. A Controller created in
 * the constructor holds the shape and moves data between model and widgets. createDialogArea
 * builds the widgets, then calls controller.init to fill them. OK and Refresh both call
 * controller.preShutdown to write the fields back into the model. Because Refresh applies changes
 * immediately, pressing Cancel afterwards does not undo them.
 */
package no.valvonor.netthandel.dialog.shapeconfig;

import com.ibm.icu.text.MessageFormat;
import com.swtdesigner.SWTResourceManager;

import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.model.HaltrixShape;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class ShapeConfigDialog extends TitleAreaDialog {
  /**
   * Created in the constructor because createDialogArea needs it both for the title and for init.
   */
  private Controller controller;
  private Table table;

  /**
   * Create the dialog.
   * @param parentShell
   */
  public ShapeConfigDialog(Shell parentShell, HaltrixShape haltrixShape) {
    super(parentShell);
    // DIALOG_TRIM plus MAX and RESIZE lets the user enlarge the dialog to edit long XML.
    setShellStyle(SWT.DIALOG_TRIM | SWT.MAX | SWT.RESIZE);
    controller = new Controller(this, haltrixShape);
  }

  /**
   * Create contents of the dialog.
   * @param parent
   */
  @Override
  protected Control createDialogArea(Composite parent) {
	// The title is formatted with the shape id, or "<unknown>" when there is no shape.
	setTitle(MessageFormat.format(Messages.ShapeConfigDialog_title, new Object[] { controller.getShapeid() }));
    Composite area = (Composite) super.createDialogArea(parent);
    Composite container = new Composite(area, SWT.NONE);
    container.setLayout(new FillLayout(SWT.HORIZONTAL));
    // FILL_BOTH lets the tab folder grow with the dialog, since the container fills the area.
    container.setLayoutData(new GridData(GridData.FILL_BOTH));

    TabFolder tabFolder = new TabFolder(container, SWT.NONE);

    TabItem tbtmBredde = new TabItem(tabFolder, SWT.NONE);
    tbtmBredde.setText(Messages.ShapeConfigDialog_tabLabel1);

    // As this is the first place we are using a Viewer we have to create the TableViewer
    TableViewer tableViewer = new TableViewer(tabFolder, SWT.BORDER | SWT.FULL_SELECTION);
    
    table = tableViewer.getTable();
    table.setLinesVisible(true);
    table.setHeaderVisible(true);
    // The viewer's table itself is the first tab's control, so no extra composite is needed.
    tbtmBredde.setControl(table);
    
    TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
    TableColumn tableColumn = tableViewerColumn.getColumn();
    // The five columns are 75, 75, 75, 200 and 200 pixels wide, 625 in all.
    tableColumn.setWidth(75);
    tableColumn.setText(Messages.ShapeConfigDialog_TableColumn_1);
    
    TableViewerColumn tableViewerColumn1 = new TableViewerColumn(tableViewer, SWT.NONE);
    TableColumn tableColumn1 = tableViewerColumn1.getColumn();
    tableColumn1.setWidth(75);
    tableColumn1.setText(Messages.ShapeConfigDialog_TableColumn_2);
    
    TableViewerColumn tableViewerColumn2 = new TableViewerColumn(tableViewer, SWT.NONE);
    TableColumn tableColumn2 = tableViewerColumn2.getColumn();
    tableColumn2.setWidth(75);
    tableColumn2.setText(Messages.ShapeConfigDialog_TableColumn_3);
    
    TableViewerColumn tableViewerColumn3 = new TableViewerColumn(tableViewer, SWT.NONE);
    TableColumn tableColumn3 = tableViewerColumn3.getColumn();
    tableColumn3.setWidth(200);
    tableColumn3.setText(Messages.ShapeConfigDialog_TableColumn_4);
    
    TableViewerColumn tableViewerColumn4 = new TableViewerColumn(tableViewer, SWT.NONE);
    TableColumn tableColumn4 = tableViewerColumn4.getColumn();
    tableColumn4.setWidth(200);
    tableColumn4.setText(Messages.ShapeConfigDialog_TableColumn_5);
    
    TabItem tbtmDesc = new TabItem(tabFolder, SWT.NONE);
    tbtmDesc.setText(Messages.ShapeConfigDialog_tabLabel2);
    Composite composite = new Composite(tabFolder, SWT.NONE);
    tbtmDesc.setControl(composite);
	composite.setLayout(new FillLayout(SWT.HORIZONTAL));


    // Read and written by Controller through this field, so it must exist before controller.init
    // runs.
    styledText = new Text(composite, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);

    TabItem tbtmDesc1 = new TabItem(tabFolder, SWT.NONE);
    tbtmDesc1.setText(Messages.ShapeConfigDialog_tabLabel3);

    Composite composite1 = new Composite(tabFolder, SWT.NONE);
    tbtmDesc1.setControl(composite1);
    composite1.setLayout(new GridLayout(1, false));

    // Holds the shape XML that preShutdown unmarshals. The GridData lets it take all the space
    // above the Refresh button.
    styledTextXML = new Text(composite1, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
    styledTextXML.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
    // A monospaced font keeps the XML indentation aligned.
    styledTextXML.setFont(SWTResourceManager.getFont("Courier New", 10, SWT.NORMAL));
    
    Button btnRefresh = new Button(composite1, SWT.NONE);
    btnRefresh.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    btnRefresh.setText("Refresh");
    // Refresh writes both fields into the model, marks it dirty and redraws the diagram without
    // closing the dialog. Default selection is routed to the same action.
    btnRefresh.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				controller.preShutdown();
			}
		}
	);

    // Called last because init writes into styledText and styledTextXML, which only exist at this
    // point.
    controller.init();
    return area;
  }

  /**
   * Writes the fields into the model before closing, so edits are applied on OK.
   */
  @Override
  protected void okPressed() {
    // From view to model
    controller.preShutdown();
    close();
  }

  /**
   * Create contents of the button bar.
   * @param parent
   */
  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
  }

  /**
   * Return the initial size of the dialog.
   */
  @Override
  protected Point getInitialSize() {
    // Fixed starting size in pixels: 555 wide by 512 high.
    return new Point(555, 512);
  }

  /**
   * Left protected so Controller, in the same package, can reach the widgets directly.
   */
  protected Text styledText;
  protected Text styledTextXML;
}
