/* Stand-in for the remote config SDK's channel list. */
package com.mfplay.aksdk;

public enum QDLIST {
	W360
}
