// Stands in for the backend's personal-centre methods (home page, store, notices, remarks, advice).
package com.Telnetia.ayi51cast.server;

import com.Telnetia.ayi51cast.server.StubServer.Req;
import com.Telnetia.ayi51cast.server.StubServer.Route;
import java.util.Map;

public class ZoneRoutes {
	static void register(Map<String, Route> r) {
	}
}
