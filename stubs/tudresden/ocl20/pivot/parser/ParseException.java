// Stand-in of the Dresden OCL toolkit for this project.
package tudresden.ocl20.pivot.parser;

/** Thrown when an OCL file can't be parsed against its model. */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
