package tv.tool.netspeedtest.network.http;

/**
 * The speed test app's requests run on the shared speedinstall Request.
 */
public abstract class Request<T> extends com.tool.speedinstall.network.http.Request<T> {

	public Request(String url) {
		super(url);
	}
}
