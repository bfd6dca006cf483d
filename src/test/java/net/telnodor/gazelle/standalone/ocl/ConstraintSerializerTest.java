/*
 * Checks that serializing the shop package's constraints writes shop.serial into a temporary
 * folder and that reading it back gives three links, each with package name shop, keyed here by
 * class and constraint name. The Order-codeAndLines link must hold the exact Java expression with
 * getter calls, Order-positive must carry some Java, and Customer-named, whose context class the
 * model lacks, must keep a null javaValue.
 */
package net.telnodor.gazelle.standalone.ocl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConstraintSerializerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesOneLinkForEachFileOfThePackageAndReadsThemBack() throws Exception {
        String output = folder.getRoot().getPath();
        ConstraintSerializer.serializeConstraintForPackage("example/constraints", "example/model/shop.uml", output,
                "shop", OCL2JavaTest.RESOURCES_JAR);

        List<ConstraintLink> links = ConstraintSerializer.deserializeListConstaintLink(output + "/shop.serial");
        Map<String, ConstraintLink> byName = new HashMap<String, ConstraintLink>();
        for (ConstraintLink link : links) {
            assertEquals("shop", link.packageName);
            byName.put(link.className + "-" + link.constraintName, link);
        }
        assertEquals(3, links.size());
        assertEquals("getCode().equals(\"A1\") && getLines().size() <= 3\n",
                byName.get("Order-codeAndLines").javaValue);
        assertNotNull(byName.get("Order-positive").javaValue);
        assertNull(byName.get("Customer-named").javaValue);
    }
}
