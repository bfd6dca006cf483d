// Stand-in of the Dresden OCL toolkit for this project.
package tudresden.ocl20.pivot.tools.codegen.ocl2java;

/** The settings of the Java code generator. */
public interface IOcl2JavaSettings {

    void setGettersForPropertyCallsEnabled(boolean enabled);

    boolean isGettersForPropertyCallsEnabled();

    void setDefaultInvariantCheckMode(int mode);
}
