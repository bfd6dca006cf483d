package net.telnodor.gazelle.standalone.ocl;

import java.io.Serializable;

/**
 * One constraint of a package: the names of its package, class and constraint, and the Java code of its OCL.
 */
public class ConstraintLink implements Serializable {

    public String packageName;

    public String className;

    public String constraintName;

    /**
     * Null when no Java was generated, as for Customer-named in the tests.
     */
    public String javaValue;
}
