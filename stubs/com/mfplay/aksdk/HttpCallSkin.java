/* Stand-in for the remote config SDK's answer callback. */
package com.mfplay.aksdk;

public interface HttpCallSkin {
	void GetSkin(int arg);
}
