package support;

import org.junit.After;
import org.junit.Before;

import api2.ApiUrls;
import shopserver.ShopServer;

/** A test class that runs a fresh stand-in backend for each test, the app pointed at it; a subclass's @Before runs after. */
public abstract class ServedEachTest {

	protected ShopServer server;

	@Before
	public void startTheServer() {
		server = ShopServer.start();
		ApiUrls.baseUrl = server.url();
	}

	@After
	public void stopTheServer() {
		server.stop();
	}
}
