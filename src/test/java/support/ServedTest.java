package support;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import shopserver.ShopServer;

/** A test class that runs the stand-in backend for all its tests: started before the first, stopped after the last. */
public abstract class ServedTest {

	protected static ShopServer server;

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}
}
