/*
 * Checks NodeEquality.equal on javaparser trees. Two parses of one source must be equal, each
 * single edit from a table must make them unequal, and null is equal only to null. SOURCE packs
 * many node kinds into one unit: an annotation type with a default, an enum, a generic class with
 * extends and implements, an initialised and an annotated field, and a method with throws,
 * if/else, a for loop, several literal kinds and a cast. It is only parsed, so names such as B, C
 * and flag need not resolve.
 */
package compare;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import japa.parser.JavaParser;
import japa.parser.ast.CompilationUnit;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class NodeEqualityTest {
    /**
     * Every search string in the change table must occur in SOURCE. Otherwise replace returns
     * SOURCE unchanged and that assertFalse fails.
     */
    private static final String SOURCE = "package p;\n"
            + "import java.util.List;\n"
            + "@interface Marker { int value() default 1; }\n"
            + "enum Color { RED, GREEN }\n"
            + "public class A<T> extends B implements C {\n"
            + "    private int count = 3;\n"
            + "    @Marker(2) protected List<T> items;\n"
            + "    public int sum(int a, int b) throws Exception {\n"
            + "        int total = a + b * 2;\n"
            + "        if (total > 10 && !flag) { total -= 1; } else { total++; }\n"
            + "        for (int i = 0; i < 3; i++) total += i;\n"
            + "        String s = \"x\" + 'c' + 1.5 + 7L + (Object) null;\n"
            + "        return total;\n"
            + "    }\n"
            + "}\n";

    private static CompilationUnit parse(String source) throws Exception {
        return JavaParser.parse(new ByteArrayInputStream(source.getBytes("UTF-8")));
    }

    @Test
    public void twoParsesOfTheSameSourceAreEqual() throws Exception {
        // Two separate parses, so equality cannot come from comparing one object with itself.
        assertTrue(NodeEquality.equal(parse(SOURCE), parse(SOURCE)));
    }

    @Test
    public void oneChangeMakesTheTreesUnequal() throws Exception {
        String[][] changes = {
                {"int sum(", "int add("},                  // method name
                {"class A<T>", "class Z<T>"},              // class name
                {"private int count", "public int count"}, // modifier
                {"a + b * 2", "a - b * 2"},                // binary operator
                {"total -= 1", "total += 1"},              // assignment operator
                {"total++", "total--"},                    // unary operator
                {"count = 3", "count = 4"},                // integer literal
                {"\"x\"", "\"y\""},                        // string literal
                {"default 1", "default 2"},                // annotation member default
                {"@Marker(2)", "@Marker(3)"},              // annotation value
                {"RED, GREEN", "RED, GREEN, BLUE"},        // added enum constant
                {"int a, int b", "int a, int b, int c"},   // added parameter
                {"return total;", "return total + 0;"},    // statement changed
                {"total++; }", "total++; total++; }"},     // added statement
                {"implements C", "implements C, D"},       // added interface
                {"List<T> items", "List<?> items"},        // type argument
        };
        // Parsed once and reused as the left side of every comparison.
        CompilationUnit original = parse(SOURCE);
        for (String[] change : changes) {
            String changed = SOURCE.replace(change[0], change[1]);
            // The replacement text is the failure message, so a failing edit names itself.
            assertFalse(change[1], NodeEquality.equal(original, parse(changed)));
        }
    }

    @Test
    public void nullsAreEqualOnlyToNull() throws Exception {
        assertTrue(NodeEquality.equal(null, null));
        assertFalse(NodeEquality.equal(parse(SOURCE), null));
        assertFalse(NodeEquality.equal(null, parse(SOURCE)));
    }
}
