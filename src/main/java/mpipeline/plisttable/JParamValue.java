package mpipeline.plisttable;

import java.lang.reflect.Array;

/**
 * A parameter value as the properties table shows it: the value, its MATLAB class ("char",
 * "double", "logical") and the values it may take.
 */
public class JParamValue {

    private Object val;

    private String valType;

    private Object[] options;

    /**
     * @param valType the MATLAB class of the value
     * @param val the value
     * @param options the values it may take; none given, a logical value takes true and false
     *            and any other only its own value
     */
    public JParamValue(String valType, Object val, Object... options) {
        this.valType = valType;
        this.val = val;
        if (options.length > 0) {
            this.options = options;
        } else if (valType.equals("logical")) {
            this.options = new Object[] { Boolean.TRUE, Boolean.FALSE };
        } else {
            this.options = new Object[] { val };
        }
    }

    public Object getVal() {
        return val;
    }

    /**
     * Takes the value of an edit.
     */
    public void setVal(Object val) {
        this.val = val;
    }

    public String getValType() {
        return valType;
    }

    public Object getOption(int i) {
        return options[i];
    }

    public int getSizeOfOptions() {
        return options.length;
    }

    /**
     * @param array an array
     * @return its elements between brackets, e.g. "[1 2 3]"
     */
    public static String displayArray(Object array) {
        String s = "";
        for (int i = 0; i < Array.getLength(array); i++) {
            s += (i > 0 ? " " : "") + Array.get(array, i);
        }
        return "[" + s + "]";
    }

    public String toString() {
        return val != null && val.getClass().isArray() ? displayArray(val) : String.valueOf(val);
    }
}
