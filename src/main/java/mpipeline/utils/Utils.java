package mpipeline.utils;

import java.io.File;

/**
 * Small helpers shared by the whole program.
 */
public class Utils {

    /**
     * Prints a message line on standard output.
     *
     * @param msg the message
     */
    public static void msg(String msg) {
        System.out.println(msg);
    }

    /**
     * Prints a debug line on standard output.
     *
     * @param msg the message
     */
    public static void dmsg(String msg) {
        System.out.println("debug: " + msg);
    }

    /**
     * @param f a file
     * @return the text after the last '.' of the file's name, or null where there is none
     */
    public static String getExtension(File f) {
        String name = f.getName();
        int i = name.lastIndexOf('.');
        return i < 0 ? null : name.substring(i + 1);
    }
}
