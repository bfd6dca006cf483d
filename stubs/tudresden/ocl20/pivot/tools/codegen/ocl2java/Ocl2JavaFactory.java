// Stand-in of the Dresden OCL toolkit for this project.
package tudresden.ocl20.pivot.tools.codegen.ocl2java;

/** Creates the settings of the Java code generator. */
public class Ocl2JavaFactory {

    public static Ocl2JavaFactory getInstance() {
        return new Ocl2JavaFactory();
    }

    public IOcl2JavaSettings createJavaCodeGeneratorSettings() {
        return new IOcl2JavaSettings() {
            private boolean getters;

            public void setGettersForPropertyCallsEnabled(boolean enabled) {
                getters = enabled;
            }

            public boolean isGettersForPropertyCallsEnabled() {
                return getters;
            }

            public void setDefaultInvariantCheckMode(int mode) {
                // It selects when generated code checks an invariant; no fragment changes with it.
            }
        };
    }
}
