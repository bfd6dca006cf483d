/*
 * Tests OCL2Java against the shop model. A forAll invariant must become Java that sets a flag,
 * loops and returns the flag. An OCL file whose context class is missing from the model must fail
 * with ParseException. formatForBoucles must return a file's text unchanged while printing each
 * for loop, such as "0::for (int v : values) {".
 */
package net.telnodor.gazelle.standalone.ocl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tudresden.ocl20.pivot.parser.ParseException;

public class OCL2JavaTest {

    static final String RESOURCES_JAR = "target/lib/resources-5.0.0-v20140602-0749.jar";

    private static final String MODEL = "example/model/shop.uml";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void turnsForAllIntoALoopAndReturnsItsFlag() throws Exception {
        // The flag is forAll1 because the counter restarts for each expression, and it is cleared
        // when the negated body holds for any line.
        assertEquals("boolean forAll1 = true;\nfor (Line l : getLines()) {\nif (!(l.getQuantity() > 0)) {\n"
                + "forAll1 = false;\n}\n}\nreturn forAll1;\n", OCL2Java.transformOCL2Java(MODEL,
                "example/constraints/shop-Order-positive.ocl", RESOURCES_JAR));
    }

    @Test(expected = ParseException.class)
    public void rejectsAContextClassThatIsNotInTheModel() throws Exception {
        OCL2Java.transformOCL2Java(MODEL, "example/constraints/shop-Customer-named.ocl", RESOURCES_JAR);
    }

    @Test
    public void printsTheForLoopBlocksOfAFileAndKeepsItsText() throws Exception {
        File file = folder.newFile("Loop.java");
        String code = "class Loop {\n    void run(int[] values) {\n        for (int v : values) {\n"
                + "            run(null);\n        }\n    }\n}\n";
        Files.write(file.toPath(), code.getBytes("UTF-8"));
        // System.out is swapped for a buffer so the printed loop can be checked, and restored in
        // finally even when the assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            assertEquals(code, OCL2Java.formatForBoucles(FileReadWrite.readDoc(file.getPath())));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("0::for (int v : values) {"));
    }
}
