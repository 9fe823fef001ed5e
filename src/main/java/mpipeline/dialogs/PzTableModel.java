/*
 * Shows two parallel lists, frequencies and Q values, as an editable two-column Swing table whose
 * row count follows the frequency list. Every fired table change reaches an internal listener that
 * asks the dialog given to the constructor to rebuild its constructor string.
 */
package mpipeline.dialogs;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class PzTableModel extends AbstractTableModel{

	PzmodelEditDialog dg=null;
    ArrayList<Float> f = new ArrayList<Float>();
    ArrayList<Float> q = new ArrayList<Float>();

    private String[] columnNames = {"Frequency [Hz]", "Q"};

    public PzTableModel(PzmodelEditDialog dg,ArrayList<Float> f, ArrayList<Float> q) {
    this.dg=dg;
    // The lists are kept by reference, so table edits change the caller's lists directly.
    this.f = f;
    this.q=q;
    addTableModelListener(new PzTableModelListener());

    }

    public String getColumnName(int col) {
        return columnNames[col].toString();
    }

    public boolean isCellEditable(int row, int column) { return true; }

    public Class getColumnClass(int columnIndex) {
    switch(columnIndex){
	    case 0:return Float.class;
	    case 1:return Float.class;
	    default:return Float.class;
	    }
    }

    private void parsePzModelString(String pzm){

    }

    // Keeps the dialog's constructor string in sync with table edits
    private class PzTableModelListener implements TableModelListener {
    	public void tableChanged(TableModelEvent e) {
    		dg.updateConstructor();
        }
    }

    public void setValueAt(Object value, int row, int col) {
	// Unlike Q, the frequency list is never extended here, so the row must already exist.
	if(col==0)f.set(row,(Float)value);
	else {
		// A Q list shorter than f is padded with blank Q values up to this row.
		while(q.size()<=row)q.add(null);
		q.set(row, (Float)value);
	}
	// Firing this update is what triggers the listener that refreshes the dialog's constructor
	// string.
	fireTableCellUpdated(row, col);
    }

   public int getRowCount() {return f.size();}
    public int getColumnCount() {return columnNames.length;}

    public Object getValueAt(int rowIndex, int columnIndex) {
    switch(columnIndex){
    case 0:if(rowIndex<f.size())return f.get(rowIndex);else return null;
    // Rows past the end of q show an empty Q cell; with three frequencies and one Q, rows 1 and 2
    // are blank.
    case 1:if(rowIndex<q.size())return q.get(rowIndex);else return null;
    default:return null;
    }
  }
   

}
