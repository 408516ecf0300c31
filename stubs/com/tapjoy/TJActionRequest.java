// Stand-in for the Tapjoy SDK's action request of purchase/reward callbacks (never made by the stand-in; nothing of it is read).
package com.tapjoy;

public class TJActionRequest {
}
