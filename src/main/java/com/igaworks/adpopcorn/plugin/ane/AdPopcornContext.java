/*
 * Exposes one native function to the ActionScript side. getFunctions builds a new map on each call
 * that binds the name "IgawAdpopcorn" to a fresh AdpopcornFunction.
 */
package com.igaworks.adpopcorn.plugin.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class AdPopcornContext extends FREContext {

	@Override
	public void dispose() {}
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("IgawAdpopcorn", new AdpopcornFunction());
		return functionMap;
	}
}
