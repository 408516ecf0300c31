// Stand-in for the ironSource SDK's placement handed to rewarded callbacks (nothing of it is read).
package com.ironsource.mediationsdk.model;

public class Placement {
}
