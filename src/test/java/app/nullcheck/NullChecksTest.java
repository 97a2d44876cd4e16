/*
 * Checks that NullChecks lets non-null values pass, and that for null it throws a
 * NullPointerException that names the value and whose top stack frame is the caller, not
 * NullChecks.
 */
package app.nullcheck;

import static org.junit.Assert.*;

import org.junit.Test;

public class NullChecksTest {

    @Test
    public void nullsAreReportedByNameFromTheCallersFrame() {
        NullChecks.checkNotNull("x", "name");
        NullChecks.checkParameterNotNull("x", "id");
        try {
            NullChecks.checkNotNull(null, "name");
            fail();
        } catch (NullPointerException e) {
            assertEquals("name must not be null", e.getMessage());
            assertEquals(NullChecksTest.class.getName(), e.getStackTrace()[0].getClassName());
        }
        try {
            NullChecks.checkParameterNotNull(null, "id");
            fail();
        } catch (NullPointerException e) {
            // The message is built from the calling frame, so renaming this test method or its
            // class changes the expected text.
            assertEquals("Parameter specified as non-null is null: method "
                    + NullChecksTest.class.getName() + ".nullsAreReportedByNameFromTheCallersFrame, parameter id", e.getMessage());
            assertEquals(NullChecksTest.class.getName(), e.getStackTrace()[0].getClassName());
        }
    }
}
