/*
 * Decodes the HTTP response stream into a Bitmap for Request, yielding null when decoding fails or
 * throws.
 */
package tv.tool.netspeedtest.network.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapRequest extends Request<Bitmap>{

	public BitmapRequest(String url) {
		super(url);
	}

	@Override
	protected Bitmap response(InputStream is) {
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

}
