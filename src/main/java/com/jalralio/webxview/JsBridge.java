/*
 * Object that page scripts reach through the web view's JavaScript interface named xview.
 */
package com.jalralio.webxview;

import com.jalralio.x5web.AgentWebX5;

public class JsBridge {

    public JsBridge(AgentWebX5 agentWeb, XViewFragment fragment) {
    }
}
