// Stand-in for the Play billing library, which is not served here: no store ever makes one.
package com.android.billingclient.api;

public class Purchase {
}
