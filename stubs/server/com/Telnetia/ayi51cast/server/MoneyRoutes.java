// Stands in for the backend's payment and bill methods.
package com.Telnetia.ayi51cast.server;

import com.Telnetia.ayi51cast.server.StubServer.Req;
import com.Telnetia.ayi51cast.server.StubServer.Route;
import java.util.Map;

public class MoneyRoutes {
	static void register(Map<String, Route> r) {
	}
}
