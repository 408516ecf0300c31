// Stand-in for the Tapjoy SDK's request error (nothing of it is read).
package com.tapjoy;

public class TJError {
}
