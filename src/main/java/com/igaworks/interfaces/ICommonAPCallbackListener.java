package com.igaworks.interfaces;

/**
 * Told by the common framework when the host app sets its user id (IgawCommon.setUserId).
 */
public interface ICommonAPCallbackListener {

	void OnCommonSetUsn(String usn);
}
