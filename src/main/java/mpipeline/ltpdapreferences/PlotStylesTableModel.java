package mpipeline.ltpdapreferences;

import java.awt.Color;

import javax.swing.table.AbstractTableModel;

/**
 * This class is the table model for the plot styles table.
 */
public class PlotStylesTableModel extends AbstractTableModel {

    /** The styles to display */
    protected PlotStylesPrefGroup styles = null;

    /**
     * Creates a table model for the given styles
     */
    public PlotStylesTableModel(PlotStylesPrefGroup styles) {
        super();
        this.styles = styles;
    }

    /**
     * Load a group of plot styles into the table.
     * @param styles the styles to display.
     */
    public void setStyles( PlotStylesPrefGroup styles) {
        this.styles = styles;
        fireTableDataChanged();
    }

    /**
     * Get the number of rows
     * @return number of rows
     */
    public int getRowCount() {
        // Row count reads the live list, so added or removed styles appear at the next refresh
        // without copying.
        return styles.getStyles().size();
    }

    /**
     * Get the number of columns
     * @return number of columns
     */
    public int getColumnCount() {
        // Must stay in step with getColumnName, getColumnClass and the column indices the panel
        // uses for its editors.
        return 5;
    }

    /**
     * Get the name of the column 0-4
     * @param column the column index
     * @return column name as String
     */
    public String getColumnName( int column ) {
        if ( column == 0 ) return( "Line Style" );
        if ( column == 1 ) return( "Line Width" );
        if ( column == 2 ) return( "Color" );
        if ( column == 3 ) return( "Marker" );
        if ( column == 4 ) return( "Marker Size" );
        return "";
    }

    /**
     * Get the class type of the columns. Here the class types are:
     * 0: String
     * 1: Integer
     * 2: Color
     * 3: String
     * 4: Integer
     * @param column the column index
     * @return the class
     */
    public Class<?> getColumnClass( int column ) {
        if ( column == 0 ) return( String.class );
        if ( column == 1 ) return( Integer.class );
        if ( column == 2 ) return( Color.class );
        if ( column == 3 ) return( String.class );
        if ( column == 4 ) return( Integer.class );
        return null;
    }

    /**
     * All cells are editable.
     * @param row the row index
     * @param column the column index
     * @return true
     */
    public boolean isCellEditable( int row, int column ) {
            return( true );
    }

    /**
     * Returns the value for the cell at col and row.
     * @param row the row whose value is to be queried
     * @param col the column whose value is to be queried
     * @return the object at the cell
     */
    public Object getValueAt( int row, int col ) {
        PlotStyle s = styles.getStyles().get(row);

        if ( col == 0 ) return( s.linestyle );
        if ( col == 1 ) return( s.linewidth );
        if ( col == 2 ) return( s.color );
        if ( col == 3 ) return( s.marker );
        if ( col == 4 ) return( s.markersize );
        return null;
    }

    @Override
    public void setValueAt( Object o, int row, int col ) {
        // Rows at or beyond the list size are ignored, e.g. a late spinner commit after its row
        // was removed.
        if(styles.getStyles().size() > row) {
            if ( col == 0 )  styles.setLinestyleAt(row, o.toString());
            else if ( col == 1 )  styles.setLinewidthAt(row, (Double)o);
            else if ( col == 2 )  styles.setColorAt(row, (Color)o);
            else if ( col == 3 )  styles.setMarkerAt(row, o.toString());
            else if ( col == 4 )  styles.setMarkersizeAt(row, (Double)o);
            fireTableCellUpdated( row, col );
        }
    }
}
