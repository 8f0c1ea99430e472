// Stand-in for com.facebook.GraphResponse of the Facebook Android SDK, whose named members
// exist only under shrunk names (its real jar stays out).
package com.facebook;

public class GraphResponse {
}
