/*
 * Checks that FileUtil.StringToFileNew takes a "type;base64" string, decodes the part after the
 * semicolon, writes the bytes to folder/name.type and returns that path.
 */
package Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
	@Test
	public void TypedBase64IsWrittenUnderItsType() throws Exception {
		File folder = Files.createTempDirectory("files").toFile();
		byte[] content = "前大灯".getBytes("UTF-8");
		// The type png and the name a give a.png inside the temporary folder.
		String path = FileUtil.StringToFileNew("png;" + Base64.encodeToString(content, Base64.DEFAULT), folder.getPath(), "a");
		assertEquals(new File(folder, "a.png").getPath(), path);
		assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));
	}
}
