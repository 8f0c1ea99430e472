// Stand-in for the image download reply of the Facebook Android SDK, whose named members exist
// only under shrunk names (its real jar stays out).
package com.facebook.internal;

public class ImageResponse {
}
