/*
 * Apache HttpCore request handler that also exposes a route string through getRoute.
 */
package org.zalranix.npc.components.interfaces;

import org.apache.http.protocol.HttpRequestHandler;

public interface WebHandler extends HttpRequestHandler {
    public String getRoute();
}
