// Stand-in for the IronSource mediation SDK (not served): no ad ever fills.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
