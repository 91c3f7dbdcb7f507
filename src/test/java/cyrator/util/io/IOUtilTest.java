/*
 * Checks file copying and reading through addresses, the error messages on failure, and output
 * sent to several streams at once.
 */
package cyrator.util.io;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import cyrator.core.ManagerException;

public class IOUtilTest {

    @Test
    public void filesAreCopiedAndReadLineByLine() throws Exception {
        File source = File.createTempFile("source", ".txt");
        Files.write(source.toPath(), "first\nsecond".getBytes());
        // The nested directories do not exist yet, so copyFile has to create them.
        File target = new File(Files.createTempDirectory("copy").toFile(), "new/dir/target.txt");
        IOUtil.copyFile(new Address(source.toURI().toString()), target.getPath());
        assertEquals("first\nsecond", new String(Files.readAllBytes(target.toPath())));
        // Reading line by line ends every line with a newline, including the last one, which the
        // file itself lacks.
        assertEquals("first\nsecond\n", IOUtil.readFile(new Address(target.toURI().toString())));
        // A resource that is missing reads as an empty string rather than throwing.
        assertEquals("", IOUtil.readFile(new Address("res://missing.txt")));
    }

    @Test
    public void copyingNamesAMissingSourceOrAnUnwritableTarget() throws Exception {
        try {
            IOUtil.copyFile(new Address("res://missing.png"), "unused");
            fail();
        } catch (ManagerException e) {
            // The outer message names the copy, and the inner one names the missing source
            // address.
            assertTrue(e.getLocalizedMessage(), e.getLocalizedMessage().startsWith("Unable to copy file: Unable to read source file \"res://missing.png"));
        }
        File directory = Files.createTempDirectory("target").toFile();
        try {
            // The source exists, but the target path is a directory and cannot be written as a
            // file, so the error names that path.
            IOUtil.copyFile(new Address("res://icon.png"), directory.getPath());
            fail();
        } catch (ManagerException e) {
            assertTrue(e.getLocalizedMessage(), e.getLocalizedMessage().startsWith("Unable to write to file \"" + directory.getPath() + "\": "));
        }
    }

    @Test
    public void aSplitPrintStreamPrintsObjectsToEveryStream() {
        ByteArrayOutputStream one = new ByteArrayOutputStream(), two = new ByteArrayOutputStream();
        SplitPrintStream split = new SplitPrintStream(new PrintStream[] { new PrintStream(one, true), new PrintStream(two, true) });
        split.println((Object) "line");
        split.print((Object) 42);
        // println ends with the platform's line separator, and the same bytes reach each stream.
        assertEquals("line" + System.lineSeparator() + "42", one.toString());
        assertEquals(one.toString(), two.toString());
    }
}
