// Stand-in for android.net.http.AndroidHttpClient (gone from the SDK): only getUngzippedContent, which ConnectionRequest calls.
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public final class AndroidHttpClient {

	private AndroidHttpClient() {
	}

	/** The entity's content, unzipped when its Content-Encoding is gzip. */
	public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
		InputStream in = entity.getContent();
		if (in == null)
			return null;
		Header encoding = entity.getContentEncoding();
		if (encoding != null && encoding.getValue() != null && encoding.getValue().toLowerCase().contains("gzip"))
			return new GZIPInputStream(in);
		return in;
	}
}
