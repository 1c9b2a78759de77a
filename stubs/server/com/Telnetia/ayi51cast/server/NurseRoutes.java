// Stands in for the backend's nurse/ methods (the nurses of a broker).
package com.Telnetia.ayi51cast.server;

import com.Telnetia.ayi51cast.server.StubServer.Req;
import com.Telnetia.ayi51cast.server.StubServer.Route;
import java.util.Map;

public class NurseRoutes {
	static void register(Map<String, Route> r) {
	}
}
