package api2;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/** A new client for each request; the task shuts its connection manager down when done. */
public class HttpClientFactory {

	public HttpClient createClient(int connectTimeout, int socketTimeout) {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		HttpConnectionParams.setSoTimeout(params, socketTimeout);
		return new DefaultHttpClient(params);
	}

}
