/*
 * Turns one OCL constraint file into Java source text through the Dresden OCL standalone facade,
 * for callers such as ConstraintSerializer. Static initializers start the facade and build one
 * shared code-generation settings object before any call. transformOCL2Java keeps the loaded UML
 * model and its path in static fields and reuses them between calls. It then parses the
 * constraints, joins the generated fragments, turns the last line into a return statement and
 * strips "root." prefixes.
 */
package net.telnodor.gazelle.standalone.ocl;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tudresden.ocl20.pivot.model.IModel;
import tudresden.ocl20.pivot.model.ModelAccessException;
import tudresden.ocl20.pivot.parser.ParseException;
import tudresden.ocl20.pivot.pivotmodel.Constraint;
import tudresden.ocl20.pivot.standalone.facade.StandaloneFacade;
import tudresden.ocl20.pivot.tools.codegen.exception.Ocl2CodeException;
import tudresden.ocl20.pivot.tools.codegen.ocl2java.IOcl2JavaSettings;
import tudresden.ocl20.pivot.tools.codegen.ocl2java.Ocl2JavaFactory;
import tudresden.ocl20.pivot.tools.template.exception.TemplateException;

public class OCL2Java {

    private static String _umlFilePath = null;

    private static IModel modelUML = null;

    static {

        try {
            // The properties file is resolved against the working directory; failures are only
            // printed, so the class still loads with an uninitialized facade.
            StandaloneFacade.INSTANCE.initialize(new URL("file:"
                    + new File("log4j.properties").getAbsolutePath()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (TemplateException e) {
            e.printStackTrace();
        }

    }

    // settings for the code generation;
    private static IOcl2JavaSettings settings;
    static {
        settings = Ocl2JavaFactory.getInstance().createJavaCodeGeneratorSettings();
        settings.setGettersForPropertyCallsEnabled(true);
        settings.setDefaultInvariantCheckMode(2);
    }

    private static File uMLResources;

    public static String transformOCL2Java(String umlFilePath, String oclFileName, String emfUmlAbsolutePathJar)
            throws IOException, ParseException, ModelAccessException, Ocl2CodeException, TemplateException {
        String res = null;

        System.out.println("oclFileName::" + oclFileName);
        // The model is reloaded only when the UML path differs from the previous call's; otherwise
        // the cached model is reused.
        if (_umlFilePath == null || !_umlFilePath.equals(umlFilePath)) {
            // Only the jar path from the first call is kept, because getUMLResources ignores its
            // argument once the field is set.
            modelUML = StandaloneFacade.INSTANCE.loadUMLModel(new File(umlFilePath),
                    getUMLResources(emfUmlAbsolutePathJar));
            _umlFilePath = umlFilePath;
        }

        // load OCL constraint
        List<Constraint> constraintList = StandaloneFacade.INSTANCE.parseOclConstraints(modelUML, new File(oclFileName));

        // generate Code
        for (String fragment : StandaloneFacade.INSTANCE.generateJavaCode(constraintList, settings)) {
            // res stays null until a first fragment arrives, which separates "no code" from empty
            // code.
            if (res == null) {
                res = "";
            }
            res += fragment;
        }
        // A file with no constraint gives no fragment and null.
        if (res == null) {
            return null;
        }

        // Only multi-line output is rewritten: "a\nb" becomes "a\nreturn b;\n". A single line
        // keeps no return and no trailing newline.
        if (res.split("\n").length > 1) {
            String[] lines = res.split("\n");
            lines[lines.length - 1] = "return " + lines[lines.length - 1] + ";";
            res = "";
            for (String line : lines) {
                res += line + "\n";
            }
        }

        // The regex dot is escaped, so each literal "root." is removed: "root.getX()" becomes
        // "getX()".
        res = res.replaceAll("root\\.", "");
        return res;
    }

    /**
     * Prints every for-loop block found in the given code and returns the code unchanged.
     */
    static String formatForBoucles(String code) {
        // With DOTALL the reluctant match runs from "for" to the first closing brace, so a nested
        // block ends the match early.
        String regex = "for.*?\\{.*?\\}";
        Pattern pat = Pattern.compile(regex, Pattern.DOTALL | Pattern.MULTILINE);
        Matcher matcher = pat.matcher(code);
        int i = 0;
        while (matcher.find()) {
            System.out.println(i + "::" + matcher.group());
            System.out.println("-----------------------");
            i++;
        }
        return code;

    }

    private static File getUMLResources() {
        // The file is created once and then shared with the other overload through the same field.
        if (uMLResources == null) {
            uMLResources = new File(
                    "/Users/sampleuser/Documents/workspace/dresden_ocl_3.1.0/ocl20forEclipse/standalone/tudresden.ocl20.pivot.standalone.example/lib/org.eclipse.uml2.uml.resources_3.1.0.v201005031530.jar");
        }
        return uMLResources;
    }

    private static File getUMLResources(String absolutePath) {
        if (uMLResources == null) {
            uMLResources = new File(absolutePath);
        }
        return uMLResources;
    }

    public static void main1(String[] args) throws IOException {
        String path = "/Users/sampleuser/Documents/workspace/2/cda/cda-xdlab-validator-jar/src/main/java/net/telnodor/gazelle/xdlab/test/TestValidation.java";
        String code = FileReadWrite.readDoc(path);
        formatForBoucles(code);
    }

    public static void main(String[] args) throws Exception {

        File oclFile = new File(
                "/Users/sampleuser/Documents/workspace/2/datatypes-model/constraints/datatypes-AD-censusTract.ocl");
        // Runs one conversion on fixed paths and prints the generated code.
        String res = transformOCL2Java(
                "/Users/sampleuser/Documents/workspace/2/datatypes-model/models/datatypes.uml", oclFile.getAbsolutePath(),
                "/Users/sampleuser/Documents/workspace/2/gazelle-code-generator/lib/org.eclipse.uml2.uml.resources_3.1.0.v201005031530.jar");

        System.out.println(res);

    }
}
