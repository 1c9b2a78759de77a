// Stands in for the backend's needs' methods (publishing needs to brokers, my needs).
package com.Telnetia.ayi51cast.server;

import com.Telnetia.ayi51cast.server.StubServer.Req;
import com.Telnetia.ayi51cast.server.StubServer.Route;
import java.util.Map;

public class NeedRoutes {
	static void register(Map<String, Route> r) {
	}
}
