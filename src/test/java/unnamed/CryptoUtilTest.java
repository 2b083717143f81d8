package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiError;
import stubserver.Crypto;

/** Under Robolectric, as the app's tests: the native library loads into one class loader only. */
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Test
    public void whatTheAppEncryptsWithTheSaltOnlyThatSaltRecovers() throws Exception {
        String password = CryptoUtil.encryptLoginPassword("pa55word", "s4lt-1");
        assertNotEquals("pa55word", password);
        assertEquals("pa55word", Crypto.recover(password, "s4lt-1"));
        assertEquals("44030119900101123X", Crypto.recover(CryptoUtil.encrypt("44030119900101123X", "s4lt-1"), "s4lt-1"));
        try {
            Crypto.recover(password, "s4lt-2");
            fail();
        } catch (ApiError expected) {
        }
    }
}
